/*
 * Follows sharing from the credit page to CreditShareActivity. The share screen renders the score
 * card off-screen, and the test reads the card's own text, its size and its background colour.
 * Tapping a theme in the horizontal list moves the selection mark and overlay onto that theme's
 * thumbnail and repaints the card. The test compares the card's GradientDrawable colour with the
 * thumbnail's colour, and with the colour the card started with.
 */
package com.kakao.topbroker.control.credit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.support.view.CreditShareView;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Sharing the credit score from the credit page's 分享: the card, not shown itself, shows the broker's score and grade and
 *  becomes the preview image; the chosen theme bears the mark over its picture and gives the card its colour. */
public class CreditShareActivityTest extends LoggedInBrokerTest {

    @Test
    public void cardShowsTheScoreAndGradeAndIsPreviewedOnTheThemeMarkedChosen() throws Exception {
        // A new broker starts at a score of 600 with the ordinary broker grade, which the card is
        // expected to repeat.
        AppLogin.newBroker("13900000461", "钱进", "杭州");
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class).setup().get();
        // contentEquals compares the CharSequence directly; the wait holds off the tap on 分享 until
        // the score has loaded.
        assertTrue(Screens.waitFor(() -> "600".contentEquals(((TextView) credit.findViewById(R.id.tv_credit_score)).getText())));
        credit.findViewById(R.id.tv_share).performClick();
        // The share screen is built from the intent the credit page started, so it receives
        // whatever the credit page put into it.
        CreditShareActivity share = Robolectric.buildActivity(CreditShareActivity.class, shadowOf(credit).getNextStartedActivity()).setup().get();
        // Settling first lets the card's data and the preview render before the layout pass
        // measures them.
        Screens.settle();
        Screens.layOut(share.getWindow().getDecorView());
        CreditShareView card = share.findViewById(R.id.view_share);
        assertEquals("600", ((TextView) card.findViewById(R.id.tv_credit_score)).getText().toString());
        assertEquals("钱进", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("您当前是经纪人", ((TextView) card.findViewById(R.id.tv_grade_des)).getText().toString());
        // A card that has a width but is not shown is laid out only to be drawn into the preview
        // image.
        assertTrue(card.getWidth() > 0 && !card.isShown());
        // The preview's drawable being set shows the card has already been turned into an image.
        assertNotNull(((android.widget.ImageView) share.findViewById(R.id.img_pre_pic)).getDrawable());
        // Kept so the last assertion can check that choosing the first theme again restores it.
        int first = colour(card.getBackground());

        RecyclerView themes = share.findViewById(R.id.rv_theme);
        // Child 1 is the second theme. The first, 经典, starts out as the chosen one.
        themes.getChildAt(1).performClick();
        Screens.layOut(share.getWindow().getDecorView());
        View chosen = themes.getChildAt(1), theme = chosen.findViewById(R.id.img_theme), mark = chosen.findViewById(R.id.img_select);
        // The mark must lie within the thumbnail's top and bottom, so it is drawn over the picture
        // and not beside it.
        assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getTop() >= theme.getTop() && mark.getBottom() <= theme.getBottom());
        // The selection overlay covers exactly the thumbnail's height.
        assertTrue(chosen.findViewById(R.id.view_select).isShown() && chosen.findViewById(R.id.view_select).getHeight() == theme.getHeight());
        assertFalse(themes.getChildAt(0).findViewById(R.id.img_select).isShown());
        assertTrue(Screens.shows(themes.getChildAt(0), "经典"));

        // 活力 makes the card its thumbnail's red; 经典 again the colour it began with
        View lively = themes.getChildAt(3);
        assertTrue(Screens.shows(lively, "活力"));
        // The thumbnail's own drawable supplies the expected colour, so the test holds no colour
        // value of its own.
        int red = colour(((ImageView) lively.findViewById(R.id.img_theme)).getDrawable());
        lively.performClick();
        assertEquals(red, colour(card.getBackground()));
        // Lays the list out again after the last tap, so the child read at index 0 reflects the
        // rebound rows.
        Screens.layOut(share.getWindow().getDecorView());
        themes.getChildAt(0).performClick();
        assertEquals(first, colour(card.getBackground()));
    }

    /**
     * Reads the default colour of the drawable's ColorStateList; any drawable other than a
     * GradientDrawable fails the cast.
     */
    private static int colour(Drawable solid) {
        return ((GradientDrawable) solid).getColor().getDefaultColor();
    }
}
