/*
 * Lets the user step through a list of pictures passed in by Intent and give each one a tag,
 * either typed into a text field or picked from a three-column grid of preset tags. The picture
 * list is shared state: the banner shows it page by page, and the text field's watcher writes
 * every text change into the picture on the current page. Picking a preset tag fills the text
 * field and, after a short delay, moves to the next picture. The complete button stays disabled
 * until every picture has a non-empty tag, then returns the list to the caller as the activity
 * result.
 */
package com.kakao.topbroker.support.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.banner.ConvenientBanner;
import com.kakao.common.banner.holder.CBViewHolderCreator;
import com.kakao.common.banner.holder.Holder;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.component.wordfilter.StringLengthLimit;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 编辑图片，选择标签，加描述
 */
public class EditPicActivity extends CBaseActivity {

    /**
     * Intent extra keys. The first two carry the input list and the starting page, and
     * KEY_PIC_RESULT carries the tagged list back to the caller.
     */
    public static final String KEY_PIC = "basePictures";
    public static final String KEY_POS = "position";
    public static final String KEY_PIC_RESULT = "basePicturesResult";
    /**
     * Shared by the banner pages, the text watcher and the result Intent. The tag edited on screen
     * is stored on these objects.
     */
    private List<BasePicture> basePictureList;
    private int position;
    private TextView rightBtn;
    private ConvenientBanner<BasePicture> convenientBanner;
    private EditText editDec;
    private RecyclerView recycleView;
    private MyAdapter mAdapter;
    private TextView mTvNum;
    private List<String> tagStrings;

    /**
     * The list is cast to Serializable, so the List implementation passed in must itself be
     * serializable. The result comes back to the activity's onActivityResult with requestCode.
     */
    public static void launch(Activity activity, List<BasePicture> basePictures, int pos, int requestCode){
        Intent intent = new Intent(activity, EditPicActivity.class);
        intent.putExtra(KEY_PIC,(Serializable)basePictures);
        intent.putExtra(KEY_POS,pos);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Same as the other launch, but the result is delivered to the fragment's onActivityResult.
     */
    public static void launch(Activity activity,Fragment fragment, List<BasePicture> basePictures, int pos, int requestCode){
        Intent intent = new Intent(activity, EditPicActivity.class);
        intent.putExtra(KEY_PIC,(Serializable)basePictures);
        intent.putExtra(KEY_POS,pos);
        fragment.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_edit_pic);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this, false);
        headerBar.setLineVisibility(View.GONE).setTitle(R.string.txt_publish_to_select_tag)
                .setStatusBarTrans(true)
                .setNavigationBackButton(null, null);

        rightBtn = headerBar.getRightText();
        rightBtn.setText(R.string.sys_complete);
        rightBtn.setBackgroundResource(R.drawable.bg_headbar_right_enable);
        rightBtn.setTextColor(getResources().getColor(R.color.sys_white));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sends back the list as edited here. The caller should read the tags from this
                // result extra, not from its own list.
                Intent intent = new Intent();
                intent.putExtra(KEY_PIC_RESULT,(Serializable)basePictureList);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        if(getIntent() != null){
            basePictureList = (List<BasePicture>)getIntent().getSerializableExtra(KEY_PIC);
            position = getIntent().getIntExtra(KEY_POS,0);
            if(basePictureList != null){
                // An out-of-range start index falls back to the first picture, e.g. size 3 with
                // position 5 gives 0.
                if(position <0 || position > basePictureList.size()-1){
                    position = 0;
                }
            }else{
                position = 0;
            }
        }
        // Uses rightBtn, so initHeaderBar must have run before initView.
        setRightBtnEnable();

        convenientBanner = (ConvenientBanner)findViewById(R.id.view_page);
        editDec = (EditText)findViewById(R.id.edit_dec);
        recycleView = (RecyclerView)findViewById(R.id.recycle_view);
        mTvNum = (TextView)findViewById(R.id.tv_num);
        mAdapter = new MyAdapter(this);
        new RecyclerBuild(recycleView).setGridLayoutNoScroll(3)
                .bindAdapter(mAdapter, true).setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // Cancels any pending auto-advance so that quick repeated taps don't queue several
                // page moves.
                convenientBanner.removeCallbacks(mRunnable);
                String item = mAdapter.getItem(position);
                // Tapping the tag that is already selected clears it, which also empties the
                // current picture's tag through the text watcher.
                if(item.equals(mAdapter.getKey())){
                    mAdapter.setKey("");
                    setTag("");
                }else{
                    mAdapter.setKey(item);
                    // Moves to the next picture 500 ms after a tag is picked.
                    convenientBanner.postDelayed(mRunnable,500);
                    // Sets the text field rather than the picture. The TextWatcher then stores the
                    // tag on the current picture and refreshes the button state.
                    setTag(item);
                }
            }
        });

        CBViewHolderCreator holderCreator = new CBViewHolderCreator<Holder<BasePicture>>() {
            @Override
            public Holder<BasePicture> createHolder() {
                return new MyHolder();
            }
        };
        // Looping is off, so a banner page index matches the list index used by the watcher and
        // the runnable.
        convenientBanner.setPages(holderCreator,basePictureList).setCanLoop(false);

    }
    @Override
    protected void initData() {
        tagStrings = Arrays.asList(getResources().getStringArray(R.array.second_edit_pic_tag));
        mAdapter.replaceAll(tagStrings);
    }

    @Override
    protected void setListener() {
        // When a page is selected, its stored tag is loaded into the text field and the counter is
        // updated, e.g. index 1 of 4 shows "2/4".
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showTag(basePictureList.get(position));
                mTvNum.setText((position+1)+"/"+basePictureList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        editDec.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including setText from showTag and setTag, so this is the
                // single place where tags are written to the pictures. It targets whichever page
                // is current at that moment.
                basePictureList.get(convenientBanner.getCurrentItem()).setTag(s.toString());
                mAdapter.setKey(s.toString());
                setRightBtnEnable();
            }
        });

        // Opens on the clamped start page and shows its counter and tag. Nothing is shown if the
        // list is null or empty.
        if(basePictureList != null && basePictureList.size() >0 && position >=0 && position <basePictureList.size()){
            convenientBanner.setcurrentitem(position);
            mTvNum.setText((position+1)+"/"+basePictureList.size());
            showTag(basePictureList.get(position));
        }
        // Limits the description through an input filter built with 20.
        editDec.setFilters(new InputFilter[]{new StringLengthLimit(20)});
    }

    @Override
    protected void onDestroy() {
        // Removes any pending auto-advance so it cannot run after the activity is destroyed.
        convenientBanner.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * Advances one page unless the current page is the last, then loads that picture's tag. With 4
     * pictures on index 3, nothing happens.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            int position = convenientBanner.getCurrentItem();
            if(position <basePictureList.size()-1){
                convenientBanner.setcurrentitem( ++position);
                showTag(basePictureList.get(position));
            }
        }
    };
    /**
     * A null string leaves the field untouched. Otherwise the cursor is put at the end of the new
     * text.
     */
    private void setTag(String string){
        if(string !=null){
            editDec.setText(string);
            editDec.setSelection(editDec.getText().length());
        }

    }


    /**
     * Replacing the text fires the watcher, which writes the same tag back to the current picture
     * and rechecks the button.
     */
    private void showTag(BasePicture picture){
        editDec.setText(picture.getTag());
        editDec.setSelection(editDec.getText().length());
    }

    /**
     * The button is enabled only when no picture has an empty tag. A null or empty list leaves it
     * enabled. Disabled state is shown at 0.1 alpha.
     */
    private void setRightBtnEnable(){
        boolean flag = true;
        if(basePictureList != null && basePictureList.size() >0){
            for(BasePicture picture : basePictureList){
                if(TextUtils.isEmpty(picture.getTag())){
                    flag = false;
                    break;
                }
            }
        }
        if(flag){
            rightBtn.setEnabled(true);
            rightBtn.setAlpha(1);
        }else{
            rightBtn.setEnabled(false);
            rightBtn.setAlpha(0.1f);
        }
    }
    /**
     * Banner page holder that shows one picture's image by URL.
     */
    private class MyHolder implements Holder<BasePicture> {
        private View view;

        @Override
        public View createView(Context context) {
            view = LayoutInflater.from(context).inflate(R.layout.item_pic_edit, null);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, BasePicture data) {
            // UpdateUI is used only after createView has inflated the view.
            if(view!= null){
                ImageView imageView = (ImageView)view.findViewById(R.id.icon);
                AbImageDisplay.displayImage(data.getUrl(),imageView);
            }
        }
    }

    /**
     * Tag grid adapter. key is the currently selected tag, and the matching cell is drawn bold and
     * orange on the selected background.
     */
    private class MyAdapter extends CommonRecyclerviewAdapter<String> {
        private String key;

        public MyAdapter(Context context) {
            super(context, R.layout.item_pic_edit_tag_select);
        }

        @Override
        protected void convert(ViewRecycleHolder holder, String item, int position) {
            holder.setText(R.id.tag, item);
            // An empty or null key highlights no cell.
            if(!TextUtils.isEmpty(key) && key.equals(item)){
                ((TextView)holder.getView(R.id.tag)).getPaint().setFakeBoldText(true);
                holder.getView(R.id.ll_tag).setBackgroundResource(R.drawable.bg_tag_selected);
                ((TextView)holder.getView(R.id.tag)).setTextColor(mContext.getResources().getColor(R.color.sys_orange));
            }else{
                ((TextView)holder.getView(R.id.tag)).getPaint().setFakeBoldText(false);
                holder.getView(R.id.ll_tag).setBackgroundResource(R.drawable.bg_tag_normal);
                ((TextView)holder.getView(R.id.tag)).setTextColor(mContext.getResources().getColor(R.color.cl_666666));
            }
        }

        public String getKey() {
            return key;
        }

        /**
         * The grid is redrawn only when the key actually changes, so the watcher's repeated calls
         * with the same text cost nothing.
         */
        public void setKey(String key) {
            if(this.key == null){
                this.key = key;
                notifyDataSetChanged();
            }else if(!this.key.equals(key)){
                this.key = key;
                notifyDataSetChanged();
            }
        }
    }

}
