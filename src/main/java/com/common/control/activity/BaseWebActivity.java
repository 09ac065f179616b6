package com.common.control.activity;

/**
 * 网页页面基类
 */
public abstract class BaseWebActivity extends CBaseActivity {
}
