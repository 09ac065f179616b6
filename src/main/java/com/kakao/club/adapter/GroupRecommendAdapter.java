/*
 * Shows recommended groups as reused rows, each with the group's background image and title.
 * Items, the inflater and the callback setup all come from AbstractAdapter; this class only binds
 * a row. It is marked deprecated.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.club.vo.group.ClubgroupVO;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

/**
 * 推荐圈子Adapter
 */
@Deprecated
public class GroupRecommendAdapter extends AbstractAdapter<ClubgroupVO> {
    /**
     * Holds no state of its own; the context and handler go only to the superclass.
     */
    public GroupRecommendAdapter(Context activity, Handler handler) {
        super(activity, handler);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated with the inherited inflater and tagged with a holder; recycled
        // rows reuse the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_circle_recommend, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClubgroupVO clubgroupVO = getItem(position);
        // de_pic is the fallback image passed to ImageLoaderUtils for the background.
        ImageLoaderUtils.loadImageDefault(clubgroupVO.backgroundImage, holder.ivCircle, R.drawable.de_pic);
        holder.tvCircleName.setText(clubgroupVO.title);
        return convertView;
    }

    /**
     * Holds the row views looked up once per inflated row; tvParticiCount is declared but never
     * looked up here.
     */
    private static class ViewHolder {
        //圈子图片
        ImageView ivCircle;
        //圈子名
        TextView tvCircleName;
        //圈子参与人
        TextView tvParticiCount;

        public ViewHolder(View convertView) {
            ivCircle = (ImageView) convertView.findViewById(R.id.iv_circle);
            tvCircleName = (TextView) convertView.findViewById(R.id.tv_circle_name);
        }
    }
}
