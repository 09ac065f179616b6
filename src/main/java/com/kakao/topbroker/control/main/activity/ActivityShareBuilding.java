/*
 * Overrides the four base setup hooks with empty bodies, so it sets no layout, views, data or
 * listeners.
 */
package com.kakao.topbroker.control.main.activity;

import com.common.control.activity.CBaseActivity;

public class ActivityShareBuilding extends CBaseActivity {
	@Override
	protected void loadViewLayout() {
	}
	@Override
	protected void initView() {
	}
	@Override
	protected void initData() {
	}
	@Override
	protected void setListener() {
	}
}
