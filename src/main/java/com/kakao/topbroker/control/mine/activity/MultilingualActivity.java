/*
 * Language picker offering Simplified Chinese and Hong Kong Chinese. locale holds the language in
 * effect when the screen opened, and selectLocale holds the pending choice. Row taps only change
 * selectLocale and redraw the check marks. Saving a different choice applies it through
 * LanguageUtils, finishes all activities and reopens HomeIndexActivity. Saving the same choice
 * only shows a toast.
 */
package com.kakao.topbroker.control.mine.activity;

import android.view.View;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.xRecycleView.CommonAdapter;
import com.kakao.common.xRecycleView.ViewHolder;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.support.utils.LanguageUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.KJActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MultilingualActivity extends CBaseActivity {


    private RecyclerView mRecyclerView;
    private RecyclerBuild recyclerBuild;
    private CommonAdapter<Languages> mAdapter;

    /**
     * selectLocale starts equal to locale, so the current language shows as checked.
     */
    private Locale locale, selectLocale;

    /**
     * The same list is handed to the adapter. Click positions index into it, so both must stay in
     * the same order.
     */
    private List<Languages> languagesList = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.multilingual_activity);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        locale = LanguageUtils.getLanguage(this);
        selectLocale = locale;
        mAdapter = new CommonAdapter<Languages>(MultilingualActivity.this, R.layout.item_multilingual) {

            @Override
            public void convert(ViewHolder holder, Languages detailDataBeen) {
                holder.setText(R.id.tv_name, MultilingualActivity.this.getString(detailDataBeen.getName()));
                // Uses Locale.equals, so language and country must both match. For example, if the
                // current locale is plain English, no row is checked.
                if (selectLocale.equals(detailDataBeen.getLocale()))
                    holder.setVisible(R.id.img_select, true);
                else
                    holder.setVisible(R.id.img_select, false);
                // Hides the divider under the last row only.
                if (holder.getmItemPosition() == mAdapter.getItemCount() - 1) {
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }
            }
        };
        recyclerBuild = new RecyclerBuild(mRecyclerView).setLinerLayout(true).bindAdapter(mAdapter, true);
        recyclerBuild.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
                // Positions outside the list are ignored.
                if (position >= 0 && position < languagesList.size()) {
                    selectLocale = languagesList.get(position).getLocale();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The order here sets the row order: position 0 is Simplified Chinese (zh_CN) and position
        // 1 is zh_HK.
        languagesList.add(new Languages(R.string.zh_simple, Locale.SIMPLIFIED_CHINESE));
        languagesList.add(new Languages(R.string.zh_traditional_hk, new Locale("zh", "HK")));
        mAdapter.clearTo(languagesList);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle(R.string.select_language)
                .setRightText(R.string.sys_save)
                .setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // If either locale is null, the save tap does nothing.
                        if (selectLocale != null && locale != null) {
                            if (selectLocale.equals(locale)) {
                                AbToast.show(R.string.toast_select_new_language);
                            } else {
                                LanguageUtils.setLanguage(MultilingualActivity.this, selectLocale);
                                // Every open activity is finished, then the home screen is opened
                                // again.
                                KJActivityManager.create().finishAllActivity();
                                KJActivityManager.create().goTo(MultilingualActivity.this,HomeIndexActivity.class);
                            }
                        }
                    }
                })
                .setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {

    }

    private class Languages {

        /**
         * String resource id of the display name, resolved to text in convert.
         */
        private int name;
        private Locale locale;

        public Languages(@StringRes int name, Locale locale) {
            this.name = name;
            this.locale = locale;
        }

        public int getName() {
            return name;
        }

        public void setName(int name) {
            this.name = name;
        }

        public Locale getLocale() {
            return locale;
        }

        public void setLocale(Locale locale) {
            this.locale = locale;
        }
    }
}
