/*
 * Renders a fixed-size share card. One of four layouts is inflated as the card's only child, and
 * its widgets are bound to the fields. refreshData then fills those widgets from a NewsLiveShare
 * and from the current user's broker name and phone. The fields point into whichever view initView
 * last bound, so createByPosition or refreshByPosition must run before refreshData.
 */
package com.kakao.topbroker.support.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.version6.NewsLiveShare;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.telnono.main.baseplatform.util.BitmapUtil;
import com.xg.photoselectlibrary.ImageUtil;

import java.util.List;

public class ShareView extends RelativeLayout {

    /**
     * Kept from every constructor because createByPosition inflates layouts with it.
     */
    private Context mContext;

    private TextView tv_label;
    private TextView tv_theme;
    private TextView tv_content;
    private TextView tv_customer, tv_building;

    private TextView tv_price;
    private ImageView iv_qrcode, iv_building;

    ImageUtil imageUtil;


    public ShareView(Context context) {
        super(context);
        mContext = context;
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Adds layout_share1 as the first child without calling initView, so the widget fields
        // stay null until a layout is created by position.
        LayoutInflater.from(mContext).inflate(R.layout.layout_share1, this);
        imageUtil = new ImageUtil(context);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {//设置固定宽高
        // Ignores the parent's specs and forces both width and height to exact pixel sizes from
        // the dimen resources, so the card always measures the same.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.credit_share_pic_width1),
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.credit_share_pic_height1)
                , MeasureSpec.EXACTLY));
    }


    public void refreshByPosition(int position) {
        // Every current child is dropped first, including the constructor's layout_share1, so the
        // card holds only the new layout, stretched to fill it.
        removeAllViews();
        addView(createByPosition(position), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View createByPosition(int position) {
        // Positions other than 1–4 fall back to layout_share2; for example, position 0 or 5 gives
        // the same layout as position 2.
        int layoutId = R.layout.layout_share2;
        switch (position) {
            case 1:
                layoutId = R.layout.layout_share1;
                break;
            case 2:
                layoutId = R.layout.layout_share2;
                break;
            case 3:
                layoutId = R.layout.layout_share3;
                break;
            case 4:
                layoutId = R.layout.layout_share4;
                break;
        }

        // Inflated with no parent, so the caller supplies the layout params; refreshByPosition
        // uses MATCH_PARENT in both directions.
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);

        // Rebinds the fields to this view even if the caller never attaches it, so later
        // refreshData calls write into this view.
        initView(view);
        return view;
    }

    /**
     * Looks up the same ids in whatever layout is passed. An id the layout lacks leaves its field
     * null, and refreshData calls setText on it without a check.
     */
    public void initView(View view) {
        tv_label = (TextView) view.findViewById(R.id.tv_label);
        tv_theme = (TextView) view.findViewById(R.id.tv_theme);
        tv_content = (TextView) view.findViewById(R.id.tv_content);

        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_customer = (TextView) view.findViewById(R.id.tv_customer);
        tv_building = (TextView) view.findViewById(R.id.tv_building);
        iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        iv_building = (ImageView) view.findViewById(R.id.iv_building);
        iv_building = (ImageView) view.findViewById(R.id.iv_building);

    }


    public void refreshData(NewsLiveShare liveShare, ACallBack back) {
        // The user and every bound field are dereferenced without null checks.
        BrokerDetailBean user = AbUserCenter.getUser();

        tv_label.setText(getProperty(liveShare.getPropertyTypes()));
        // An empty or null theme shows the fixed placeholder text instead.
        tv_theme.setText(TextUtils.isEmpty(liveShare.getTheme()) ? "分享主题" : liveShare.getTheme());
        tv_content.setText(liveShare.getDetail());
        tv_customer.setText(user.getBrokerName() + " " + user.getPhone());
        tv_building.setText(liveShare.getName());

        // Builds a 300dp square bitmap from the share URL and shows it after BitmapUtil.small with
        // 100dp; when createImage returns null, the image view keeps what it showed before.
        Bitmap map = BitmapUtil.createImage(liveShare.getShareUrl(), AbScreenUtil.dip2px(300), AbScreenUtil.dip2px(300), 1);
        if (map != null)
            iv_qrcode.setImageBitmap(BitmapUtil.small(map, AbScreenUtil.dip2px(100)));

        // The caller's callback is handed to the logo load rather than called here.
        AbImageDisplay.displayImage(liveShare.getLogo(), iv_building, back);

        // A null or empty price is written as an empty string instead of passing the raw value to
        // setText.
        if (TextUtils.isEmpty(liveShare.getAvgPrice())) {
            tv_price.setText("");
        } else {
            tv_price.setText(liveShare.getAvgPrice());
        }

    }


    /**
     * Returns only the first property type, or an empty string for a null or empty list; for
     * example, ["A", "B"] gives "A".
     */
    public String getProperty(List<String> type) {
        if (type == null || type.size() <= 0)
            return "";
        return type.get(0);
    }
}
