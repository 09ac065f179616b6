/*
 * Older wallet screen that reuses the new one but opens InAndOutActivity for the income and
 * expense list. Its own static isChange hides the parent's flag, so onResume copies a set flag
 * over to MyWalletNewActivity.isChange.
 */
package com.kakao.finance.activity;

import com.kakao.finance.util.FActivityManager;

/**
 * 旧版钱包：同新版，收支明细进旧的分组列表
 */
@Deprecated
public class MyWalletActivity extends MyWalletNewActivity {

    /**
     * 提现成功后置为 true，回到钱包时重新加载余额
     */
    public static boolean isChange = false;

    @Override
    protected void initData() {
        isChange = false;
        super.initData();
    }

    @Override
    protected void onResume() {
        // The copy must happen before super.onResume, because that is where the parent checks its
        // own flag and reloads the totals.
        if (isChange) {
            isChange = false;
            MyWalletNewActivity.isChange = true;
        }
        super.onResume();
    }

    @Override
    protected void openInOutList() {
        FActivityManager.getManager().goTo(this, InAndOutActivity.class);
    }
}
