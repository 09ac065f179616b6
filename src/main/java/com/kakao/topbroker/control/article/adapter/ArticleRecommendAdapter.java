/*
 * Binds the horizontal strip of label cards inside a recommendation row, each card with a name and
 * a picture, and opens a label's landing page when its card is tapped. The adapter itself is the
 * click listener and finds the tapped label through the tag set during binding.
 */
package com.kakao.topbroker.control.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.LabelBean;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class ArticleRecommendAdapter extends CommonRecyclerviewAdapter<LabelBean>  implements View.OnClickListener{


    public ArticleRecommendAdapter(Context context) {
        super(context, R.layout.item_article_list_recommend_item);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, LabelBean bean, int position) {

        holder.setText(R.id.tv_title, bean.getLabelName());
        AbImageDisplay.displayImage(bean.getLabelPicUrl(), (ImageView) holder.getView(R.id.img_pic));

        View view = holder.getView(R.id.rl_content);
        // Edge cards get extra padding: the first card has 20 dp on the left, the last has 15 dp
        // left and 20 dp right, and the others have 15 dp left. A one-item strip takes only the
        // first rule.
        if(position == 0){
            view.setPadding(AbScreenUtil.dip2px(20), 0, 0, 0);
        }else if(position == getItemCount() - 1){
            view.setPadding(AbScreenUtil.dip2px(15), 0, AbScreenUtil.dip2px(20),0);
        }else {
            view.setPadding(AbScreenUtil.dip2px(15), 0,0,0);
        }
        view.setOnClickListener(this);
        view.setTag(bean);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Views without a LabelBean tag are ignored. The context is cast to Activity for the
        // forward.
        if (view.getTag() != null && view.getTag() instanceof LabelBean) {
            LabelBean labelBean = (LabelBean) view.getTag();
            LandingPageUtils.labelForward((Activity) mContext, labelBean.getJumpUrl(),
                    labelBean.getLabelType(), labelBean.getLabelName(), labelBean.isNeedLogin());
        }
    }
}
