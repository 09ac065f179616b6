package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class InviteAwardInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Object /*chain:getJumpUrl,getPicUrl,getTitle,getContent*/ jumpInfo;

    public Object /*chain:getJumpUrl,getPicUrl,getTitle,getContent*/ getJumpInfo() {
        return jumpInfo;
    }
}
