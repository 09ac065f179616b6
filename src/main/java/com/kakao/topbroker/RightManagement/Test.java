/*
 * Builds a fixed permission table that says, for each of 29 pages or buttons, whether a user in
 * each of eight identity states may use it, and either prints it or writes it in place of the
 * stored table. getPageList fills one PageRights per page, and each of its eight state fields
 * holds a JSON string. getRight makes that string from a Rights object with a pass flag and, when
 * access is refused, a state-specific message from getMessage. savePageRights swaps the list in
 * for the PageRights rows the database helper already holds, while main only builds and prints it.
 * Gson runs at both levels, so the printed list carries each per-state right as an escaped JSON
 * string inside its page's JSON.
 */
package com.kakao.topbroker.RightManagement;

import com.google.gson.Gson;
import com.kakao.topbroker.vo.PageRights;
import com.kakao.topbroker.vo.Rights;
import com.telnono.main.baseplatform.dao.DBHelperUtils;

import java.util.ArrayList;
import java.util.List;

import static com.kakao.topbroker.RightManagement.IdentityState.*;

/**
 * Has no fields, so every method works only from its arguments and the IdentityState constants
 * imported statically; any instance behaves like any other.
 */
public class Test {
    public static void main(String[] args) {
        // Only builds and prints the table; nothing reaches the database, which takes a call to
        // savePageRights.
        new Test().getPageList();
    }

    /**
     * Replaces the stored page permissions with the table from getPageList. The list is built, and
     * printed, before anything is deleted, so an exception while building leaves the stored rows
     * untouched.
     */
    public void savePageRights() {
        List<PageRights> pageRightsList = getPageList();
        // Clearing every PageRights row first means the stored table afterwards holds no page from
        // an earlier run that has since been dropped from getPageList.
        DBHelperUtils.getInstance().deleteAll(PageRights.class);
        // The rows are handed over in getPageList's order, and the value for each state is the
        // JSON text made by getRight rather than separate pass and message values.
        DBHelperUtils.getInstance().saveAll(pageRightsList);
    }

    /**
     * Returns a new list of 29 PageRights in the order written here, which is also the order
     * savePageRights saves them. Each entry sets a page name, a Chinese remark labelling it, and
     * one right for each of the eight states. Every entry passes NORMAL, so fully active accounts
     * reach all pages. The list is also printed as JSON before it is returned, on every call.
     */
    public List<PageRights> getPageList() {

        List<PageRights> pageRightsList = new ArrayList<>();
        // pageRights is given a fresh object before each page is filled. The list holds
        // references, so setting fields on the same instance again would overwrite entries already
        // added.
        PageRights pageRights = new PageRights();
        // goodBuilding, like buildingAll, buildingDetail and smallTool, passes in all eight
        // states, so even a logged-out user gets a right with pass true and an empty message.
        pageRights.setPageName("goodBuilding");
        // The remark is a human-readable label (here "featured"); nothing in this class reads it
        // back.
        pageRights.setRemark("精选");
        pageRights.setLogout(getRight(true, LOGOUT));
        pageRights.setFreeAudit(getRight(true, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(true, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(true, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("buildingAll");
        pageRights.setRemark("所有楼盘");
        pageRights.setLogout(getRight(true, LOGOUT));
        pageRights.setFreeAudit(getRight(true, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(true, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(true, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("myBuilding");
        pageRights.setRemark("我的楼盘");
        // The most common pattern starts here: FREE_PASS, NORMAL, DIMISSONING and DIMISSONED pass,
        // while LOGOUT, FREE_AUDIT, FREE_DENY and FORBID are refused. For example getRight(false,
        // FREE_AUDIT) stores pass false with the "registration under review" text from getMessage.
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("buildingDetail");
        pageRights.setRemark("楼盘详情");
        pageRights.setLogout(getRight(true, LOGOUT));
        pageRights.setFreeAudit(getRight(true, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(true, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(true, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("buildingCollect");
        pageRights.setRemark("收藏楼盘(按钮)");
        // Its remark marks this as a button rather than a page, yet it takes the same per-state
        // rights as myBuilding.
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("buildingPint");
        pageRights.setRemark("楼盘佣金");
        // Stricter than most entries: only NORMAL and DIMISSONING pass. DIMISSONED is refused, and
        // because getMessage replaces the starting text only for DIMISSONING, the stored message
        // for DIMISSONED is the text asking the user to bind a store code.
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(false, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(false, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("postList");
        pageRights.setRemark("查看内容流");
        pageRights.setLogout(getRight(false, LOGOUT));
        // Unlike the common pattern, FREE_AUDIT passes here while FREE_DENY is still refused, so
        // accounts under review can view the feed but rejected ones cannot.
        pageRights.setFreeAudit(getRight(true, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("publishContent");
        pageRights.setRemark("发布内容");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("myAttention");
        pageRights.setRemark("我的关注");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("myFinance");
        pageRights.setRemark("我的财富");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("withdraw");
        pageRights.setRemark("提现");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("lookScan");
        pageRights.setRemark("带看扫码");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("messageApply");
        pageRights.setRemark("消息（申请）");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("messageNotice");
        pageRights.setRemark("消息（通知）");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("customerManagement");
        pageRights.setRemark("客户管理");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("myRecommended");
        pageRights.setRemark("我的推荐");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("myApply");
        pageRights.setRemark("我的申请");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("doApply");
        pageRights.setRemark("我要申请");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        // doApply and recommendCustomer pass NORMAL and nothing else. The refused FREE_PASS right
        // carries the starting store-code text, since getMessage leaves that text unchanged for
        // FREE_PASS.
        pageRights.setFreePass(getRight(false, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(false, DIMISSONING));
        pageRights.setDimissoned(getRight(false, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("recommendCustomer");
        pageRights.setRemark("推荐客户");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(false, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(false, DIMISSONING));
        pageRights.setDimissoned(getRight(false, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        // Back to the common pattern after the two NORMAL-only entries above.
        pageRights.setPageName("dataStatistics");
        pageRights.setRemark("数据统计");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("myPoint");
        pageRights.setRemark("我的积分");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("smallTool");
        pageRights.setRemark("小工具");
        // smallTool opens to every state, including LOGOUT and FORBID, like the three building
        // pages at the top.
        pageRights.setLogout(getRight(true, LOGOUT));
        pageRights.setFreeAudit(getRight(true, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(true, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(true, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("myWallet");
        pageRights.setRemark("我的钱包");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("pointMall");
        pageRights.setRemark("积分商城");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(false, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(false, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("modifyPwd");
        pageRights.setRemark("修改密码");
        pageRights.setLogout(getRight(false, LOGOUT));
        // From modifyPwd to the end, the account pages admit every state except LOGOUT and FORBID,
        // so pending and rejected registrations can still reach them. Refused states get the login
        // text or the disabled-account text.
        pageRights.setFreeAudit(getRight(true, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(true, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("belongCompany");
        pageRights.setRemark("所属公司");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(true, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(true, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("accountSecurity");
        pageRights.setRemark("账户安全");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(true, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(true, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        pageRights.setPageName("helpAndFeedback");
        pageRights.setRemark("帮助与反馈");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(true, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(true, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);

        pageRights = new PageRights();
        // Last entry; the list holds 29 pages once it is added.
        pageRights.setPageName("aboutXiaoguan");
        pageRights.setRemark("关于销冠经纪");
        pageRights.setLogout(getRight(false, LOGOUT));
        pageRights.setFreeAudit(getRight(true, FREE_AUDIT));
        pageRights.setFreePass(getRight(true, FREE_PASS));
        pageRights.setFreeDeny(getRight(true, FREE_DENY));
        pageRights.setNormal(getRight(true, NORMAL));
        pageRights.setForbid(getRight(false, FORBID));
        pageRights.setDimissoning(getRight(true, DIMISSONING));
        pageRights.setDimissoned(getRight(true, DIMISSONED));
        pageRightsList.add(pageRights);
        // Because each per-state field already holds JSON text, this second Gson pass prints those
        // values as quoted, escaped strings inside each page object.
        System.out.println(getJson(pageRightsList));
        return pageRightsList;
    }

    /**
     * Packs one page-and-state decision into a Rights object and returns its JSON text, which is
     * what the PageRights setters store. A granted right always carries an empty message, so
     * getMessage is consulted only on refusal. For example, getRight(false, LOGOUT) gives pass
     * false with the "log in to use this feature" text, while getRight(true, LOGOUT) gives pass
     * true and "".
     */
    private String getRight(boolean is, IdentityState state) {
        Rights rights = new Rights();
        rights.setPass(is);
        // An empty string is written out by Gson, whereas a null field would be left out of the
        // JSON under Gson's default settings.
        rights.setMessage(is ? "" : getMessage(state));
        return getJson(rights);
    }

    /**
     * Serializes any object with a default Gson built anew on each call; the same helper turns
     * single Rights and the whole page list into text. Default settings apply, so output is
     * compact and null fields are omitted.
     */
    private String getJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Maps a refused identity state to the text shown to the user. message starts as the text
     * asking the user to bind a store code, and only some cases replace it. Passing null makes the
     * switch throw NullPointerException, as switching on a null enum does in Java.
     */
    public String getMessage(IdentityState identityState) {
        String message = "绑定门店编码后可使用该功能";
        switch (identityState) {
            // A logged-out user is told to log in first.
            case LOGOUT:
                message = "登录后可使用该功能";
                break;
            // FREE_PASS and FORBID share this case, and the check below changes the text only for
            // FORBID. FREE_PASS therefore keeps the starting store-code text, while FORBID gets
            // the disabled-account text with a customer-service number.
            case FREE_PASS:
            case FORBID:
                if (identityState == IdentityState.FORBID)
                    message = "您的账号处于禁用状态详情请联系400-000-0000";
                break;
            // Rejected registrations are told the review failed and pointed to customer service.
            case FREE_DENY:
                message = "您的审核未通过，详情联系客服400-000-0000";
                break;
            // Registrations still pending get the "under review" text.
            case FREE_AUDIT:
                message = "您的注册信息审核中";
                break;
            // DIMISSONING and DIMISSONED share this case, and only DIMISSONING is told that a
            // resignation request blocks the feature. DIMISSONED falls through with the starting
            // store-code text, as buildingPint's refused DIMISSONED right shows.
            case DIMISSONING:
            case DIMISSONED:
                if (identityState == IdentityState.DIMISSONING)
                    message = "您已申请离职该功能不能查看";
                break;
            // Reached by NORMAL and any state without its own case. getPageList never refuses
            // NORMAL, so this empty text never appears in the table it builds.
            default:
                message = "";
                break;
        }
        return message;
    }
}
