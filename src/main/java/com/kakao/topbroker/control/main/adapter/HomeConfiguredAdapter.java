/*
 * Lays out home page modules described by HomeAppConfig, picking a row layout from the module type
 * through getViewType. Type 401 is a three-image block with one large image and two smaller
 * stacked images, 501 is a horizontal inner list, and 502 is a two-column inner grid. Any other
 * type is drawn as 501. A tap on an image or an inner item passes that module's jump URL, jump
 * type, title and login flag to LandingPageUtils.labelForward, then reports the config id with
 * LandingPageUtils.notice. mContext is cast to Activity on every tap, so the adapter must be built
 * with an Activity context.
 */
package com.kakao.topbroker.control.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.HomeAppConfig;
import com.kakao.topbroker.bean.app.HomeAppConfigModule;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.List;

public class HomeConfiguredAdapter extends MultiItemTypeRecyclerAdapter<HomeAppConfig> {

    public HomeConfiguredAdapter(Context ctx) {
        super(ctx);
        //1+2
        addItemViewDelegate(new ItemViewDelegate<HomeAppConfig>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_home_configured_1;
            }

            @Override
            public boolean isForViewType(HomeAppConfig homeAppConfig, int position) {
                // getViewType maps unknown types to 501, so this delegate takes only configs whose
                // moduleType is exactly 401.
                return 401 == getViewType(homeAppConfig);
            }

            @Override
            public void convert(ViewRecycleHolder holder, final HomeAppConfig bean, int position) {
                // The module list can be null or shorter than three. Either case gives empty URLs
                // for the missing images instead of failing.
                List<HomeAppConfigModule> moduleTypeVOs = bean.getModuleTypeVOs();
                ImageView img1 = (ImageView) holder.getView(R.id.img1);
                ImageView img2 = (ImageView) holder.getView(R.id.img2);
                ImageView img3 = (ImageView) holder.getView(R.id.img3);
                // With a null module list all images get an empty URL. Missing slots get an empty
                // URL.
                if (moduleTypeVOs != null) {
                    AbImageDisplay.display(img1,moduleTypeVOs.size()>0 ? moduleTypeVOs.get(0).getCoverUrl() : "");
                    AbImageDisplay.display(img2,moduleTypeVOs.size()>1 ? moduleTypeVOs.get(1).getCoverUrl() : "");
                    AbImageDisplay.display(img3,moduleTypeVOs.size()>2 ? moduleTypeVOs.get(2).getCoverUrl() : "");
                } else {
                    AbImageDisplay.display(img1, "");
                    AbImageDisplay.display(img2, "");
                    AbImageDisplay.display(img3, "");
                }
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The three image ids map to slots 0, 1 and 2. The default of 0 applies
                        // only if some other view were to share this listener.
                        int position = 0;
                        switch (view.getId()) {
                            case R.id.img1:
                                position = 0;
                                break;
                            case R.id.img2:
                                position = 1;
                                break;
                            case R.id.img3:
                                position = 2;
                                break;
                        }
                        // A tap on an image with no matching module, for example img3 when only
                        // two modules exist, does nothing.
                        if (bean.getModuleTypeVOs() != null && position < bean.getModuleTypeVOs().size()) {
                            HomeAppConfigModule module = bean.getModuleTypeVOs().get(position);
                            LandingPageUtils.labelForward((Activity) mContext, module.getJumpUrl(), module.getJumpType(), module.getTitle(), module.isNeedLogin());
                            LandingPageUtils.notice(bean.getId());
                        }
                    }
                };
                img1.setOnClickListener(onClickListener);
                img2.setOnClickListener(onClickListener);
                img3.setOnClickListener(onClickListener);

                // This is the 10dp gap between the large image and the smaller pair, and also
                // between the two smaller images.
                int pading = AbScreenUtil.dip2px(10);
                int pad = mContext.getResources().getDimensionPixelSize(R.dimen.home_margin_configured_left_right);
                // 左侧大图宽度 + 右侧小图宽度(大图宽度 * PIC_PRE_1) 占满可用宽度
                Float img1w = (AbScreenUtil.getScreenWidth() - (pad * 2) - pading) / 2.3214285f;
                // Continuing the example, img1h is about 426.5 divided by 0.7368421, or about
                // 578.8px.
                Float img1h = img1w / PIC_PRE_2;

                Float img2w = img1w * PIC_PRE_1;
                // The two stacked images plus one gap fill the large image's height. In the
                // example, (578.8 minus 30) divided by 2 gives about 274.4px each.
                Float img2h = (img1h - pading) / 2;

                // The cast assumes the images sit in a RelativeLayout in item_home_configured_1.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img1.getLayoutParams();
                // intValue truncates, so the drawn sizes can be up to a pixel smaller than
                // computed, for example 426 instead of 426.5.
                layoutParams.width = img1w.intValue();
                layoutParams.height = img1h.intValue();
                img1.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) img2.getLayoutParams();
                layoutParams.width = img2w.intValue();
                layoutParams.height = img2h.intValue();
                img2.setLayoutParams(layoutParams);

                layoutParams = (RelativeLayout.LayoutParams) img3.getLayoutParams();
                layoutParams.width = img2w.intValue();
                layoutParams.height = img2h.intValue();
                img3.setLayoutParams(layoutParams);

            }
        });


        // Handles moduleType 501 and any unrecognised type.
        addItemViewDelegate(new ItemViewDelegate<HomeAppConfig>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_home_configured_2;
            }

            @Override
            public boolean isForViewType(HomeAppConfig homeAppConfig, int position) {
                return 501 == getViewType(homeAppConfig);
            }

            @Override
            public void convert(ViewRecycleHolder holder, final HomeAppConfig bean, int position) {
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycle_view);
                // A new inner adapter and click listener are built on every bind, so taps always
                // refer to the bean currently bound to this holder.
                final HomeConfiguredInfoAdapter mAdapter = new HomeConfiguredInfoAdapter(mContext, 2);
                new RecyclerBuild(recyclerView).setHorizontalLinearLayoutNoScroll().bindAdapter(mAdapter, true)
                        .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                                // Only positions inside the module list forward a tap.
                                if (position < bean.getModuleTypeVOs().size()) {
                                    HomeAppConfigModule module = bean.getModuleTypeVOs().get(position);
                                    LandingPageUtils.labelForward((Activity) mContext, module.getJumpUrl(), module.getJumpType(), module.getTitle(), module.isNeedLogin());
                                    LandingPageUtils.notice(bean.getId());
                                }
                            }
                        });
                // Stops the sideways inner list from taking part in nested scrolling with the
                // outer list.
                recyclerView.setNestedScrollingEnabled(false);
                // The list is filled after the layout and listener are attached. Each bind
                // replaces the whole inner list with this config's modules.
                mAdapter.replaceAll(bean.getModuleTypeVOs());
                holder.setText(R.id.tv_title, bean.getModuleName());
            }
        });

        // Handles only moduleType 502. It reuses the 501 layout but arranges the inner items in
        // two columns.
        addItemViewDelegate(new ItemViewDelegate<HomeAppConfig>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_home_configured_2;
            }

            @Override
            public boolean isForViewType(HomeAppConfig homeAppConfig, int position) {
                return 502 == getViewType(homeAppConfig);
            }

            @Override
            public void convert(ViewRecycleHolder holder, final HomeAppConfig bean, int position) {
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycle_view);
                // The inner adapter is built with 1 here, unlike the 2 used by the 501 row.
                final HomeConfiguredInfoAdapter mAdapter = new HomeConfiguredInfoAdapter(mContext, 1);
                new RecyclerBuild(recyclerView).setGridLayoutNoScroll(2).bindAdapter(mAdapter, true)
                        .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                                if (position < bean.getModuleTypeVOs().size()) {
                                    HomeAppConfigModule module = bean.getModuleTypeVOs().get(position);
                                    LandingPageUtils.labelForward((Activity) mContext, module.getJumpUrl(), module.getJumpType(), module.getTitle(), module.isNeedLogin());
                                    LandingPageUtils.notice(bean.getId());
                                }
                            }
                        });
                // Keeps the inner grid from taking part in nested scrolling with the outer list.
                recyclerView.setNestedScrollingEnabled(false);
                mAdapter.replaceAll(bean.getModuleTypeVOs());
                holder.setText(R.id.tv_title, bean.getModuleName());
            }
        });
    }

    /**
     * 获取viewType
     */
    private int getViewType(HomeAppConfig bean) {
        // 401, 501 and 502 map to themselves and everything else maps to 501, so each config
        // matches exactly one delegate. For example, a moduleType of 999 is drawn as a horizontal
        // list.
        if (bean.getModuleType() == 401) {
            return 401;
        }
        if (bean.getModuleType() == 501) {
            return 501;
        }
        if (bean.getModuleType() == 502) {
            return 502;
        }
        return 501;
    }


    /**
     * PIC_PRE_1 gives the small image width as img1w times PIC_PRE_1. PIC_PRE_2 gives the large
     * image height as img1w divided by PIC_PRE_2.
     */
    private static final float PIC_PRE_1 = 1.3214285f;
    private static final float PIC_PRE_2 = 0.7368421f;

}
