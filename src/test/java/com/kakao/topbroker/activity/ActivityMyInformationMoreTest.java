package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.component.optionview.OptionsView;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.dorvono.rxlibui.component.pickview.PickerValuesTest;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.activity.BlurrySearchActivity;
import com.kakao.topbroker.control.main.activity.IndividualLabelActivity;
import com.kakao.topbroker.control.main.activity.PrimaryBusinessActivity;
import com.kakao.topbroker.http.apimanage.IMineApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Calendar;

/** The broker's further details: a changed marriage status is saved on the server and shown from the stored user; the
 *  month picked as the start of work is checked, stored and shown;
 *  the business and personal tags picked on 我的标签 are stored, and so are the village and overseas country picked on
 *  主营业务; 我的二维码 takes a picture from the album and shows it in its frame. */
public class ActivityMyInformationMoreTest extends LoggedInBrokerTest {

    /** the tag of this name in the form of the tags screen, null while it is not there */
    private static View tag(Activity screen, int form, String name) {
        return Screens.find(screen.findViewById(form).findViewById(R.id.fl_form_items), View.NO_ID, name);
    }

    /** the page that this row of the profile opens */
    private static <T extends Activity> T open(ActivityMyInformation profile, int row, Class<T> page) {
        profile.findViewById(row).performClick();
        return Robolectric.buildActivity(page, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    @Test
    public void myTagsListTheBusinessAndPersonalLabelsAndStoreThePicks() throws Exception {
        AppLogin.newBroker("13900003333", "周婷", "杭州");
        ActivityMyInformation profile = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        IndividualLabelActivity tags = open(profile, R.id.op_my_tag, IndividualLabelActivity.class);
        assertTrue(waitFor(() -> tag(tags, R.id.form_profession, "二手房买卖") != null && tag(tags, R.id.form_dec, "耐心细致") != null));
        assertTrue("each group under its title", Screens.shows(tags.findViewById(R.id.form_profession), "业务标签")
                && Screens.shows(tags.findViewById(R.id.form_dec), "个性标签"));
        tag(tags, R.id.form_profession, "二手房买卖").performClick();
        tag(tags, R.id.form_dec, "耐心细致").performClick();
        tag(tags, R.id.form_dec, "回复及时").performClick();
        assertTrue(Screens.shows(tags.findViewById(R.id.rl_header_right), "完成(3)"));
        tags.findViewById(R.id.rl_header_right).performClick();
        assertTrue(waitFor(tags::isFinishing));

        BrokerDetailBean stored = BaseBrokerApiManager.getInstance().create(IMineApi.class).getBroker()
                .compose(Transform.<BrokerDetailBean>applyNormalTransform()).toBlocking().first().getData();
        assertEquals(Arrays.asList(32), stored.getBizTags());
        assertEquals(Arrays.asList(42, 43), stored.getPersonalizedTags());
    }

    @Test
    public void myQrCodeIsPickedFromTheAlbumUploadedAndShownInItsFrame() throws Exception {
        AppLogin.newBroker("13900006666", "吴敏", "杭州");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMyInformation profile = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        MyQRCodeActivity qr = open(profile, R.id.op_wechat_qrcode, MyQRCodeActivity.class);
        Screens.layOut(qr.getWindow().getDecorView());
        View frame = qr.findViewById(R.id.rl_code);
        assertTrue("a frame to tap, with its word", frame.isShown() && frame.getHeight() > 200 && Screens.shows(frame, "点击上传微信二维码"));
        frame.performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.layOut(menu);
        ((ViewGroup) menu.findViewById(R.id.xRecyclerView)).getChildAt(0).performClick(); // 从相册选择
        Intent album = shadowOf(qr).getNextStartedActivity();
        shadowOf(qr).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra("photoPath", ActivityUploadImageTest.picture("qr.jpg", 0xff202020)));
        assertTrue(waitFor(qr::isFinishing));

        // the profile fetches the broker again; opened again, the code fills the frame
        shadowOf(profile).receiveResult(qr.getIntent(), shadowOf(qr).getResultCode(), null);
        assertTrue(waitFor(() -> AbUserCenter.getUser().getWechatQrcode() != null));
        MyQRCodeActivity again = open(profile, R.id.op_wechat_qrcode, MyQRCodeActivity.class);
        Screens.layOut(again.getWindow().getDecorView());
        View code = again.findViewById(R.id.iv_qrcode);
        assertTrue(code.isShown() && code.getHeight() == again.findViewById(R.id.rl_code).getHeight());
        assertEquals(View.GONE, again.findViewById(R.id.tv_upload).getVisibility());
    }

    @Test
    public void primaryBusinessStoresTheVillageAndOverseasCountryPicked() throws Exception {
        AppLogin.newBroker("13900004444", "郑凯", "杭州");
        ActivityMyInformation profile = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        PrimaryBusinessActivity business = open(profile, R.id.op_village, PrimaryBusinessActivity.class);
        business.findViewById(R.id.add_house).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(business).getNextStartedActivityForResult();
        BlurrySearchActivity search = Robolectric.buildActivity(BlurrySearchActivity.class, pick.intent).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("滟澜山");
        RecyclerView found = search.findViewById(R.id.ry_result);
        assertTrue(waitFor(() -> found.getAdapter().getItemCount() > 0));
        Screens.layOut(found);
        found.getChildAt(0).performClick();
        shadowOf(business).receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        assertTrue(waitFor(() -> tag(business, R.id.form_country, "日本") != null));
        tag(business, R.id.form_over_sea, "经营").performClick();
        assertTrue("经营 and 不经营 are one choice", !tag(business, R.id.form_over_sea, "不经营").isSelected());
        Screens.layOut(business.getWindow().getDecorView());
        View japan = tag(business, R.id.form_country, "日本");
        assertTrue("the countries show once 经营 is picked", japan.isShown() && japan.getHeight() > 0);
        japan.performClick();
        business.findViewById(R.id.tv_header_right).performClick();
        assertTrue(waitFor(business::isFinishing));

        BrokerDetailBean stored = BaseBrokerApiManager.getInstance().create(IMineApi.class).getBroker()
                .compose(Transform.<BrokerDetailBean>applyNormalTransform()).toBlocking().first().getData();
        assertEquals(Arrays.asList(803L), stored.getPlotTags());
        assertEquals(Arrays.asList(72), stored.getOverseasTags());
        OptionsView villages = profile.findViewById(R.id.op_village);
        assertTrue(waitFor(() -> "1个".equals(villages.getRightText())));
        // opened again, the screen shows the village and the country kept
        PrimaryBusinessActivity again = open(profile, R.id.op_village, PrimaryBusinessActivity.class);
        assertTrue(waitFor(() -> tag(again, R.id.form_country, "日本") != null && tag(again, R.id.form_country, "日本").isSelected()));
        assertTrue(tag(again, R.id.form_over_sea, "经营").isSelected());
        View kept = again.findViewById(R.id.recycle_view_village);
        assertTrue(waitFor(() -> {
            Screens.layOut(again.getWindow().getDecorView());
            return Screens.shows(kept, "龙湖滟澜山");
        }));
    }

    @Test
    public void theMonthPickedAsTheStartOfWorkIsCheckedStoredAndShown() throws Exception {
        AppLogin.newBroker("13900005555", "钱进", "杭州");
        ActivityMyInformation profile = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        OptionsView work = profile.findViewById(R.id.op_work_time);
        work.performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the picker opens at January of this year: two years earlier, March
        PickerValuesTest.scrollUp(picker.findViewById(R.id.picker_one), -2);
        PickerValuesTest.scrollUp(picker.findViewById(R.id.picker_two), 2);
        picker.findViewById(R.id.btn_confirm).performClick();

        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
        assertTrue(waitFor(() -> (year + "-03-01").equals(AbUserCenter.getUser().getWorkingTime())));
        BrokerDetailBean stored = BaseBrokerApiManager.getInstance().create(IMineApi.class).getBroker()
                .compose(Transform.<BrokerDetailBean>applyNormalTransform()).toBlocking().first().getData();
        assertEquals(year + "-03-01", stored.getWorkingTime());
        assertEquals(year + "/03", work.getRightText());
    }

    @Test
    public void marriageStatusIsSavedAndShown() throws Exception {
        ActivityMyCompanyTest.logIn();
        ActivityMyInformationMore screen = Robolectric.buildActivity(ActivityMyInformationMore.class).setup().get();
        OptionsView marriage = screen.findViewById(R.id.op_marry_status);
        assertEquals("保密", marriage.getRightText()); // the seeded broker's isMarriage 0

        // what the marriage picker leaves on the row: the label shown, the id as the tag
        TextView row = marriage.getRightTv();
        row.setText("已婚");
        row.setTag("2");
        screen.updateBroker(row);
        waitFor(() -> "2".equals(AbUserCenter.getUser().getIsMarriage()));

        assertEquals("2", AbUserCenter.getUser().getIsMarriage());
        assertEquals("已婚", marriage.getRightText());
    }
}
