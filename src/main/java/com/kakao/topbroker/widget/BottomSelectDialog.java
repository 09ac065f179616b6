/*
 * Shows a full-screen panel of tappable options, laid out as an icon-and-label grid over a blurred
 * copy of the activity's window, which closes after a tap or on the close icon. Views exist only
 * after onCreate, which the platform runs on the first show(), so the plain show() must come
 * before doBlur and the four-argument show; the two static helpers keep that order. Each helper
 * builds its option list, then routes the tapped option to a screen by comparing its label with
 * the same string resources used to build it.
 */
package com.kakao.topbroker.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.BlurringView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.control.article.activity.ArticleListActivity;
import com.kakao.topbroker.control.article.activity.EditNewsActivity;
import com.kakao.topbroker.control.article.activity.GrabNewsActivity;
import com.kakao.topbroker.control.main.activity.ActAllBuildList;
import com.kakao.topbroker.control.main.activity.VillageListActivity;
import com.kakao.topbroker.control.secondhouse.RentHouseGuideActivity;
import com.kakao.topbroker.control.secondhouse.SecondHouseGuideActivity;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectDialog extends AlertDialog {

    /**
     * Holds the last listener passed to show; the item-click handler there reads the parameter,
     * which shadows this field.
     */
    private ClickListener clickListener;

    /**
     * Created on the first show call that has items and reused by later ones, whose models replace
     * the old list.
     */
    private MyAdapter myAdapter;

    private LinearLayout mLlParent;
    private TextView mTvTitle;
    private TextView mTvContent;
    private RecyclerView mRecycleView;
    private ImageView mImgClose;
    private BlurringView blurringView;

    public BottomSelectDialog(Context context) {
        super(context, R.style.CustomDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_select);
        // The window is given the application-panel type, the full-screen flag, match-parent size
        // on both axes and the AnimBottom enter and exit animation.
        if(getWindow()  != null){
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setWindowAnimations(R.style.AnimBottom);
        }
        initView();
    }

    private void initView(){

        mLlParent = (LinearLayout) findViewById(R.id.ll_parent);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
        mImgClose = (ImageView) findViewById(R.id.img_close);
        blurringView = (BlurringView) findViewById(R.id.blurring_view);


        // On API 22 and below the parent gets a plain white background in place of whatever the
        // layout sets.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            //低版本统一颜色
            mLlParent.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }

        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismiss();
            }
        });
    }

    /**
     * Does nothing when the dialog has not been created yet or models is null or empty, and in
     * that case title and content are left unchanged too. The grid gets min(size, 3) columns: five
     * models give 3 columns in rows of 3 and 2, and two models give 2 columns. A tap passes the
     * adapter's item at that position to the listener, if there is one, then dismisses.
     */
    public void show(String title, String content, List<Model> models, ClickListener clickListener){
        if(mRecycleView != null && models != null && models.size() >0){
            if(myAdapter == null){
                myAdapter = new MyAdapter(getContext());
            }
            this.clickListener = clickListener;

            RecyclerBuild build = new RecyclerBuild(mRecycleView);
            build.setGridLayout(models.size() < 3 ? models.size() : 3)
                    .bindAdapter(myAdapter, true)
                    .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                            if(clickListener != null){
                                clickListener.click(myAdapter.getItem(position));
                            }
                            dismiss();
                        }
                    });
            myAdapter.replaceAll(models);
            mTvTitle.setText(title);
            mTvContent.setText(content);
        }

    }

    /**
     * Hands the given view to the blurring view with a clip height of 10, then fades it in from
     * fully transparent to opaque over 500 ms; fillAfter keeps it opaque after the animation ends.
     * Skipped when called before onCreate, since blurringView is still null then.
     */
    public void doBlur(View view)
    {
        if(blurringView != null){
            blurringView.setBlurredView(view);
            blurringView.setClipHeight(10);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            blurringView.startAnimation(alphaAnimation);
            blurringView.setAnimation(alphaAnimation);
            blurringView.invalidate();
        }
    }

    /**
     * Fills each grid cell from one Model: its drawable goes into img_opera and its label into
     * tv_opera.
     */
    private class MyAdapter extends CommonRecyclerviewAdapter<Model>{

        public MyAdapter(Context context) {
            super(context, R.layout.dialog_bottom_select_item);
        }

        @Override
        protected void convert(ViewRecycleHolder holder, Model bean, int position) {
            holder.setImageResource(R.id.img_opera, bean.getImgRes());
            holder.setText(R.id.tv_opera, bean.getOperation());
        }
    }

    /**
     * Offers five listing types in the order added. Model is an inner class, so each one is built
     * through this dialog instance. The second option opens a web page at the address from
     * AppProfile. An option whose label matches no branch only dismisses, and labels must differ
     * because the first equal branch wins.
     */
    public static void showBuilding(final Activity activity){
        final BottomSelectDialog bottomSelectDialog = new BottomSelectDialog(activity);
        final List<Model> models = new ArrayList<>();
        models.add(bottomSelectDialog.new Model(R.drawable.btn_house, activity.getResources().getString(R.string.tb_micro_store_title_1)));
        models.add(bottomSelectDialog.new Model(R.drawable.btn_residence, activity.getResources().getString(R.string.tb_micro_store_title_3)));
        models.add(bottomSelectDialog.new Model(R.drawable.btn_village, activity.getResources().getString(R.string.tb_micro_store_title_5)));
        models.add(bottomSelectDialog.new Model(R.drawable.btn_2ndhand, activity.getResources().getString(R.string.tb_micro_store_title_2)));
        models.add(bottomSelectDialog.new Model(R.drawable.btn_letout, activity.getResources().getString(R.string.tb_micro_store_title_4)));
        // show() must run first: it triggers onCreate, which finds the views that doBlur and the
        // four-argument show depend on.
        bottomSelectDialog.show();
        VdsAgent.showDialog((Dialog) bottomSelectDialog);
        bottomSelectDialog.doBlur(activity.getWindow().getDecorView());
        bottomSelectDialog.show("添加房源", "选择你想要添加的房源类型",
                models, new ClickListener() {
                    @Override
                    public void click(Model model) {
                        // Dispatch compares labels, not positions, so reordering the list does not
                        // change which screen each option opens.
                        if(model.getOperation().equals(activity.getResources().getString(R.string.tb_micro_store_title_1))) {
                            ActAllBuildList.startActAllBuildList(activity, 0);
                        }else if(model.getOperation().equals(activity.getResources().getString(R.string.tb_micro_store_title_3))){
                            ActivityWebView.start(activity, AppProfile.getHttpAddress().getTravelAbroadMain(),"");
                        }else if(model.getOperation().equals(activity.getResources().getString(R.string.tb_micro_store_title_5))){
                            VillageListActivity.launch(activity);
                        }else if(model.getOperation().equals(activity.getResources().getString(R.string.tb_micro_store_title_2))){
                            SecondHouseGuideActivity.launch(activity);
                        }else if(model.getOperation().equals(activity.getResources().getString(R.string.tb_micro_store_title_4))){
                            RentHouseGuideActivity.launch(activity);
                        }
                    }
                });
    }

    /**
     * Offers three ways to add an article. The branches below test labels in a different order
     * from the list, which does not matter because matching is by text.
     */
    public static void showArticle(final Activity activity) {
        final BottomSelectDialog bottomSelectDialog = new BottomSelectDialog(activity);
        final List<Model> models = new ArrayList<>();
        models.add(bottomSelectDialog.new Model(R.drawable.btn_copynews, activity.getResources().getString(R.string.txt_news_grab_title)));
        models.add(bottomSelectDialog.new Model(R.drawable.btn_writenews, activity.getResources().getString(R.string.txt_add_news_title)));
        models.add(bottomSelectDialog.new Model(R.drawable.btn_newslist, activity.getResources().getString(R.string.txt_visit_all_news_title)));
        bottomSelectDialog.show();
        VdsAgent.showDialog((Dialog) bottomSelectDialog);
        bottomSelectDialog.doBlur(activity.getWindow().getDecorView());
        bottomSelectDialog.show("添加资讯", "选择你想要添加资讯的方式",
                models, new ClickListener() {
                    @Override
                    public void click(Model model) {
                        if(model.getOperation().equals(activity.getResources().getString(R.string.txt_add_news_title))){
                            EditNewsActivity.launch(activity);
                        }else if(model.getOperation().equals(activity.getResources().getString(R.string.txt_news_grab_title))){
                            GrabNewsActivity.launch(activity);
                        }else if(model.getOperation().equals(activity.getResources().getString(R.string.txt_visit_all_news_title))){
                            ArticleListActivity.launch(activity);
                        }
                    }
                });
    }

    /**
     * Receives the tapped option just before the dialog dismisses itself.
     */
    public interface ClickListener{
        void click(Model model);
    }

    /**
     * Pairs a drawable resource id with a display label; the static helpers also use the label as
     * the key that picks which screen to open.
     */
    public class Model{

        private int imgRes;
        private String operation;

        public Model(int imgRes, String operation) {
            this.imgRes = imgRes;
            this.operation = operation;
        }

        public int getImgRes() {
            return imgRes;
        }

        public void setImgRes(int imgRes) {
            this.imgRes = imgRes;
        }

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }
    }


}
