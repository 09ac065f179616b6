/*
 * Publishes a second-hand house through the guide opened from home label 27. Step follows each
 * nested screen: it captures the started intent, builds the screen, and later hands its result
 * back to its parent. Results go back innermost first, so a parent sees its child's data before it
 * finishes. popContent sizes the latest popup so it can be searched, and firstText finds views by
 * the text they show. After publishing, the house is fetched through the service API to check the
 * stored counts, price, picture label and a picture URL that can be fetched.
 */
package com.kakao.topbroker.control.secondhouse;

import static com.kakao.topbroker.control.Screens.rowOf;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.common.view.CustomizeFormView;
import com.kakao.second.SecondHouses;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.bean.version6.SecondHouseSearch;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.control.secondhouse.fragment.SelectPicVideoFragment;
import com.kakao.topbroker.support.picture.EditPicActivity;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * 发布二手房（首页标签 27）：房源信息（小区、户型结构、物业类型、2室2厅2卫、面积、售价）、房源描述、相册选的图片打上标签，
 * 详细信息一步里可选二手房标签，发布后服务端存下 2 厅 2 卫和能取回的图片地址；几室几厅选了又关掉，再打开时不显示选中
 */
@Config(qualifiers = "w360dp-h1200dp")
public class SecondHouseGuideActivityTest extends LoggedInBrokerTest {

    /** the started screen, and later the result it finished with, handed back to the screen that started it */
    private static final class Step<T extends Activity> {
        final Activity from;
        final Intent intent;
        final T screen;

        Step(Activity from) {
            this.from = from;
            // The intent is peeked, not taken, before SecondHouses.next runs, so it is kept here
            // while still left in the started list.
            this.intent = shadowOf(from).peekNextStartedActivity();
            this.screen = SecondHouses.next(from);
        }

        void done() {
            // The screen must close on its own before its result is passed back; the assert
            // reports which screen did not.
            waitFor(screen::isFinishing);
            assertTrue(screen.getClass().getSimpleName() + " finished", screen.isFinishing());
            // Delivering with the recorded intent lets the parent match the result to the request
            // it made.
            shadowOf(from).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }


    private static View popContent() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        // Measures the popup exactly 1080 px wide and at most 1600 px tall, then lays it out at
        // its measured height, so its rows exist as children when they are searched.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        return content;
    }

    @Test
    public void aHouseIsPublishedThroughTheGuide() throws Exception {
        AppLogin.logIn("13800000001");
        Activity guide = SecondHouses.label(27);

        // 第一步：房源信息
        guide.findViewById(R.id.rl_info).performClick();
        Step<Activity> info = new Step<>(guide);
        info.screen.findViewById(R.id.form_village_name).performClick();
        Step<Activity> village = new Step<>(info.screen);
        ((EditText) village.screen.findViewById(R.id.edt_search)).setText("龙湖");
        View villages = village.screen.findViewById(R.id.xRecyclerView);
        waitFor(() -> firstText(villages, "龙湖滟澜山") != null);
        // The tap goes to the row containing the matched text, not to the text view itself.
        rowOf(villages, firstText(villages, "龙湖滟澜山")).performClick();
        village.done();

        View form = info.screen.findViewById(R.id.ll_info_content);
        // Both option groups load asynchronously, so the test waits for both before tapping.
        waitFor(() -> firstText(form, "平层") != null && firstText(form, "住宅") != null);
        firstText(form, "平层").performClick();
        firstText(form, "住宅").performClick();
        info.screen.findViewById(R.id.form_room_num).performClick();
        View rooms = popContent();
        for (String pick : new String[]{"2室", "2厅", "2卫"}) {
            View item = firstText(rooms, pick);
            // Climbs from the text to its ancestor that is a direct child of a RecyclerView, the
            // item view that takes the tap.
            while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                item = (View) item.getParent();
            }
            item.performClick();
        }
        rooms.findViewById(R.id.tv_commit).performClick();
        ((CustomizeFormView) info.screen.findViewById(R.id.form_area)).getEdtContent().setText("89");
        ((CustomizeFormView) info.screen.findViewById(R.id.form_price)).getEdtContent().setText("300");
        info.screen.findViewById(R.id.tv_next).performClick();
        Step<Activity> description = new Step<>(info.screen);
        ((CustomizeFormView) description.screen.findViewById(R.id.form_dec)).getEdtContent().setText("南北通透，近地铁");
        description.screen.findViewById(R.id.tv_next).performClick();
        // The description screen closes and reports back first, then the info screen, innermost
        // first.
        description.done();
        info.done();

        // 第二步：图片，打上“客厅”标签
        guide.findViewById(R.id.rl_pic_video).performClick();
        Step<Activity> pictures = new Step<>(guide);
        // 相册（系统的图片库，JVM 里没有）选出一张图片，交回给图片页，同选择页返回的结果
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "living-room.jpg");
        // A 40×30 bitmap saved as a JPEG at quality 90 gives a real image file in the cache
        // directory.
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SelectPicVideoFragment fragment = (SelectPicVideoFragment) ((FragmentActivity) pictures.screen).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_content);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The picked path goes straight into the fragment under "picUrls" with the picker's
        // request code, as if the gallery had returned it.
        fragment.onActivityResult(SelectPicVideoFragment.REQUEST_CODE_SELECT, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picUrls", picked));
        // Handling that result starts the picture-tag screen, which is followed as the next step.
        Step<EditPicActivity> tag = new Step<>(pictures.screen);
        View tags = tag.screen.findViewById(R.id.recycle_view);
        waitFor(() -> firstText(tags, "客厅") != null);
        rowOf(tags, firstText(tags, "客厅")).performClick();
        // The header's right button confirms the chosen tag and closes the tag screen.
        tag.screen.findViewById(R.id.tv_header_right).performClick();
        tag.done();
        pictures.screen.findViewById(R.id.tv_next).performClick();
        pictures.done();

        // 详细信息一步：房源标签可选二手房的标签
        guide.findViewById(R.id.rl_cooperation).performClick();
        Step<Activity> details = new Step<>(guide);
        // the row opens the labels once the step has them (getLabel)
        waitFor(() -> {
            // Each poll either finds the label or taps the row again; a tap before the labels
            // arrive opens nothing.
            if (firstText(popContent(), "满五唯一") != null) {
                return true;
            }
            details.screen.findViewById(R.id.rl_tag).performClick();
            return false;
        });
        assertNotNull("second-hand labels are offered", firstText(popContent(), "满五唯一"));

        // 发布
        while (shadowOf(guide).getNextStartedActivity() != null) {
            // the screens started before
        }
        guide.findViewById(R.id.tv_publish).performClick();
        // Publishing is asynchronous, so the test waits for the next started activity before
        // checking it is the success screen.
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertEquals(SecondHouseSuccessActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        SecondHouseSearch search = new SecondHouseSearch();
        search.setPageIndex(1);
        search.setPageSize(10);
        search.setSearchKey("龙湖滟澜山");
        // The first search result for the village is taken as the house just published.
        WrapList<SecondHouseItem> found = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getHouseSecondList(search)
                .compose(Transform.<WrapList<SecondHouseItem>>applyNormalTransform()).toBlocking().first().getData();
        SecondHouseItem stored = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getHouseSecondDetail(found.getItems().get(0).getId())
                .compose(Transform.<SecondHouseItem>applyNormalTransform()).toBlocking().first().getData();
        assertEquals(2, stored.getRoomCount());
        assertEquals(2, stored.getHallCount());
        assertEquals(2, stored.getToiletCount());
        // A delta of 0.1 allows for floating-point error in the stored price.
        assertEquals(3000000, stored.getTotalPrice(), 0.1);
        assertEquals("客厅", stored.getPictures().get(0).getIntro());
        String url = stored.getPictures().get(0).getUrl();
        // The picture must be stored under the stub server's files path and must return HTTP 200
        // when fetched.
        assertTrue(url, url.startsWith(StubServer.BASE_URL + "files/"));
        HttpURLConnection picture = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, picture.getResponseCode());
        picture.disconnect();
    }

    @Test
    public void aRoomCountPickedAndClosedIsNotShownPickedWhenTheCountsOpenAgain() throws Exception {
        AppLogin.logIn("13800000001");
        Activity guide = SecondHouses.label(27);
        guide.findViewById(R.id.rl_info).performClick();
        Step<Activity> info = new Step<>(guide);
        info.screen.findViewById(R.id.form_room_num).performClick();
        // Same climb to the item view as above, so the tap selects the room count.
        View item = firstText(popContent(), "2室");
        while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        popContent().findViewById(R.id.tv_close).performClick();
        info.screen.findViewById(R.id.form_room_num).performClick();
        TextView room = (TextView) firstText(popContent(), "2室");
        // Reopening after close must show 2室 in the grey used for an unselected item.
        assertEquals(info.screen.getResources().getColor(R.color.sys_grey), room.getCurrentTextColor());
    }

    /** the first text view inside root that shows this text */
    private static View firstText(View root, String text) {
        // contentEquals compares the view's CharSequence directly, so styled text still matches by
        // its characters.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = firstText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
