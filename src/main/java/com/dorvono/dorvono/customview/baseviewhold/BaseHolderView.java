package com.dorvono.dorvono.customview.baseviewhold;

/**
 * 不带数据类型的 BaseViewHoldModle
 */
public abstract class BaseHolderView extends BaseViewHoldModle<Object>
{
}
