package com.kakao.topbroker.control.main.utils;

/**
 * 描述:标签类型
 */
public interface TopsLabelType {
    /**
     * Plain int codes compared by value. All constants here are distinct, and a new one must not
     * reuse an existing number.
     */
    int LOCAL_HOUSE = 1;//本地楼盘
    int BUSINESS = 2;//商铺
    int TOURISM = 3;//海旅
    int OVERSEAS = 4;//海外
    int RENOVATION = 5;//精（装）
    int FINANCE = 6;//金融
    int SECOND_HOUSE = 7;//二手楼盘
    int RENT = 8;//租房
    int MONEY = 9;//返佣APP
    int COLLEGE = 10;//经纪学院APP
    int ALL_ARTICLE = 11;//全部文章APP

    int VILLAGE = 24; //楼盘详情
    int MAP_HOUSE = 25; //地图找房APP
    int CHAT = 26; //聊天APP
    int PUB_ESF = 27; //本地公盘
    int PUB_RENT = 28; //海外公盘

    int ADD_CUSTOMER = 38; // 新增客户APP
    int RECOM = 39; // 推荐客户APP
    int SUBJECT = 40; // 申报主体APP
    int KBER = 41;

    int HOUSES = 31; // house页面
    int CUSTOMER = 32; //customer页面


    int ORDER = 33;//预约
    int COOP = 34;//合作
    int VIEWING = 35;//带看
    int ARTICLE = 36;//文章

    int SHARES = 37; //置业顾问文章分享

    int INVITE2 = 152;//经纪人邀请
    int CREDIT_XG = 151;//信用楼盘详情相关
    int AGENT = 153;// 经纪人
    int STORE_MANAGER = 154;// 店长


    int H5 = 999;//web

    /**
     * In the 101–141 group the tens digit separates the detail kinds: 10x building, 11x second
     * house, 12x rent, 13x community/article/topic/post, 14x college.
     */
    int BUILD_DETAIL_XG = 101;//获取楼盘

    int BUILD_DETAIL_QW = 103;//楼盘的优惠和资讯及专属会说
    int SECOND_HOUSE_DETAIL_QW = 112;//二手楼盘详情
    int RENT_HOUSE_DETAIL_QW = 122;//租房楼盘详情


    int BUILD_DETAIL_DL = 102;//获取楼盘
    int SECOND_HOUSE_DETAIL_XG = 111;//二手楼盘详情
    int RENT_HOUSE_DETAIL_XG = 121;//租房楼盘详情
    int COMMUNITY_DETAIL = 131;//社区详情
    int ARTICLE_DETAIL = 132;//文章详情
    int TOPIC_DETAIL = 133;//话题详情
    int POST_DETAIL = 134;//帖子详情
    int COLLEGE_DETAIL = 141;//学院详情
}
