/*
 * Shows a list of buildings as non-scrolling cards inside this LinearLayout, and fills each card
 * from a BuildingViewItem. Callers push rows with refresh, read them back with getList and
 * register a CallBack to hear about taps. On each bind the inner adapter tags the delete, company
 * and contact views with that row's item, and three shared click listeners read the tag back to
 * find which item was hit. Delete removes the row here before it tells the callback, while company
 * and contact taps only report the item.
 */
package com.kakao.topbroker.support.view.buildingview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.common.component.optionview.OptionsView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.List;

public class BuildingView extends LinearLayout
{
    private RecyclerView recyclerView;
    private BuildingAdapter buildingAdapter;
    /**
     * Optional, since every listener checks it for null; before setCallBack is called, a delete
     * tap still removes the row.
     */
    private CallBack callBack;

    public BuildingView(Context context)
    {
        super(context);
        init(context);
    }

    public BuildingView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public BuildingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this. Inflating with this as the root attaches the layout straight
     * to the view, and the adapter must exist before refresh, getList or notifyDataSetChanged run.
     */
    private void init(Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_building_view, this);
        recyclerView = view.findViewById(R.id.recycler_view);

        buildingAdapter = new BuildingAdapter(context);
        new RecyclerBuild(recyclerView)
                .setLinearLayoutNoScroll()
                .bindAdapter(buildingAdapter, true);

    }

    public void setCallBack(CallBack callBack)
    {
        this.callBack = callBack;
    }

    /**
     * Returns the adapter's own data list, so it already lacks rows removed with the delete
     * button.
     */
    public List<BuildingViewItem> getList()
    {
        return buildingAdapter.getDatas();
    }

    public void refresh(List<BuildingViewItem> buildingList)
    {
        buildingAdapter.replaceAll(buildingList);
    }

    /**
     * For callers that changed items in place, for example a new company set on one item, so that
     * the cards bind again.
     */
    public void notifyDataSetChanged()
    {
        buildingAdapter.notifyDataSetChanged();
    }

    private class BuildingAdapter extends CommonRecyclerviewAdapter<BuildingViewItem>
    {
        BuildingAdapter(Context context)
        {
            super(context, R.layout.layout_building_view_item);
        }

        @Override
        protected void convert(final ViewRecycleHolder holder, BuildingViewItem item, int position)
        {
            TextView tvBuildingName = (TextView) holder.getView(R.id.tv_building_name);
            TextView tvBuildingTag = (TextView) holder.getView(R.id.tv_building_tag);
            TextView tvCommission = (TextView) holder.getView(R.id.tv_commission);
            ImageView imgDelete = (ImageView) holder.getView(R.id.img_delete);
            OptionsView opCompany = (OptionsView) holder.getView(R.id.op_company);
            OptionsView opContact = (OptionsView) holder.getView(R.id.op_contact);

            tvBuildingName.setText(item.getName());
            // The separator goes in only once the built string is non-empty, so ["A", "B", "C"]
            // becomes "A | B | C" and a leading empty tag adds no separator.
            String tags = "";
            // A null or empty tag list sets the label to an empty string, so a reused row does not
            // keep an earlier item's tags.
            if ((item.getTag() == null || item.getTag().size() <= 0))
            {
                tvBuildingTag.setText("");
            } else
            {
                //标签之间用 " | " 分隔
                for (String tag : item.getTag())
                {
                    if (!TextUtils.isEmpty(tags))
                    {
                        tags += " | ";
                    }
                    tags += tag;
                }
                tvBuildingTag.setText(tags);
            }

            tvCommission.setText(item.getCommission());
            opCompany.setRightText(item.getCompany());
            opContact.setRightText(item.getContact());

            // Each clickable view carries its row's item, so the shared listeners below find the
            // building without a position.
            imgDelete.setTag(item);
            opCompany.setTag(item);
            opContact.setTag(item);

            imgDelete.setOnClickListener(deleteClick);
            opCompany.setOnClickListener(companyClick);
            opContact.setOnClickListener(contactClick);

        }
    }

    /**
     * Ignores views with no BuildingViewItem tag. The row leaves the adapter before deleteBuild
     * runs, so the callback already sees the list without it.
     */
    private OnClickListener deleteClick = new OnClickListener()
    {
        @Override
        @Instrumented
        public void onClick(View v)
        {
            VdsAgent.onClick(this, v);
            if (v.getTag() == null || !(v.getTag() instanceof BuildingViewItem))
            {
                return;
            }
            BuildingViewItem buildingViewItem = (BuildingViewItem) v.getTag();
            buildingAdapter.remove(buildingViewItem);
            if (callBack != null)
            {
                callBack.deleteBuild(buildingViewItem);
            }
        }
    };

    /**
     * Only reports the tapped item; choosing a company is left to the callback.
     */
    private OnClickListener companyClick = new OnClickListener()
    {
        @Override
        @Instrumented
        public void onClick(View v)
        {
            VdsAgent.onClick(this, v);
            if (v.getTag() == null || !(v.getTag() instanceof BuildingViewItem))
            {
                return;
            }
            BuildingViewItem buildingViewItem = (BuildingViewItem) v.getTag();
            if (callBack != null)
            {
                callBack.selectAgentCompany(buildingViewItem);
            }
        }
    };

    /**
     * Only reports the tapped item; choosing a contact is left to the callback.
     */
    private OnClickListener contactClick = new OnClickListener()
    {
        @Override
        @Instrumented
        public void onClick(View v)
        {
            VdsAgent.onClick(this, v);
            if (v.getTag() == null || !(v.getTag() instanceof BuildingViewItem))
            {
                return;
            }
            BuildingViewItem buildingViewItem = (BuildingViewItem) v.getTag();
            if (callBack != null)
            {
                callBack.selectReception(buildingViewItem);
            }
        }
    };

    /**
     * Tap events for the host. When deleteBuild arrives, the row is already gone from this view.
     */
    public interface CallBack
    {
        void deleteBuild(BuildingViewItem item);

        void selectAgentCompany(BuildingViewItem item);

        void selectReception(BuildingViewItem item);
    }
}
