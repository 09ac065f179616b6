/*
 * Drives a four-stage order progress widget. createView inflates the layout and setRootView adopts
 * an existing one, and one of them must run first, because both call initView, which binds the
 * bar, labels, time texts and circles that setData writes to. setData turns a status code into a
 * step from 1 to 4. It then repaints circles, bar, label colors and time texts from that step
 * alone, so a later call fully replaces an earlier one. The constructor flag decides whether time
 * texts take part at all.
 */
package com.kakao.topbroker.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.customview.baseviewhold.BaseHolderView;

public class LayoutOrderProgress extends BaseHolderView {
    ProgressBar progressBar;

    TextView tv_des_one;
    TextView tv_des_two;
    TextView tv_des_three;
    TextView tv_des_four;

    TextView tv_time_one;
    TextView tv_time_two;
    TextView tv_time_three;
    TextView tv_time_four;

    ImageView iv_circle_one;
    ImageView iv_circle_two;
    ImageView iv_circle_three;
    ImageView iv_circle_four;

    View v_one_right;
    View v_two_left;
    View v_two_right;
    View v_three_left;
    View v_three_right;
    View v_four_left;
    /**
     * Fixed at construction; when false, every time text is GONE whatever the step.
     */
    private boolean isShowTimeTv = false;

    public LayoutOrderProgress(boolean showTv) {
        isShowTimeTv = showTv;
    }

    @Override
    public View createView(Context context) {
        rootView = View.inflate(context, R.layout.order_progress, null);
        initView(rootView);
        return rootView;
    }

    @Override
    public void setRootView(View rootView) {
        this.rootView = rootView;
        initView(rootView);
    }

    /**
     * Example: status 3 gives step 2, so circles one and two are marked, the bar sits at 50,
     * labels one and two take their active colors, and only the second time text shows the
     * formatted time.
     */
    public void setData(String time, int progressStatus){
        int step = 0;
        switch (progressStatus) {
            case 1:
            case 7:
            case 9:
                step = 1;
                break;
            case 2:
            case 3:
            case 4:
                step = 2;
                break;
            case 5:
            case 6:
                step = 3;
                break;
            // Any status not listed, including 0, negatives and 8, lands on the last step.
            default:
                step = 4;
                break;
        }

        // The first circle is marked on every call; each other circle lights up once the step has
        // reached its position.
        setCircleBg(iv_circle_one, true);
        setCircleBg(iv_circle_two, step > 1);
        setCircleBg(iv_circle_three, step > 2);
        setCircleBg(iv_circle_four, step > 3);

        switch (step){
            case 1:
                progressBar.setProgress(0);
                break;
            case 2:
                progressBar.setProgress(50);
                break;
            case 3:
                // Steps 3 and 4 both use 99, so the bar alone cannot tell them apart; the circles
                // and label colors do.
                progressBar.setProgress(99);
                break;
            case 4:
                progressBar.setProgress(99);
                break;
        }
        // 第一个固定为浅绿
        tv_des_one.setTextColor(Color.parseColor("#74C348"));
        // Labels two to four switch from the shared inactive color to their own color once the
        // step reaches them.
        tv_des_two.setTextColor(step > 1 ? Color.parseColor("#0091E8") : Color.parseColor("#999999"));
        tv_des_three.setTextColor(step > 2 ? Color.parseColor("#FF801A") : Color.parseColor("#999999"));
        tv_des_four.setTextColor(step > 3 ? Color.parseColor("#FF801A") : Color.parseColor("#999999"));

        // Only the time text at the current step gets the value; the rest become INVISIBLE or GONE
        // depending on the constructor flag.
        setTimeText(tv_time_one, step == 1, time);
        setTimeText(tv_time_two, step == 2, time);
        setTimeText(tv_time_three, step == 3, time);
        setTimeText(tv_time_four, step == 4, time);
    }

    /**
     * Called by both createView and setRootView. A view without these ids leaves the fields null,
     * and setData would then throw a NullPointerException.
     */
    private void initView(View rootView) {

        progressBar = rootView.findViewById(R.id.pb_order);

        tv_des_one = rootView.findViewById(R.id.tv_des_one);
        tv_des_two = rootView.findViewById(R.id.tv_des_two);
        tv_des_three = rootView.findViewById(R.id.tv_des_three);
        tv_des_four = rootView.findViewById(R.id.tv_des_four);

        tv_time_one = rootView.findViewById(R.id.tv_time_one);
        tv_time_two = rootView.findViewById(R.id.tv_time_two);
        tv_time_three = rootView.findViewById(R.id.tv_time_three);
        tv_time_four = rootView.findViewById(R.id.tv_time_four);

        iv_circle_one = rootView.findViewById(R.id.iv_circle_one);
        iv_circle_two = rootView.findViewById(R.id.iv_circle_two);
        iv_circle_three = rootView.findViewById(R.id.iv_circle_three);
        iv_circle_four = rootView.findViewById(R.id.iv_circle_four);
    }

    /**
     * Swaps the circle drawable between its reached and not-reached variants.
     */
    private void setCircleBg(ImageView imageView , boolean isBlue){
        imageView.setBackgroundResource(isBlue ? R.drawable.order_blue_cicle : R.drawable.order_gray_cicle);
    }

    private void setLineViewBg(View view , boolean isBlue){
        view.setBackgroundResource(isBlue ? R.color.blue : R.color.cl_e4e4e4);
    }

    private void setTimeText(TextView tv , boolean setShow , String time){
        if(isShowTimeTv){
            if(setShow){
                tv.setVisibility(View.VISIBLE);
                try {
                    // Expects "yyyy-MM-dd HH:mm:ss" and shows "MM/dd HH:mm". A null or differently
                    // shaped value throws here, and the label is cleared.
                    String[] times = time.split(" ");
                    String[] times1 = times[0].split("-");
                    String[] times2 = times[1].split(":");
                    tv.setText(times1[1] + "/" + times1[2] + " " + times2[0] + ":" + times2[1]);
                } catch (Exception e) {
                    tv.setText("");
                }
            }else{
                // INVISIBLE keeps the text's space in the layout, unlike the GONE used when times
                // are switched off.
                tv.setVisibility(View.INVISIBLE);
            }
        }else{
            tv.setVisibility(View.GONE);
        }
    }

}
