/*
 * Runs the second-hand house detail screen end to end against the stub server. Each test publishes
 * through SecondHouses and opens the detail from its topbroker link with published. It then
 * follows one path: customer matching and cooperation requests, the edit form from the toolbar's
 * More popup, the room number screen, the picture banner, sharing, or contacting the publishing
 * broker. Screens are chained with SecondHouses.next, and popup reads the newest PopupWindow.
 * Several tests edit the stored house through BrokerServiceApi before opening screens. The edit
 * form's pickers need dictionaries loaded by getConfigList, so those tests wait for the decoration
 * list first.
 */
package com.kakao.second.house;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.common.component.optionview.OptionsView;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbTypeUtils;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.rxlibui.component.pickview.PickerValuesTest;
import com.kakao.second.SecondHouses;
import com.kakao.common.banner.ConvenientBanner;
import com.kakao.second.match.ActivityMatch;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.activity.WebPagesTest;
import com.kakao.topbroker.bean.version6.LabelDTO;
import com.kakao.topbroker.bean.version6.PictureDTO;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.control.secondhouse.SecondHouseSuccessActivity;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;
import com.obratro.im.activity.IMActivity;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import stubserver.StubServer;

/**
 * 二手房详情：topbroker://secondHouse 链接打开发布的房源（小区、区域来自它的小区）；
 * 点“匹配客户”列出需求与这套房相符的客户（自己的客户不带佣金），不符的不列，别的经纪人的客户也列出，勾选后申请合作；自己的房源“更多 → 编辑”打开编辑表单，每行带着名称，
 * 发布时选的标签在表单里选中，再加的一个连同它们、选的装修情况、户型结构和佣金分配存下后详情照样显示，再打开的表单也带着结构和标签；分享时先复制一条转发语，分享到微信好友的是这套房自己的名称、
 * 地址和页面；别人的房源“联系经纪人”与发布的经纪人聊天；
 * 编辑表单存下的标签，发布流程的编辑（成功页 → 编辑房源）照样显示，“完成”后还在；
 * 发布时没填房号的房源，编辑表单的“房号”行带着提示，点开房号页，填的楼栋、单元、门牌显示在这一行；
 * 带一张图打开的详情，编辑存下时房源有了第二张图，横幅接着翻页
 */
@Config(qualifiers = "w360dp-h1200dp")
public class HouseDetailsActivityTest extends LoggedInBrokerTest {

    @Test
    public void theLinkOpensAPublishedHouseWhoseMatchListsTheCustomersItFits() throws Exception {
        AppLogin.logIn("13800000001");
        // Worked value: 3,000,000 / 10,000 = 300, shown as 300.0万元 below.
        long id = SecondHouses.addSecond(803, "龙湖滟澜山", 3000000, 89, 3);
        // 刘女士要在滨江区买 250-350 万、80-100 平的三室（同 ActCustomerDemand 提交的求购需求）
        String demand = "{\"customerId\":2002,\"cityId\":112,\"districtIdList\":[11203],"
                + "\"minPrice\":250,\"maxPrice\":350,\"minArea\":80,\"maxArea\":100,\"roomList\":[3],\"demandType\":2}";
        // The demand holds this house: 300 万 is inside 250-350, 89 ㎡ is inside 80-100, and it asks
        // for three rooms.
        SecondHouses.addPurchase(demand);

        HouseDetailsActivity detail = published(id);
        assertEquals("龙湖滟澜山", ((TextView) detail.findViewById(R.id.house_name)).getText().toString());
        assertEquals("滨江区", ((TextView) detail.findViewById(R.id.tv_region)).getText().toString());
        assertEquals("300.0万元", ((TextView) detail.findViewById(R.id.tv_price_content)).getText().toString());

        detail.findViewById(R.id.tv_apply).performClick();
        ActivityMatch match = SecondHouses.next(detail);
        // The match list loads asynchronously. The exclusion is asserted only after a wanted name
        // appears, so an empty list cannot pass it.
        waitFor(() -> names(match).contains("刘女士"));
        List<String> names = names(match);
        assertTrue(names.contains("刘女士"));
        assertFalse("陈先生 wants 西湖区", names.contains("陈先生"));
        // his own customer's row: no 佣金
        View list = match.findViewById(R.id.xRecyclerView);
        View own = Screens.rowOf(list, Screens.find(list, R.id.tv_building_name, "刘女士"));
        // isShown is false when the view or any ancestor is not visible, so this checks that the
        // commission label is hidden on the broker's own customer.
        assertFalse(own.findViewById(R.id.tv_commission_label).isShown());
    }

    @Test
    public void hisOwnHousesMatchListsAnotherBrokersCustomerWhomHeAsksForCooperation() throws Exception {
        // 陶然 publishes a three-room; 邵敏's 江先生 wants one like it
        long id = SecondHouses.aHouseAndAWishForIt("13900008711", "陶然", "13900008712", "邵敏", "江先生", "13711118712");
        AppLogin.logOut();

        // 陶然's house → 匹配客户: 江先生 with his broker; ticked, 申请合作
        AppLogin.logIn("13900008711");
        HouseDetailsActivity detail = published(id);
        detail.findViewById(R.id.tv_apply).performClick();
        ActivityMatch match = SecondHouses.next(detail);
        View list = match.findViewById(R.id.xRecyclerView);
        // waitFor's result is asserted, so a timeout fails here instead of at the row lookup that
        // follows.
        assertTrue(waitFor(() -> names(match).contains("江先生")));
        View row = Screens.rowOf(list, Screens.find(list, R.id.tv_building_name, "江先生"));
        assertEquals("邵敏", ((TextView) row.findViewById(R.id.tv_broker_name)).getText().toString());
        // Clicking the row ticks it, and confirm sends the cooperation request.
        row.performClick();
        match.findViewById(R.id.btn_confirm).performClick();
        // The match screen finishes only after the request is answered.
        waitFor(match::isFinishing);
        // The success screen is the activity the match screen started before finishing.
        Activity success = SecondHouses.next(match);

        // 我的合作: waiting for 邵敏, the customer side; its detail joins his house and her customer
        success.findViewById(R.id.btn_submit).performClick();
        Activity cooperations = SecondHouses.next(success);
        View rows = cooperations.findViewById(R.id.recyclerView);
        // The cooperation list loads asynchronously and is searched for the pending state text.
        waitFor(() -> Screens.find(rows, R.id.tv_state_info, "待对方确认") != null);
        View cooperation = Screens.rowOf(rows, Screens.find(rows, R.id.tv_state_info, "待对方确认"));
        // Name and side are two views, concatenated here and compared as one string.
        assertEquals("邵敏(客源方)", ((TextView) cooperation.findViewById(R.id.tv_name)).getText() + ""
                + ((TextView) cooperation.findViewById(R.id.tv_type)).getText());
        cooperation.performClick();
        Activity opened = SecondHouses.next(cooperations);
        TextView house = opened.findViewById(R.id.tv_sell_house), customer = opened.findViewById(R.id.tv_buy_house);
        // The cooperation detail fills its texts after loading, so the customer text is polled
        // until it has content.
        waitFor(() -> customer.getText().length() > 0);
        assertTrue(house.getText() + " " + customer.getText(), house.getText().toString().contains("龙湖滟澜山") && customer.getText().toString().startsWith("江先生"));
    }

    @Test
    public void moreOpensTheEditFormWhoseLabelledRowsSaveTheDecorationStructureLabelAndSplit() throws Exception {
        AppLogin.logIn("13800000001");
        // The labels passed at publish are the ones the form must show as checked.
        HouseDetailsActivity detail = published(SecondHouses.addSecond(803, "龙湖滟澜山", 2600000, 76, 2, "满五唯一", "近地铁"));
        TextView decorate = detail.findViewById(R.id.tv_decorate_type);
        // the dictionaries the app loads as it starts (the edit form's pickers offer them)
        AbTypeUtils.newInstance().getConfigList(detail);
        // The pickers are empty until the decoration dictionary arrives.
        waitFor(() -> !AbTypeUtils.newInstance().getHouseDecorate().isEmpty());

        ActivityEditHouse edit = edit(detail);
        OptionsView area = edit.findViewById(R.id.ov_house_area);
        waitFor(() -> area.getRightText().length() > 0);
        // Layout gives the rows heights, which label and the visibility checks below rely on.
        Screens.layOut(edit.getWindow().getDecorView());
        // label only reads a visible, measured left text, so this also checks that the label is
        // drawn.
        assertEquals("建筑面积 76.0 ㎡", label(area) + " " + area.getRightText() + " " + area.getRightMostTv().getText());
        OptionsView price = edit.findViewById(R.id.ov_house_price);
        assertEquals("价格 260.0 万元", label(price) + " " + price.getRightText() + " " + price.getRightMostTv().getText());
        // every row shown has its label
        assertEquals("", unlabelled(edit.getWindow().getDecorView()));
        // a known village: no 小区名称 row; the floors and the description with their words, folded under 房源详情
        assertFalse(edit.findViewById(R.id.ov_village).isShown());
        EditText floor = edit.findViewById(R.id.et_house_floor_which);
        assertTrue(floor.isShown() && Screens.shows(edit.findViewById(R.id.ll_content_1), "楼层"));
        assertEquals("所在楼层 总楼层", floor.getHint() + " " + ((EditText) edit.findViewById(R.id.et_house_floor_all)).getHint());
        assertTrue(Screens.shows(edit.findViewById(R.id.ll_house_detail), "房源描述"));
        assertEquals("请输入客户姓名 请输入手机号", ((EditText) edit.findViewById(R.id.et_name)).getHint() + " " + ((EditText) edit.findViewById(R.id.et_phone1)).getHint());
        // the labels' and the commission split's rows with their words: the labels published, checked in the picker,
        // 学区房 added to them, and the split 7:3 for 5:5
        View tags = edit.findViewById(R.id.ll_add_house_tag), split = edit.findViewById(R.id.rl_commission_share);
        assertTrue(tags.getHeight() > 0 && Screens.shows(tags, "房源标签") && Screens.shows(tags, "满五唯一") && Screens.shows(tags, "近地铁"));
        assertTrue(split.isShown() && split.getHeight() > 0 && Screens.shows(split, "佣金分配") && Screens.shows(split, "5:5"));
        tags.performClick();
        // The tag popup's flow layout holds every offered label, and the published ones start
        // selected.
        View offered = popup().getContentView().findViewById(R.id.mFlowTagLayout);
        assertTrue(Screens.find(offered, R.id.tv_tag, "满五唯一").isSelected() && Screens.find(offered, R.id.tv_tag, "近地铁").isSelected());
        // Clicking a third label and confirming adds it to the two already selected.
        Screens.find(offered, R.id.tv_tag, "学区房").performClick();
        popup().getContentView().findViewById(R.id.btn_confirm).performClick();
        split.performClick();
        // Scrolling the split picker up two items moves it from the current 5:5 to 7:3, the value
        // asserted on the detail later.
        PickerValuesTest.scrollUp(popup().getContentView().findViewById(R.id.picker_one), 2);
        popup().getContentView().findViewById(R.id.btn_confirm).performClick();
        ((OptionsView) edit.findViewById(R.id.ov_house_detail_header)).getRightTvParent().performClick();
        assertFalse(floor.isShown());

        // 户型结构: the second offered, 复式
        ((OptionsView) edit.findViewById(R.id.ov_house_type)).getRightTvParent().performClick();
        PickerValuesTest.scrollUp(popup().getContentView().findViewById(R.id.picker_one), 1);
        popup().getContentView().findViewById(R.id.btn_confirm).performClick();
        ((OptionsView) edit.findViewById(R.id.ov_decorate)).getRightTvParent().performClick();
        // the first decoration offered
        popup().getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("精装", ((OptionsView) edit.findViewById(R.id.ov_decorate)).getRightText());
        edit.findViewById(R.id.btn_submit).performClick();
        // The form finishes only after the server accepts the save.
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());

        // The detail refreshes after the save. Waiting on the decoration text keeps the following
        // assertions from reading the old values.
        waitFor(() -> "精装".contentEquals(decorate.getText()));
        assertEquals("精装", decorate.getText().toString());
        assertEquals("精装", ((TextView) detail.findViewById(R.id.tv_decorate)).getText().toString());
        assertEquals("复式 7:3", ((TextView) detail.findViewById(R.id.tv_house_type)).getText() + " "
                + ((TextView) detail.findViewById(R.id.tv_commission_proportion)).getText());
        // The added label appears between the two published ones, not after them, so checks must
        // not assume the order of selection.
        assertEquals("[满五唯一, 学区房, 近地铁]", SecondHouses.texts(detail.findViewById(R.id.mFlowTagLayout), R.id.tag).toString());
        // the form opened again holds the structure and the labels
        ActivityEditHouse again = edit(detail);
        OptionsView structure = again.findViewById(R.id.ov_house_type);
        // The reopened form loads its data asynchronously; the structure is polled until it reads
        // the saved value.
        assertTrue(waitFor(() -> "复式".equals(structure.getRightText())));
        assertEquals("[满五唯一, 学区房, 近地铁]", SecondHouses.texts(again.findViewById(R.id.ll_add_house_tag), R.id.tv_tag).toString());
    }

    @Test
    public void labelsSavedByTheOldFormStayInThePublishFlowsEdit() throws Exception {
        AppLogin.logIn("13800000001");
        long id = SecondHouses.addSecond(803, "龙湖滟澜山", 2700000, 77, 2, "满五唯一");
        // kept to himself (the success page offers 编辑房源 then), with a picture, its structure and decoration
        BrokerServiceApi api = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class);
        SecondHouseItem house = api.getHouseSecondDetail(id).compose(Transform.<SecondHouseItem>applyNormalTransform()).toBlocking().first().getData();
        PictureDTO picture = new PictureDTO();
        picture.setUrl(StubServer.BASE_URL + "files/seed/blue.png");
        house.setPictures(Collections.singletonList(picture));
        // Not opening the house is what makes the success page offer its edit link, as the comment
        // above says.
        house.setIsOpen(0);
        // The structure and decoration codes are set because the edit form asks for them.
        house.setRoomTypeStructureCode("1");
        house.setDecorateStatusCode("3");
        api.editHouseSecond(house).compose(Transform.<Boolean>applyNormalTransform()).toBlocking().first();
        HouseDetailsActivity detail = published(id);
        // The form's pickers need the dictionaries loaded before the form is opened.
        AbTypeUtils.newInstance().getConfigList(detail);
        waitFor(() -> !AbTypeUtils.newInstance().getHouseDecorate().isEmpty());

        // the old form (更多 → 编辑) adds 学区房 to the labels
        ActivityEditHouse edit = edit(detail);
        View tags = edit.findViewById(R.id.ll_add_house_tag);
        waitFor(() -> Screens.shows(tags, "满五唯一"));
        tags.performClick();
        Screens.find(popup().getContentView().findViewById(R.id.mFlowTagLayout), R.id.tv_tag, "学区房").performClick();
        popup().getContentView().findViewById(R.id.btn_confirm).performClick();
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());

        // the publish flow's edit (success page → 编辑房源) shows them, and 完成 keeps them
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The success page is launched directly with the house id, as the publish flow would reach
        // it.
        SecondHouseSuccessActivity.launch(host, id);
        Activity success = SecondHouses.next(host);
        View editHouse = success.findViewById(R.id.tv_edit_house);
        waitFor(editHouse::isShown);
        editHouse.performClick();
        Activity form = SecondHouses.next(success);
        // flow_tag may not exist until the form's data arrives. Two labels show that both the
        // published label and the added one were loaded.
        waitFor(() -> form.findViewById(R.id.flow_tag) != null && SecondHouses.texts(form.findViewById(R.id.flow_tag), R.id.tv_tag).size() == 2);
        Screens.layOut(form.getWindow().getDecorView());
        assertEquals("[满五唯一, 学区房]", SecondHouses.texts(form.findViewById(R.id.flow_tag), R.id.tv_tag).toString());
        assertTrue("the label row is drawn", form.findViewById(R.id.flow_tag).getHeight() > 0);
        form.findViewById(R.id.tv_complete).performClick();
        waitFor(form::isFinishing);
        List<String> kept = new ArrayList<>();
        // The labels are read back from the server with their types; both come back with type 2,
        // including the one added in the old form.
        for (LabelDTO label : api.getHouseSecondDetail(id).compose(Transform.<SecondHouseItem>applyNormalTransform()).toBlocking().first().getData().getLabelList()) {
            kept.add(label.getName() + " " + label.getType());
        }
        assertEquals("[满五唯一 2, 学区房 2]", kept.toString());
    }

    @Test
    public void theOldFormsRoomRowOpensTheRoomNumberAndShowsWhatWasEntered() throws Exception {
        AppLogin.newBroker("13900005905", "孙悦", "杭州");
        long id = SecondHouses.addSecond(803, "龙湖滟澜山", 2800000, 80, 2);
        // published without its building, unit and room
        BrokerServiceApi api = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class);
        SecondHouseItem house = api.getHouseSecondDetail(id).compose(Transform.<SecondHouseItem>applyNormalTransform()).toBlocking().first().getData();
        // Empty strings clear the stored building, unit and room, so the edit form has no room
        // number to show and falls back to its hint.
        house.setBuildingNum("");
        house.setUnitNum("");
        house.setRoomNum("");
        api.editHouseSecond(house).compose(Transform.<Boolean>applyNormalTransform()).toBlocking().first();

        // 我的房源 → the house → 更多 → 编辑: the 房号 row with its hint
        ActivityMyHouseList houses = ActivityMyHouseListTest.listing("龙湖滟澜山  2室2厅1卫");
        // Clicking the listed row opens its detail, the way the broker reaches it from My Houses.
        Screens.find(houses.findViewById(R.id.xRecyclerView), R.id.rl_main, "龙湖滟澜山  2室2厅1卫").performClick();
        HouseDetailsActivity detail = SecondHouses.next(houses);
        waitFor(() -> ((TextView) detail.findViewById(R.id.house_name)).getText().length() > 0);
        ActivityEditHouse edit = edit(detail);
        waitFor(() -> ((OptionsView) edit.findViewById(R.id.ov_house_area)).getRightText().length() > 0);
        Screens.layOut(edit.getWindow().getDecorView());
        View row = edit.findViewById(R.id.rl_room_number);
        // The hint is the first child of the hint container, and its hint text is what is
        // asserted.
        TextView hint = (TextView) ((ViewGroup) edit.findViewById(R.id.ll_room_info_hint)).getChildAt(0);
        assertTrue(row.isShown() && row.getHeight() > 0 && Screens.shows(row, "房号"));
        assertTrue(hint.isShown() && hint.getWidth() > 0 && "请输入房号".contentEquals(hint.getHint()));

        // tapped, it opens 房号; the room entered there shows in the row
        row.performClick();
        ActivityEditRoomInfo room = SecondHouses.next(edit);
        ((OptionsView) room.findViewById(R.id.ov_building)).getRightTv().setText("8");
        ((OptionsView) room.findViewById(R.id.ov_unit)).getRightTv().setText("2");
        ((OptionsView) room.findViewById(R.id.ov_room_number)).getRightTv().setText("601");
        room.findViewById(R.id.btn_confirm).performClick();
        // The room screen's result is forwarded by hand into the edit form.
        shadowOf(edit).receiveResult(room.getIntent(), shadowOf(room).getResultCode(), shadowOf(room).getResultIntent());
        Screens.layOut(edit.getWindow().getDecorView());
        TextView info = edit.findViewById(R.id.tv_room_info);
        // Trace: building 8, unit 2 and room 601 join into 8栋2单元601室.
        assertEquals("8栋2单元601室", info.getText().toString());
        // Once the room text shows, the hint row is hidden.
        assertTrue(info.isShown() && info.getWidth() > 0 && !hint.isShown());
    }

    /** a house shown with one picture, which has a second when its edit form is saved: the banner then turns */
    @Test
    public void theBannerShownWithOnePictureTurnsOnceTheEditBringsASecond() throws Exception {
        AppLogin.logIn("13800000001");
        long id = SecondHouses.addSecond(803, "龙湖滟澜山", 2700000, 77, 2);
        // The house first has one picture, so the banner holds a single page.
        pictured(id, 1);
        HouseDetailsActivity detail = published(id);
        ConvenientBanner<?> banner = detail.findViewById(R.id.convenientBanner);
        assertTrue(waitFor(() -> banner.getmDatas().size() == 1));
        // past the banner's first turn (4 s), with its one picture
        shadowOf(detail.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The stored house now has two pictures, which the edit save brings into the detail.
        pictured(id, 2);
        AbTypeUtils.newInstance().getConfigList(detail);
        waitFor(() -> !AbTypeUtils.newInstance().getHouseDecorate().isEmpty());
        ActivityEditHouse edit = edit(detail);
        OptionsView area = edit.findViewById(R.id.ov_house_area);
        waitFor(() -> area.getRightText().length() > 0);
        edit.findViewById(R.id.btn_submit).performClick();
        // After the save the banner's data grows to two pages.
        assertTrue(waitFor(() -> banner.getmDatas().size() == 2));
        int shown = banner.getCurrentItem();
        shadowOf(detail.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // With two pages, one automatic turn moves to the other page. 1 - shown maps page 0 to 1
        // and page 1 to 0, and five seconds covers one four-second turn.
        assertEquals(1 - shown, banner.getCurrentItem());
    }

    /** the house kept with that many pictures, its structure and decoration (the edit form asks for them) */
    private static void pictured(long id, int count) {
        BrokerServiceApi api = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class);
        SecondHouseItem house = api.getHouseSecondDetail(id).compose(Transform.<SecondHouseItem>applyNormalTransform()).toBlocking().first().getData();
        // Every picture uses the same stub URL; count alone decides how many the banner has.
        List<PictureDTO> pictures = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            pictures.add(new PictureDTO());
            pictures.get(i).setUrl(StubServer.BASE_URL + "files/seed/blue.png");
        }
        house.setPictures(pictures);
        house.setRoomTypeStructureCode("1");
        house.setDecorateStatusCode("3");
        api.editHouseSecond(house).compose(Transform.<Boolean>applyNormalTransform()).toBlocking().first();
    }

    /** the edit form of the detail's house, opened from 更多 → 编辑 */
    private static ActivityEditHouse edit(HouseDetailsActivity detail) {
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_more, 0);
        // The More popup lists the actions, and BrokerSession.row picks the one labelled 编辑.
        RecyclerView actions = popup().getContentView().findViewById(R.id.xRecyclerView);
        BrokerSession.row(actions, R.id.action_info, "编辑").performClick();
        return SecondHouses.next(detail);
    }

    @Test
    public void aHouseSharedToWechatFriendsCarriesItsNameAddressAndOwnPage() throws Exception {
        AppLogin.logIn("13800000001");
        long id = SecondHouses.addSecond(803, "龙湖滟澜山", 3000000, 89, 3);
        HouseDetailsActivity detail = published(id);

        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        // first the phrases kept for shares: 复制 beside one copies it, then the platforms show
        waitFor(() -> popup() != null);
        View phrases = popup().getContentView();
        // Layout gives the popup's views sizes, so the width and height checks below mean they are
        // drawn.
        Screens.layOut(phrases);
        assertTrue(Screens.find(phrases, R.id.tv_close, "关闭").getHeight() > 0);
        String phrase = "好房推荐，户型方正采光好，欢迎预约看房。";
        // The phrase text leads to its row in recycle_view, and the copy button is then found
        // inside that row.
        View copy = Screens.find(Screens.rowOf(phrases.findViewById(R.id.recycle_view), Screens.find(phrases, R.id.tv_content, phrase)), R.id.tv_copy, "复制");
        assertTrue(copy.getWidth() > 0);
        copy.performClick();
        assertEquals(phrase, AbSUtil.getClipText());
        // After copying, popup is read again, because the platforms grid appears in the newest
        // popup.
        waitFor(() -> popup().getContentView().findViewById(com.kakao.topbroker.share.R.id.recycler_share) != null);
        GridView platforms = popup().getContentView().findViewById(com.kakao.topbroker.share.R.id.recycler_share);
        // The loop clicks the grid item whose platform name equals the WeChat friends value.
        for (int i = 0; i < platforms.getAdapter().getCount(); i++) {
            if (ShareName.WEBCHAT_FRIENDS.getValue().equals(((SharePlatform) platforms.getAdapter().getItem(i)).getName())) {
                platforms.performItemClick(null, i, i);
            }
        }
        // The platform's getShared list records each share made through it; the last entry comes
        // from this click.
        Platform friends = ShareSDK.getPlatform(ShareName.WEBCHAT_FRIENDS.getValue());
        assertTrue(waitFor(() -> !friends.getShared().isEmpty()));
        Platform.ShareParams shared = friends.getShared().get(friends.getShared().size() - 1);
        // The shared link is the stub server's share page for this house's id, and the page served
        // there must carry the same title.
        assertEquals(StubServer.BASE_URL + "share/house/" + id, shared.get("url"));
        assertEquals("龙湖滟澜山 3室2厅 89㎡", shared.get("title"));
        assertEquals("滨江区长河路88号", shared.get("text"));
        assertTrue(WebPagesTest.page((String) shared.get("url")).contains("<h1>龙湖滟澜山 3室2厅 89㎡</h1>"));
    }

    @Test
    public void anotherBrokersHouseOpensTheChatWithHim() throws Exception {
        // Another broker publishes the house, so the logged-in broker sees someone else's listing.
        AppLogin.logIn("13800000002");
        long id = SecondHouses.addSecond(803, "龙湖滟澜山", 3100000, 90, 3);
        AppLogin.logOut();
        AppLogin.logIn("13800000001");
        HouseDetailsActivity detail = published(id);

        // 联系经纪人: the chat with 李华's IM account
        detail.findViewById(R.id.tv_im).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(IMActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is started with the publishing broker's IM account as the account extra.
        assertEquals("b1002", chat.getStringExtra("account"));
    }

    /** the detail of the published house, opened by its link as the app opens it */
    private static HouseDetailsActivity published(long id) throws Exception {
        // A plain host activity handles the link as the app would; the detail it starts is taken
        // with SecondHouses.next.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityWebView.checkUrl(host, "topbroker://secondHouse/detail?houseId=" + id + "&houseType=1"));
        HouseDetailsActivity detail = SecondHouses.next(host);
        TextView name = detail.findViewById(R.id.house_name);
        // The house name is filled after the detail loads, so callers get a populated screen.
        waitFor(() -> name.getText().length() > 0);
        return detail;
    }

    /** the ids of the option rows shown inside the view without a label */
    private static String unlabelled(View view) {
        // An OptionsView is treated as a leaf: its own children are not searched, and it is
        // reported only when shown with an empty label.
        if (view instanceof OptionsView) {
            return view.isShown() && label((OptionsView) view).isEmpty() ? view.getResources().getResourceEntryName(view.getId()) + " " : "";
        }
        String out = "";
        // The instanceof check in the loop condition makes any non-group view return an empty
        // string. Each reported id is followed by a space.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += unlabelled(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    /** the row's label, when it shows */
    private static String label(OptionsView row) {
        TextView left = row.findViewById(R.id.ov_left_tv);
        // Both visibility and a measured height are required, so a label laid out with zero height
        // counts as missing.
        return left.isShown() && left.getHeight() > 0 ? left.getText().toString() : "";
    }

    private static PopupWindow popup() {
        // The latest popup window across the application is returned, so each call sees whichever
        // popup opened most recently.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> names(Activity match) {
        // The names are the tv_building_name texts of the match list's rows, however many are
        // bound at the moment.
        return SecondHouses.texts(match.findViewById(R.id.xRecyclerView), R.id.tv_building_name);
    }
}
