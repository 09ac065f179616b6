/*
 * A RecyclerView adapter that renders a customer's follow-up timeline as mixed rows, with one
 * delegate for each group of follow type codes: a day header (0), a closing bottom row (99), text
 * rows (5, 6, 7), voice records (9), picture grids (8) and appointment rows (1 to 4). Each
 * delegate's convert fills its layout from the bean. Every content row also calls initDel, which
 * shows or hides that row's delete control. Taps on delete, record and header controls go to one
 * shared listener with a view id and the holder, so the host decides what each tap means. The
 * header's more/delete toggle keeps its state in the bean's isMore flag and runs two rotation
 * animations. The closing animation tells the listener only after it ends.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.TextView;

import com.common.support.view.MultiGridView;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerFollowDetailBean;
import com.kakao.topbroker.bean.get.FollowPictureBean;
import com.kakao.topbroker.bean.post.FollowRequestBean;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.KJActivityManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * @desction: 客户跟进列表类型
 */

public class CustomerFollowDetailAdapter extends MultiItemTypeRecyclerAdapter<CustomerFollowDetailBean> {
    /**
     * Shared by every delegate and helper below. While null, taps that would report to it do
     * nothing.
     */
    private OnAdapterClickListener<CustomerFollowDetailBean> listener;

    /**
     * Click handlers read the field when tapped, not when bound, so this can be called before or
     * after items are shown.
     */
    public void setListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each delegate claims rows by follow type code. The codes the delegates accept don't overlap,
     * so no bean matches two layouts.
     */
    public CustomerFollowDetailAdapter(final Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<CustomerFollowDetailBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_customer_follow_detail_header;
            }

            @Override
            public boolean isForViewType(CustomerFollowDetailBean item, int position) {
                // Code 0 marks a day header row.
                return item.getFollowType() == 0;
            }

            @Override
            public void convert(final ViewRecycleHolder holder, final CustomerFollowDetailBean customerFollowBean, int position) {
                initHeader(holder, customerFollowBean, context);
            }
        });
        addItemViewDelegate(new ItemViewDelegate<CustomerFollowDetailBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_customer_follow_detail_bottom;
            }

            @Override
            public boolean isForViewType(CustomerFollowDetailBean item, int position) {
                // Code 99 marks the closing row. Its convert only styles the background and reads
                // nothing from the bean.
                return item.getFollowType() == 99;
            }

            @Override
            public void convert(ViewRecycleHolder holder, final CustomerFollowDetailBean customerFollowBean, int position) {
                setBottomDrawable(holder, context);
            }
        });
        addItemViewDelegate(new ItemViewDelegate<CustomerFollowDetailBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_customer_follow_word;
            }

            @Override
            public boolean isForViewType(CustomerFollowDetailBean item, int position) {
                // Codes 5, 6 and 7 all use the text layout. Only code 5 is formatted differently.
                return (item.getFollowType() == 7) || (item.getFollowType() == 5) || (item.getFollowType() == 6);
            }

            @Override
            public void convert(final ViewRecycleHolder holder, final CustomerFollowDetailBean customerFollowBean, int position) {
                initDel(holder, customerFollowBean, context);
                String createTime = customerFollowBean.getCreateTime();
                // Codes 7 and 6 show the remark text as it is. Code 5 treats the remark as a
                // numeric level code.
                if (customerFollowBean.getFollowType() == 7) {
                    holder.setText(R.id.tv_content, customerFollowBean.getRemark());
                } else if (customerFollowBean.getFollowType() == 6) {
                    holder.setText(R.id.tv_content, customerFollowBean.getRemark());
                } else {
                    // The remark must parse as an integer, or parseInt throws
                    // NumberFormatException. For example, a remark of "3" becomes "C" through
                    // getLevel before it is inserted into the format string.
                    String current = String.format(BaseLibConfig.getString(R.string.tb_customer_level_change),getLevel(Integer.parseInt(customerFollowBean.getRemark())));
                    SpannableStringBuilder builder = new SpannableStringBuilder(current);
                    // The colour spans use fixed character offsets: 0 to 6 is grey and 8 to 11 is
                    // orange. The formatted text must therefore be at least 11 characters long.
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sys_grey_1)), 0, 6, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sys_orange)), 8, 11, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) holder.getView(R.id.tv_content)).setText(builder);
                }

                // Only the clock time of createTime is shown on content rows. The date comes from
                // the header row.
                holder.setText(R.id.tv_time, LocaleUtils.getCurrentTime(createTime, "HH:mm"));
            }
        });
        addItemViewDelegate(new ItemViewDelegate<CustomerFollowDetailBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_customer_follow_record;
            }

            @Override
            public boolean isForViewType(CustomerFollowDetailBean item, int position) {
                // Code 9 marks a voice record row.
                return item.getFollowType() == 9;
            }

            @Override
            public void convert(final ViewRecycleHolder holder, final CustomerFollowDetailBean customerFollowBean, int position) {
                initDel(holder, customerFollowBean, context);
                String createTime = customerFollowBean.getCreateTime();


                // The bubble width grows with the voice length. See setRecordDrawable for the
                // formula.
                setRecordDrawable(holder, context, customerFollowBean.getFollowVoice().getVoiceLength());
                setRecordDuration(holder, customerFollowBean.getFollowVoice().getVoiceLength());
                holder.setText(R.id.tv_time, LocaleUtils.getCurrentTime(createTime, "HH:mm"));
                // The bean's play flag, not the view, decides which icon shows. A recycled view is
                // redrawn from the flag on every bind.
                if (customerFollowBean.isRcordPlay()) {
                    holder.setVisible(R.id.iv_record_play,true);
                    holder.setVisible(R.id.iv_record,false);
                    // The background of iv_record_play must be an AnimationDrawable, or this cast
                    // fails.
                    AnimationDrawable animation = (AnimationDrawable) holder.getView(R.id.iv_record_play).getBackground();
                    animation.start();
                } else {
                    // The animation is stopped on rows that are not playing. A view recycled from
                    // a playing row would otherwise keep animating.
                    AnimationDrawable animation = (AnimationDrawable) holder.getView(R.id.iv_record_play).getBackground();
                    animation.stop();
                    holder.setVisible(R.id.iv_record_play,false);
                    holder.setVisible(R.id.iv_record,true);
                }
                // The listener receives R.id.fl_record, the id of the tapped view, plus this row's
                // holder.
                holder.setOnClickListener(R.id.fl_record, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onclick(v.getId(), holder);
                        }
                    }
                });
            }
        });
        addItemViewDelegate(new ItemViewDelegate<CustomerFollowDetailBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_customer_follow_picture;
            }

            @Override
            public boolean isForViewType(CustomerFollowDetailBean item, int position) {
                // Code 8 marks a picture row.
                return item.getFollowType() == 8;
            }

            @Override
            public void convert(final ViewRecycleHolder holder, final CustomerFollowDetailBean customerFollowBean, int position) {
                initDel(holder, customerFollowBean, context);
                String createTime = customerFollowBean.getCreateTime();
                MultiGridView gridView = (MultiGridView) holder.getView(R.id.addPicGridView);
                // A new grid adapter is made on every bind, so pictures from an earlier bean never
                // remain in a recycled grid.
                final PictureAdapter adapter = new PictureAdapter(context, AbScreenUtil.getDisplayWidth(60));
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, ActivityBigPic.class);
                        ArrayList<String> imgsArry = new ArrayList<>();
                        for (FollowPictureBean bean : customerFollowBean.getFollowPicture()) {
                            imgsArry.add(bean.getPictureUrl());
                        }
                        intent.putStringArrayListExtra("imgsUrl", imgsArry);
                        intent.putExtra("whichPhoto", position);
                        intent.putExtra("needSend", true);
                        KJActivityManager.create().goTo((Activity) context, intent);
                    }
                });
                // Opens the large-picture screen with every full-size URL and the tapped grid
                // index as whichPhoto. The context must be an Activity for the cast to hold.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, ActivityBigPic.class);
                        ArrayList<String> imgsArry = new ArrayList<>();
                        for (FollowPictureBean bean : customerFollowBean.getFollowPicture()) {
                            imgsArry.add(bean.getPictureUrl());
                        }
                        intent.putStringArrayListExtra("imgsUrl", imgsArry);
                        intent.putExtra("whichPhoto", position);
                        intent.putExtra("needSend", true);
                        KJActivityManager.create().goTo((Activity) context, intent);
                    }
                });

                // The grid shows small URLs, while the viewer gets full URLs. Both lists are built
                // in getFollowPicture order, so a grid position indexes the same picture in the
                // viewer.
                ArrayList<String> smallUrl = new ArrayList<>();
                for (FollowPictureBean bean : customerFollowBean.getFollowPicture()) {
                    smallUrl.add(bean.getPictureSmallUrl());
                }
                adapter.replaceAll(smallUrl);

                holder.setText(R.id.tv_time, LocaleUtils.getCurrentTime(createTime, "HH:mm"));

            }
        });
        addItemViewDelegate(new ItemViewDelegate<CustomerFollowDetailBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_customer_follow_appoint;
            }

            @Override
            public boolean isForViewType(CustomerFollowDetailBean item, int position) {
                // Codes 1 to 4 share the appointment layout. The switch below tells them apart.
                return item.getFollowType() == 1 || item.getFollowType() == 2 || item.getFollowType() == 3 || item.getFollowType() == 4;
            }

            @Override
            public void convert(final ViewRecycleHolder holder, final CustomerFollowDetailBean customerFollowBean, int position) {
                initDel(holder, customerFollowBean, context);
                String createTime = customerFollowBean.getCreateTime();
                // showBuildings accepts a null remind, but the title line below calls
                // getFollowRemind().getPlanTime() directly. Appointment rows therefore need a
                // non-null remind.
                FollowRequestBean remind = customerFollowBean.getFollowRemind();
                String tv_appoint_title = "";
                // Each case sets the title label, icon, title colour and content. Cases 1 to 3
                // list building names, and case 4 shows the remind text instead. Only codes 1 to 4
                // reach this switch, because isForViewType filters the rest.
                switch (customerFollowBean.getFollowType()) {
                    case 1://约看房
                        tv_appoint_title = context.getString(R.string.custom_follow_detail_appoint_apply);
                        holder.setImageDrawable(R.id.iv_appoint, context.getResources().getDrawable(R.drawable.appointment_house));
                        holder.setTextColor(R.id.tv_appoint_title, context.getResources().getColor(R.color.sys_blue));
                        holder.setText(R.id.tv_appoint_content, showBuildings(remind).toString());
                        break;
                    case 2://预约到场
                        tv_appoint_title = context.getString(R.string.custom_follow_detail_appoint_book);
                        holder.setImageDrawable(R.id.iv_appoint, context.getResources().getDrawable(R.drawable.appointment_booking));
                        holder.setTextColor(R.id.tv_appoint_title, context.getResources().getColor(R.color.sys_orange));
                        holder.setText(R.id.tv_appoint_content, showBuildings(remind).toString());
                        break;
                    case 3://预约成交
                        tv_appoint_title = context.getString(R.string.custom_follow_detail_appoint_deal);
                        holder.setImageDrawable(R.id.iv_appoint, context.getResources().getDrawable(R.drawable.appointment_deal));
                        holder.setTextColor(R.id.tv_appoint_title, context.getResources().getColor(R.color.sys_red));
                        holder.setText(R.id.tv_appoint_content, showBuildings(remind).toString());
                        break;
                    case 4://预约通话
                        tv_appoint_title = context.getString(R.string.custom_follow_detail_appoint_call);
                        holder.setImageDrawable(R.id.iv_appoint, context.getResources().getDrawable(R.drawable.appointment_call));
                        holder.setTextColor(R.id.tv_appoint_title, context.getResources().getColor(R.color.sys_green));
                        holder.setText(R.id.tv_appoint_content, customerFollowBean.getFollowRemind().getRemindText());
                        break;
                }
                // The title is the type label, a space, then the planned time as MM-dd HH:mm. This
                // is separate from the creation time shown in tv_time.
                holder.setText(R.id.tv_appoint_title, tv_appoint_title + " " + LocaleUtils.getCurrentTime(customerFollowBean.getFollowRemind().getPlanTime(), "MM-dd HH:mm"));
                holder.setText(R.id.tv_time, LocaleUtils.getCurrentTime(createTime, "HH:mm"));
            }
        });
    }

    /**
     * The delete control's visibility is restored from isMore, so a recycled header matches its
     * bean's expanded state.
     */
    private void initHeader(final ViewRecycleHolder holder, final CustomerFollowDetailBean customerFollowBean, Context context) {
        setHeaderDrawable(holder, context);
        if (customerFollowBean.isMore()) {
            holder.setVisible(R.id.rl_follow_delete, true);
        } else {
            holder.setVisible(R.id.rl_follow_delete, false);
        }

        // If createTime fails to parse, the exception is thrown before any of the three texts is
        // set, and the stack trace is printed. The texts keep whatever the view already showed.
        try {
            Date date = AbStdDateUtils.getDate(customerFollowBean.getCreateTime());
            holder.setText(R.id.tv_day, AbStdDateUtils.getDayWithZero(date));
            holder.setText(R.id.tv_day_week, AbStdDateUtils.getWeekDayCN(date));
            holder.setText(R.id.tv_day_month, LocaleUtils.getCurrentTime(customerFollowBean.getCreateTime(), "yyyy年MM月"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The tap acts only when the header is collapsed. isMore is set before the animation
        // starts, and the delete control appears when the animation ends.
        holder.setOnClickListener(R.id.rl_follow_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!customerFollowBean.isMore()) {
                    customerFollowBean.setMore(true);
                    v.startAnimation(startBeginAnimation(context, holder));
                }

            }
        });

        // In delete mode this tap collapses the header. It clears isMore, hides the control and
        // plays the reverse rotation, and the listener hears rl_follow_delete only after that
        // animation ends. Outside delete mode the listener gets the tapped view's id,
        // R.id.rl_follow_delete, at once.
        holder.setOnClickListener(R.id.rl_follow_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerFollowBean.isInDel()) {
                    customerFollowBean.setMore(false);
                    holder.setVisible(R.id.rl_follow_delete, false);
                    holder.getView(R.id.rl_follow_more).startAnimation(startStopAnimation(context, holder));

                } else {
                    if (listener != null) {
                        listener.onclick(v.getId(), holder);
                    }
                }

            }
        });
    }

    /**
     * The delete control on a content row shows only while the bean is in delete mode. Its tap
     * reports R.id.rl_delete with the holder.
     */
    private void initDel(final ViewRecycleHolder holder, CustomerFollowDetailBean customerFollowBean, Context context) {
        if (customerFollowBean.isInDel()) {
            holder.setVisible(R.id.rl_delete, true);
            AbViewUtil.setOnclickLis(holder.getView(R.id.rl_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onclick(R.id.rl_delete, holder);
                    }
                }
            });
        } else {
            // It is hidden explicitly so that a recycled view from a row in delete mode does not
            // keep showing the control.
            holder.setVisible(R.id.rl_delete, false);
        }
    }

    /**
     * The radii array lists corners in GradientDrawable order: top-left, top-right, bottom-right,
     * bottom-left. Here only the two top corners are rounded.
     */
    private void setHeaderDrawable(final ViewRecycleHolder holder, Context context) {

        // White is used as the background colour.
        GradientDrawable back = new AbDrawableUtil(context)
                .setShape(GradientDrawable.RECTANGLE)
                .setBackgroundColor(R.color.sys_white)
                .setCornerRadii(new float[]{3, 3, 3, 3, 0, 0, 0, 0})
                .build();

        if (back != null)

        {
            holder.getView(R.id.follow_header_content).setBackgroundDrawable(back);

        }
    }

    /**
     * This mirrors setHeaderDrawable: only the two bottom corners are rounded.
     */
    private void setBottomDrawable(final ViewRecycleHolder holder, Context context) {

        GradientDrawable back = new AbDrawableUtil(context)
                .setShape(GradientDrawable.RECTANGLE)
                .setBackgroundColor(R.color.sys_white)
                .setCornerRadii(new float[]{0, 0, 0, 0, 3, 3, 3, 3})
                .build();
        if (back != null)

        {
            holder.getView(R.id.follow_bottom).setBackgroundDrawable(back);

        }
    }

    /**
     * The record bubble gets a light fill, a 1-unit outline and rounded corners, and its width
     * depends on the voice length.
     */
    private void setRecordDrawable(final ViewRecycleHolder holder, Context context, int length) {

        GradientDrawable back = new AbDrawableUtil(context)
                .setShape(GradientDrawable.RECTANGLE)
                .setBackgroundColor(R.color.cl_aed8fd)
                .setStroke(1, R.color.cl_3ea1f5)
                .setCornerRadii(6)

                .build();
        if (back != null)

        {
            holder.getView(R.id.fl_record).setBackgroundDrawable(back);
            // The layout params are changed in place and then set again, which makes the view take
            // the new width.
            ViewGroup.LayoutParams layoutParams = holder.getView(R.id.fl_record).getLayoutParams();
            // Width in dp is 2.5 per unit of length plus 80, then converted to pixels. For
            // example, a length of 10 gives 2.5 * 10 + 80 = 105 dp, and 0 gives the 80 dp minimum.
            layoutParams.width = AbScreenUtil.dip2px((float) (2.5 * length) + 80);
            holder.getView(R.id.fl_record).setLayoutParams(layoutParams);

        }
    }

    /**
     * Formats the voice length as a clock string capped at one minute.
     */
    private void setRecordDuration(final ViewRecycleHolder holder, int len) {
        String duration = "";
        // Any length of 60 or more shows "01:00". For example, 75 also shows "01:00".
        if (len >= 60) {
            duration = "01:00";
        } else if (len > 9) {
            duration = "00:" + len + "";
        } else if (len > -1) {
            duration = "00:0" + len + "";
        }

        holder.setText(R.id.tv_record_duration, duration);
    }

    /**
     * Joins building names with commas and no trailing comma; for example, names A and B give
     * "A,B". A null bean or null list gives an empty result.
     */
    private StringBuilder showBuildings(FollowRequestBean followRequestBean) {
        StringBuilder builder = new StringBuilder();
        // Both the bean and its building list are checked before any access. Either one being null
        // leaves the builder empty.
        if (AbPreconditions.checkNotNullRetureBoolean(followRequestBean) && AbPreconditions.checkNotNullRetureBoolean(followRequestBean.getCustomerBuild())) {
            int size = followRequestBean.getCustomerBuild().size();
            for (int i = 0; i < size; i++) {
                // The comma is added only before the last name, so three names A, B and C give
                // "A,B,C".
                builder.append(followRequestBean.getCustomerBuild().get(i).getBuildName()).append(i < size - 1 ? "," : "");
            }

        }
        return builder;
    }

    /**
     * Builds the expanding rotation for the header's more button. setFillAfter keeps the button in
     * its rotated end position after the animation finishes.
     */
    private Animation startBeginAnimation(final Context context, final ViewRecycleHolder holder) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotata_1);
        animation.setInterpolator(new LinearInterpolator()); // 不停顿
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The delete control appears only once the rotation has finished, not when the tap
                // happens.
                holder.setVisible(R.id.rl_follow_delete, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    /**
     * Builds the collapsing rotation for the more button. No fill-after is set, so the button
     * returns to its unrotated state when the animation ends.
     */
    private Animation startStopAnimation(final Context context, final ViewRecycleHolder holder) {

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotata_2);
        animation.setInterpolator(new LinearInterpolator()); // 不停顿
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The delete tap in delete mode is reported only after this animation ends. The
                // host sees the collapse finish before it acts on rl_follow_delete.
                if (listener != null) {
                    listener.onclick(R.id.rl_follow_delete, holder);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }
    /**
     * Maps a level code to a letter: 1 gives "A", 3 gives "C" and 4 gives "D". Every other value,
     * including 2, 0 and negatives, falls through to the default "B".
     */
    public String getLevel(int level){
        String str="B";
        switch (level) {
            case 1:
                str="A";
                break;
            case 3:
                str="C";
                break;
            case 4:
                str="D";
                break;
        }
        return str;
    }
}
