/*
 * Lists the ActivityEnvChange environments in a ListView, one row per Env with its name and a
 * selection icon. The child views are stored in a ViewHolder tag when the row is first inflated
 * and reused after that.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.finance.adapter.AbstractAdapter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.mine.activity.ActivityEnvChange;

public class EnvAdapter extends AbstractAdapter<ActivityEnvChange.Env>{


    public EnvAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call, but it is replaced by the cached one when
        // convertView is reused.
        ViewHolder holder=new ViewHolder();
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_env,null);
            holder.iv_tag=(ImageView)convertView.findViewById(R.id.iv_tag);
            holder.tv_showTag=(TextView)convertView.findViewById(R.id.tv_showTag);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        ActivityEnvChange.Env item=getItem(position);

        holder.tv_showTag.setText(item.getEnv());

        // Selected rows get ico_ok and all other rows get ico_ok_press. Both branches set the
        // drawable, and as the view background rather than its image, so a reused row never keeps
        // the previous icon.
        if(item.isSelect()){

            holder.iv_tag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ico_ok));
        }else{

            holder.iv_tag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ico_ok_press));
        }
        return convertView;
    }
    class ViewHolder{
        ImageView iv_tag;
        TextView tv_showTag;
    }
}
