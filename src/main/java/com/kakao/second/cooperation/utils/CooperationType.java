/*
 * Integer constants shared by the cooperation code: trade codes (sale 1, rent 0), which side a
 * user is on (house 1, customer 2), and state codes grouped by hundreds: 100 to 130 for a
 * cooperation request and its replies, 310 for a viewing, 400 to 430 for a deal, and 600 for a
 * forced cancel.
 */
package com.kakao.second.cooperation.utils;

public interface CooperationType {
    /**
     * 交易类型-出售
     **/
    int BUY_SELL = 1;

    /**
     * 交易类型-出租
     **/
    int RENT = 0;

    /**
     * 房主
     **/
    int SIDE_TYPE_HOUSE=1;

    /**
     * 客户
     **/
    int SIDE_TYPE_CUSTOMER =2;


    /**
     * 合作
     **/
    int STATE_COOPERATION=100;

    /**
     * 合作同意
     **/
    int STATE_COOPERATION_AGREE=110;

    /**
     * 合作不同意
     **/
    int STATE_COOPERATION_DISAGREE=120;

    /**
     * 合作取消
     **/
    int STATE_COOPERATION_CANCEL=130;

    /**
     * 合作强制取消
     **/
    int STATE_COOPERATION_FORCE_CANCEL=600;

    /**
     * 约看
     **/
    int STATE_LOOK_HOUSE=310;

    /**
     * 成交
     **/
    int STATE_DEAL=400;

    /**
     * 成交同意
     **/
    int STATE_DEAL_AGREE=410;

    /**
     * 成交不同意
     **/
    int STATE_DEAL_DISAGREE=420;

    /**
     * 成交取消
     **/
    int STATE_DEAL_CANCEL=430;
    
}
