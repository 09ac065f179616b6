package com.kakao.topbroker.support.viewholder.impl;

import com.kakao.topbroker.bean.app.IdStringBean;

import java.util.List;

/**
 * Declares getters for four IdStringBean lists: ext room, ext area, touzi and zizhu data.
 */
public interface ExtDataGetImpl {
    public List<IdStringBean> getExtRoomData();

    public List<IdStringBean> getExtAreaData();

    public List<IdStringBean> getTouziData();

    public List<IdStringBean> getZizhuData();
}
