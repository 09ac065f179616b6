/*
 * Drives EditNewsActivity under Robolectric after logging in. openNew launches the editor from a
 * throwaway host activity, so the editor gets the intent that launch() builds, then idles the main
 * looper so posted setup work has run. The publish test fixes one field at a time and reads the
 * latest toast after each tap, which shows that title, summary and body are checked in that order.
 * The other tests check that the empty cover grid opens the photo dialog, and that a draft kept on
 * leaving appears in a freshly built drafts screen.
 */
package com.kakao.topbroker.control.article.activity;

import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.view.FormView;
import com.kakao.club.view.PhotoDialog;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.wasabeef.richeditor.RichEditor;

/** A new article written in the rich editor and kept as a draft on leaving is listed with the drafts. */
public class EditNewsActivityTest extends LoggedInBrokerTest {

    /**
     * launch() needs a running Activity to start from; the host only records the start, and
     * getNextStartedActivity takes that intent off its queue to build the real editor.
     */
    private static EditNewsActivity openNew() throws Exception {
        Screens.logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditNewsActivity.launch(host);
        EditNewsActivity editor = Robolectric.buildActivity(EditNewsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Runs whatever the editor posted to the main thread during setup, so the views are filled
        // before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void publishingNeedsTitleAndSummaryOfTheirLengthsAndABody() throws Exception {
        EditNewsActivity editor = openNew();
        FormView title = editor.findViewById(R.id.form_title);
        FormView summary = editor.findViewById(R.id.form_sub_title);
        View publish = editor.findViewById(R.id.tv_publish);

        // Two characters, under the 5 the toast names, so the title check fails first and the
        // summary is never looked at.
        title.setContent("看房");
        publish.performClick();
        assertEquals("标题限制5-100字!", ShadowToast.getTextOfLatestToast());

        // Ten characters pass the title check, and the two-character summary now fails the same
        // way.
        title.setContent("西溪板块春季看房指南");
        summary.setContent("地铁");
        publish.performClick();
        assertEquals("简介限制5-200字!", ShadowToast.getTextOfLatestToast());

        // Nine characters pass the summary check, which leaves only the empty rich editor to fail.
        summary.setContent("地铁三号线开通以后");
        publish.performClick();
        assertEquals("请输入正文内容!", ShadowToast.getTextOfLatestToast());
        // The failed checks keep the editor open: nothing was published.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void theEmptyCoverGridOffersACellThatOpensThePhotoChoice() throws Exception {
        EditNewsActivity editor = openNew();
        GridView cover = editor.findViewById(R.id.grid_view);
        // With no cover chosen, the adapter holds one cell and no pictures.
        assertEquals(1, cover.getAdapter().getCount());
        // performItemClick needs a row view; getView(0, null, cover) builds one for position 0.
        cover.performItemClick(cover.getAdapter().getView(0, null, cover), 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingSavesTheArticleAsADraft() throws Exception {
        EditNewsActivity editor = openNew();
        ((FormView) editor.findViewById(R.id.form_title)).setContent("西溪板块春季看房指南");
        ((RichEditor) editor.findViewById(R.id.editor)).setHtml("<p>地铁三号线开通后</p>");
        // Leaving asks first: the latest dialog is that question, and its positive button keeps
        // the article.
        editor.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_material_positive).performClick();
        // waitFor repeats the check until it holds, because the finish comes after the save rather
        // than on the click itself.
        waitFor(editor::isFinishing);
        assertTrue(editor.isFinishing());

        // A new drafts screen built without an intent lists the stored drafts; its rows fill only
        // after loading, hence the wait before asserting.
        DraftsActivity drafts = Robolectric.buildActivity(DraftsActivity.class).setup().get();
        RecyclerView list = drafts.findViewById(R.id.xRecyclerView);
        waitFor(() -> shows(list, "西溪板块春季看房指南"));
        assertTrue(shows(list, "西溪板块春季看房指南"));
    }
}
