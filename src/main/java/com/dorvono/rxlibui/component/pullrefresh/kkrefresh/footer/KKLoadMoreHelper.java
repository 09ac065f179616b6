/*
 * Load-more footer that shows its state with a tip text and a progress image held in a
 * SimpleViewSwithcer. The constructor inflates the progress image once. init adds the footer
 * layout through the adder, finds its views and hides the progress. The show methods then switch
 * the tip text and progress visibility for the normal, no-more, loading and failed states. Tip
 * strings come from BaseLibConfig.getContext() rather than the constructor's context.
 */
package com.dorvono.rxlibui.component.pullrefresh.kkrefresh.footer;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.pullrefresh.loadmore.ILoadMoreViewFactory;
import com.dorvono.rxlibui.component.pullrefresh.utils.SimpleViewSwithcer;
import com.telnono.main.baseplatform.R;

/**
 *   KK风格加载更多
 */

public class KKLoadMoreHelper implements ILoadMoreViewFactory.ILoadMoreView
{
    private TextView tv_loadmore_tip;
    private SimpleViewSwithcer svs_loadmore_progress;
    private ImageView progressView;


    protected View footerView;
    private Context mContext;

    /**
     * The views used by the show methods are only found in init, so init must run before any show
     * method or setFooterVisibility.
     */
    public KKLoadMoreHelper(Context context)
    {
        mContext = context;
        // The cast needs the root of common_tips_loading to be an ImageView; the same instance is
        // reused for every loading display.
        progressView = (ImageView)View.inflate(mContext, R.layout.common_tips_loading, null);
    }

    @Override
    public void init(ILoadMoreViewFactory.FootViewAdder adder, View.OnClickListener onClickLoadMoreListener)
    {
        // The adder supplies the inflated footer root, and the tip and switcher are looked up
        // inside it.
        footerView = adder.addFootView(R.layout.common_kk_loadmore_layout);

        tv_loadmore_tip = (TextView)footerView.findViewById(R.id.tv_loadmore_tip);
        svs_loadmore_progress = (SimpleViewSwithcer)footerView.findViewById(R.id.svs_loadmore_progress);
        // The progress image stays hidden until showLoading makes it visible.
        svs_loadmore_progress.setView(progressView);
        svs_loadmore_progress.setVisibility(View.GONE);
    }

    @Override
    public void showNormal()
    {
        svs_loadmore_progress.setVisibility(View.GONE);
        tv_loadmore_tip.setText(BaseLibConfig.getContext().getText(R.string.pull_loadmore_compile));
    }

    /**
     * The tip becomes empty text while the footer itself stays visible; only setFooterVisibility
     * hides the footer.
     */
    @Override
    public void showNomore()
    {
        tv_loadmore_tip.setText("");
        svs_loadmore_progress.setVisibility(View.GONE);
    }

    /**
     * The cast throws if the progress image's drawable is not an AnimationDrawable. The animation
     * is started before the switcher is shown.
     */
    @Override
    public void showLoading()
    {
        ((AnimationDrawable)progressView.getDrawable()).start();
        svs_loadmore_progress.setVisibility(View.VISIBLE);
        tv_loadmore_tip.setText(BaseLibConfig.getContext().getText(R.string.pull_loadmore_loading_tip));
    }

    @Override
    public void showFail(Exception e)
    {
        tv_loadmore_tip.setText(BaseLibConfig.getContext().getText(R.string.load_fail));
        svs_loadmore_progress.setVisibility(View.GONE);
    }

    @Override
    public void setFooterVisibility(boolean visibility)
    {
        // GONE removes the footer from layout, so it takes no space, unlike INVISIBLE.
        footerView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

}
