/*
 * Holds a lazily created singleton whose fields are URL strings built once, during construction,
 * from the HttpAddress that AppProfile returns. API endpoints join the gateway URL and the
 * clubapi/ prefix, while share and introduction pages take their own base URLs from the same
 * address.
 */
package com.kakao.club.util;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.httpconfigue.hostconfigure.HttpAddress;

/**
 * 社区的URL地址（旧的xUtils请求和分享页）
 */
public class UrlPath {

    public static UrlPath instance;

    public static UrlPath getInstance() {
        if (instance == null) {
            instance = new UrlPath();
        }
        return instance;
    }

    private UrlPath() {
    }

    /**
     * Field initializers run in declaration order, so address must stay above every field that
     * reads it; placed below them, they would see null.
     */
    private HttpAddress address = AppProfile.getHttpAddress();

    /**
     * No separator is inserted here, so the gateway URL's own ending decides how clubapi/ joins
     * it.
     */
    public String SERVER_ADDR = address.getGatewayUrl() + "clubapi/";

    /**
     * 我关注的经纪人
     */
    public String HTTP_LISTBROKERMYATTENT = SERVER_ADDR + "broker/listBrokerMyAttent";

    /**
     * 增加人气
     */
    public String HTTP_ADD_POPULARITY = SERVER_ADDR + "club/addPopularity";

    /**
     * 首页统计
     */
    public String HTTP_MAIN_PAGE_STAT = SERVER_ADDR + "club/mainPageStat";

    /**
     * 分享房源
     */
    public String HTTP_COMMON_GETSALEHOUSE = SERVER_ADDR + "common/getSaleHouse";

    /**
     * 红包活动数据、提交
     */
    public String HTTP_GET_RED_BAG_DATA = SERVER_ADDR + "campaign/getRedBagData";
    public String HTTP_RED_BAG_SUBMIT = SERVER_ADDR + "campaign/submitRedBag";

    /**
     * 帖子分享页，后面接帖子id
     */
    public String HTTP_SHARE_PAGE = address.getClubShareUrl() + "?id=";

    /**
     * 话题分享页
     */
    public String HTTP_GET_SHARETOPIC_SHARE_PAGE = address.getTopicH5Url();

    /**
     * 明星经纪人、金牌经纪人申请介绍页
     */
    public String HTTP_SHAREMANAGER_INTRODUCE = address.getStarBrokerUrl();
    public String HTTP_KBERMANAGER_INTRODUCE = address.getActivityUrl() + "kberManagerIntroduce";
}
