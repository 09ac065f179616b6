/*
 * Shows the home page's configured entries (HomeAppConfigModule) as cards and sizes each card from
 * the screen width at bind time, using margins that are read once in the constructor. GRID mode
 * lays cards out in two columns. HORIZONTAL mode gives the first and last items outer margins and
 * the rest half-gaps. getLines measures the longest title once, through getMaxTitle, and caches
 * whether it needs one line or two.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.HomeAppConfigModule;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 *  @Describe 首页运营数据
 */
public class HomeConfiguredInfoAdapter extends CommonRecyclerviewAdapter<HomeAppConfigModule>{

    /**
     * Cached result of getLines; it only holds the measured value after hasCalculation becomes
     * true.
     */
    private int lines=1;//1行，2行
    /**
     * Nothing shown resets this, so getLines keeps its first result even if the items change
     * afterwards.
     */
    private boolean hasCalculation = false;

    /**
     * Pixel margins, all filled in by initMargin before any bind.
     */
    private int leftMargin = 0;
    private int rightMargin = 0;
    private int midMargin = 0;
    /**
     * Chooses which branch convert takes; the constructor's argument replaces this default.
     */
    private int type =HORIZONTAL;

    public static final int HORIZONTAL =2;//横着
    public static final int GRID =1;//两列
    public static final int GRID_SPAN_COUNT =2;//两列

    public HomeConfiguredInfoAdapter(Context context,int type) {
        super(context, R.layout.item_home_configured_info);
        this.type =type;
        // Runs after super(...) because initMargin reads dimensions through mContext.
        initMargin();
    }

    @Override
    protected void convert(ViewRecycleHolder holder, HomeAppConfigModule bean, int position) {
        RelativeLayout rl_content=holder.getView(R.id.rl_content);
        ImageView img=holder.getView(R.id.img);

        RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams) rl_content.getLayoutParams();
        RelativeLayout.LayoutParams lp2 =(RelativeLayout.LayoutParams) img.getLayoutParams();

        if(type ==GRID){

            // With two columns the remainder is 0 or 1; for example, position 5 gives column 1, so
            // it is the right-hand card.
            int column = position % GRID_SPAN_COUNT;// 所在列

            if (column == 0) {// 第一列
                lp.setMargins(leftMargin, 0, midMargin, 0);
            } else {
                if (column == 1) {// 最后一列
                    lp.setMargins(midMargin, 0, rightMargin, 0);
                } else {
                    lp.setMargins(midMargin, 0, midMargin, 0);
                }
            }

            // Splits the width left after the outer margins and two half-gaps between two columns;
            // with a 1080 px screen, 30 px sides and a 22 px midMargin, (1080-30-30-44)/2 = 488.
            lp.width =(AbScreenUtil.getScreenWidth()-leftMargin-rightMargin-midMargin*2)/GRID_SPAN_COUNT;
            lp2.width = lp.width;
            // The image keeps a 3:2 ratio, and integer division truncates, so 488 gives a height
            // of 325.
            lp2.height = lp.width*2/3;

        }else{

            // A single-item list takes this first branch, so it never gets rightMargin.
            if (position == 0) {// 第一个
                lp.setMargins(leftMargin, 0, midMargin, 0);
            } else if(position == getItemCount() - 1){// 最后一个
                lp.setMargins(midMargin, 0, rightMargin, 0);
            }else{
                lp.setMargins(midMargin, 0, midMargin, 0);
            }

            // Unlike GRID, this subtracts four half-gaps and another 15 dp rather than
            // rightMargin; for example, (1080-30-88-45)/2 = 458.
            lp.width =(AbScreenUtil.getScreenWidth()-leftMargin-midMargin*4-AbScreenUtil.dip2px(15))/2;
            lp2.width = lp.width;
            lp2.height = lp.width*2/3;
        }
        rl_content.setLayoutParams(lp);


        holder.setText(R.id.title,bean.getTitle());
        holder.setText(R.id.sub_title,bean.getSubTitle());
        // The subtitle view is hidden when the text is null or empty, so no blank line takes up
        // space.
        holder.setVisible(R.id.sub_title,!TextUtils.isEmpty(bean.getSubTitle()));
        holder.setVisible(R.id.img_video,bean.isVideo());

        AbImageDisplay.displayImage(bean.getCoverUrl(), (ImageView) holder.getView(R.id.img));
    }

    /**
     * 初始化间距
     */
    private void initMargin() {
        // Left and right use the same dimension resource, so the outer margins are symmetric.
        leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.home_margin_configured_left_right);
        rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.home_margin_configured_left_right);
        // Each card side gets half of 15 dp, so two neighbouring cards are about 15 dp apart.
        midMargin = AbScreenUtil.dip2px(15) / 2;
    }

    /**
     * 获取文本最小行数
     * @param textView
     * @return
     */
    private int getLines(TextView textView){
        // Measures only on the first call and returns the cached count afterwards.
        if (!hasCalculation) {
            // 获取文本所占的宽度
            float width = textView.getPaint().measureText(getMaxTitle());

            // The measured pixel width is compared with 160 dp converted to pixels; anything wider
            // counts as two lines.
            if(width >AbScreenUtil.dip2px(160)){
                lines =2;
            }else{
                lines =1;
            }

            hasCalculation = true;
        }
        return lines;
    }

    /**
     * @return 获取最长的字符
     */
    private String getMaxTitle(){
        // Starts empty, so null titles are skipped, and with an empty list the result is "". Ties
        // keep the earlier title, and length counts characters, not rendered width.
        String rltStr ="";

        for(int i=0;i<getItemCount();i++) {
            String title =getItem(i).getTitle();
            if(title !=null && title.length() > rltStr.length()){
                rltStr =title;
            }
        }
        return rltStr;
    }
}
