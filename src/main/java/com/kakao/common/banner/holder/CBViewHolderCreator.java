/*
 * Factory interface whose createHolder supplies a holder of the given type.
 */
package com.kakao.common.banner.holder;

/**
 *holder创建者接口
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
