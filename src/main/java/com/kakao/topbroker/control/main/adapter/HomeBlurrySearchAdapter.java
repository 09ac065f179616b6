/*
 * Shows fuzzy search results grouped into sections, one outer row per HomeBlurrySearchItem, each
 * with a title, a nested list of at most three matches, and a more bar that opens
 * BlurrySearchMoreActivity for that section. The section's integer type picks the title and
 * more-bar text and is handed to a nested HomeBlurrySearchItemAdapter, which renders the matches.
 * The search key is stored here, pushed into each nested adapter on bind, and passed to the
 * listener and the more screen, so setKey should be called before the data is refreshed.
 * operationType 3 turns item taps into selection callbacks instead of navigation.
 */
package com.kakao.topbroker.control.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.version6.BlurryMatchResult;
import com.kakao.topbroker.bean.version6.HomeBlurrySearchItem;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.kakao.topbroker.control.main.activity.BlurrySearchHomeActivity;
import com.kakao.topbroker.control.main.activity.BlurrySearchMoreActivity;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.List;

/**
 * 搜房--模糊搜索adapter
 */
public class HomeBlurrySearchAdapter extends MultiItemTypeRecyclerAdapter<HomeBlurrySearchItem> {

    /**
     * Passed unchanged to the more screen.
     */
    private int fromType;
    /**
     * Read at bind time for nested adapters but at tap time for callbacks, so a later setKey
     * changes what clicks report on rows that were not rebound.
     */
    private String key;
    private ClickListener clickListener;
    /**
     * 3 means selection mode; any other value opens detail screens when an item is tapped.
     */
    private int operationType;
    /**
     * Example: a section with 5 matches shows 3 rows and the more bar, while a section with
     * exactly 3 shows all 3 and hides the bar.
     */
    public final int MAX_NUM = 3;//最多展示多少条

    public HomeBlurrySearchAdapter(Context mContext,int fromType,int operationType,ClickListener clickListener) {
        super(mContext);
        this.fromType = fromType;
        this.clickListener = clickListener;
        this.operationType = operationType;
        addItemViewDelegate(new ItemViewDelegate<HomeBlurrySearchItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_home_blurry_search;
            }

            @Override
            public boolean isForViewType(HomeBlurrySearchItem item, int position) {
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, final HomeBlurrySearchItem item, int position) {
                setCommonUI(holder,item.getType());

                RecyclerView recycleView = (RecyclerView) holder.getView(R.id.recycle_view);
                final HomeBlurrySearchItemAdapter houseAdapter;
                final List<BlurryMatchResult> list;
                if (null != item.getBlurryMatchResults() && item.getBlurryMatchResults().size() > MAX_NUM) {
                    holder.setVisible(R.id.rl_bottom, true);
                    // subList returns a view backed by the item's own list, holding its first
                    // three elements.
                    list = item.getBlurryMatchResults().subList(0, 3);
                } else {
                    holder.setVisible(R.id.rl_bottom, false);
                    list = item.getBlurryMatchResults();
                }
                // Recycled rows of the same type reuse their inner adapter and refresh only key and
                // list; a row rebound to a section of another type gets a new inner adapter.
                if (null == recycleView.getAdapter() || !(recycleView.getAdapter() instanceof HomeBlurrySearchItemAdapter)
                        || ((HomeBlurrySearchItemAdapter) recycleView.getAdapter()).getSearchType() != item.getType()) {
                    // The listener below captures this houseAdapter, so taps read items from the
                    // adapter for this row's section.
                    houseAdapter = new HomeBlurrySearchItemAdapter(mContext,item.getType(),operationType);

                    new RecyclerBuild(recycleView).setLinearLayoutNoScroll()
                            .bindAdapter(houseAdapter,true)
                            .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                                @Override
                                public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                                    // 3：选择咨询模式，只回传选中项
                                    if(operationType == 3){
                                        // In selection mode only the tapped match is reported and
                                        // no screen is opened.
                                        if (null!= clickListener)clickListener.selectItem(houseAdapter.getItem(position));
                                    }else {
                                        // 44：客户
                                        if (houseAdapter.getSearchType() == 44) {
                                            // Type 44 opens the customer detail screen with the
                                            // match's customer id; every other type opens the
                                            // match's URL in a web view with an empty title.
                                            ActivityCustomerDetail.startCustomerDetailAct(mContext, (int) houseAdapter.getItem(position).getCustomerId());
                                        } else {
                                            ActivityWebView.start(mContext, houseAdapter.getItem(position).getUrl(), "");
                                        }
                                    }
                                    // click(key) runs after every tap in both modes, with the key
                                    // as it stands at tap time.
                                    if (null != clickListener)clickListener.click(key);

                                }
                            });
                    // The key is set before the list so that rows bound by replaceAll see the
                    // current key.
                    houseAdapter.setKey(key);
                    houseAdapter.replaceAll(list);
                } else {
                    ((HomeBlurrySearchItemAdapter) recycleView.getAdapter()).setKey(key);
                    ((HomeBlurrySearchItemAdapter) recycleView.getAdapter()).replaceAll(list);
                }

            }

        });
    }

    /**
     * 设置title
     * @param context
     * @param type
     * @return
     */
    public static String getTitle(Context context,int type) {
        // Unknown types such as 2 give an empty title; getMoreTitle handles the same six types.
        switch (type) {
            case 1:
                return context.getResources().getString(R.string.txt_home_search_title_new);
            case 3:
                return context.getResources().getString(R.string.txt_home_search_title_second);
            case 44:
                return context.getResources().getString(R.string.txt_home_search_title_customer);
            case 6:
                return context.getResources().getString(R.string.txt_home_search_title_rent);
            case 22:
                return context.getResources().getString(R.string.txt_home_search_title_news);
            case 9:
                return context.getResources().getString(R.string.txt_home_search_title_village);
            default:
                return "";
        }
    }

    /**
     * 模糊查询选中关键字
     * @param key
     */
    public void setKey(String key) {
        this.key = key;
    }

    private void setCommonUI(ViewRecycleHolder holder,final int type){
        holder.setText(R.id.tv_title, getTitle(mContext,type));
        holder.setText(R.id.tv_more, getMoreTitle(type));

        // The listener is replaced on each bind so that the captured type always matches the
        // section now shown in this row.
        holder.setOnClickListener(R.id.rl_bottom, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                skip(type);
            }
        });
    }

    private String getMoreTitle(int type){
        switch (type) {
            case 1:
                return mContext.getResources().getString(R.string.txt_home_search_more_new);
            case 3:
                return mContext.getResources().getString(R.string.txt_home_search_more_second);
            case 44:
                return mContext.getResources().getString(R.string.txt_home_search_more_customer);
            case 6:
                return mContext.getResources().getString(R.string.txt_home_search_more_rent);
            case 22:
                return mContext.getResources().getString(R.string.txt_home_search_more_news);
            case 9:
                return mContext.getResources().getString(R.string.txt_home_search_more_village);
            default:
                return "";
        }
    }

    /**
     * mContext must be an Activity or the cast throws; the current key and the tapped section's
     * type are passed to the more screen.
     */
    private void skip(int type){
        // REQUEST_CODE_MORE identifies this result when it comes back to the hosting Activity.
        BlurrySearchMoreActivity.launchForResult((Activity) mContext,fromType,type,operationType,key,BlurrySearchHomeActivity.REQUEST_CODE_MORE);
    }

    /**
     * Callbacks to the host: click after every nested item tap, and selectItem only in operation
     * type 3.
     */
    public interface ClickListener{
        void click(String key);
        void selectItem(BlurryMatchResult item);
    }
}
