/*
 * Shows a swipeable, full-screen set of house photos, each with an optional text description keyed
 * by its page index. The launch extras choose the mode: "photos" plus "index" means local file
 * paths, and otherwise "imgsUrl" plus "whichPhoto" means remote URLs loaded with Glide.
 * Descriptions arrive as JSON in "picTagStr" and are kept in tagLists. The edit dialog changes the
 * entry for currentPos, and in edit mode the right toolbar button returns the whole map as JSON.
 * Swiping updates currentPos, the counter title and the description, tapping a photo hides or
 * shows the bars, and a long press offers to save the cached bitmap of that page.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.control.activity.CBaseActivity;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kakao.club.util.BitmapUtil;
import com.kakao.club.util.StringUtil;
import com.kakao.second.view.PhotoSaveWindow;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.telnono.main.baseplatform.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 带描述的房源图片大图
 */

public class ActivityImageWithDescription extends CBaseActivity {
    private RelativeLayout rl_head;
    private RelativeLayout rv_back;
    private ViewPager viewPager;
    private int whichPhoto;//点击查看的图片位置
    /**
     * Read from the launch intent; decides whether the confirm button and the description button
     * exist and how setOperate styles the button.
     */
    private boolean isEdit;
    private TextView tbTitleTv;
    private FrameLayout fl_bottom;
    private TextView tv_operate;
    private TextView tv_description;
    private PhotoSaveWindow menuWindow;
    /**
     * Shared by every page: a tap on any photo flips it and setToolBarView applies it.
     */
    private boolean isOnlyShowPic = false;
    /**
     * pos is the page whose long press opened the save menu. currentPos is the page on screen and
     * the tagLists key that edits go to; it stays -1 until initData seeds it.
     */
    private int pos, currentPos = -1;
    /**
     * Bitmaps cached by page position for saving, one slot per page. Only the Glide success callback
     * fills a slot.
     */
    private Bitmap[] bitList = new Bitmap[15];


    /**
     * Handles the save window's buttons. The window is dismissed first on any button, and only
     * btn_pick_photo saves. It returns without a message when the bitmap for pos is not cached
     * yet, for example while the image is still loading or after it failed.
     */
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            if (v.getId() == R.id.btn_pick_photo) {
                if (bitList[pos] == null)
                    return;
                // saveImageToGallery returns the saved path, which the toast appends to its
                // message.
                String ur = BitmapUtil.saveImageToGallery(mContext, bitList[pos]);//保存后的图片路径
                AbToast.show(getString(R.string.club_pic_save_to) + ur);
            }
        }

    };

    /**
     * One entry per page, either a file path or a URL depending on isFileLocal; initData replaces
     * it with the intent's list.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private Button tbRightBtnTwo;
    private Gson gson = new Gson();
    /**
     * Maps page index to description text. Pages without a description have no key, so containsKey
     * decides between the "write" and "update" button states.
     */
    private Map<Integer, String> tagLists = new TreeMap<>();


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_image_with_description);
    }

    @Override
    protected void initView() {
        fl_bottom = (FrameLayout) findView(R.id.fl_bottom);
        tv_operate = (TextView) findView(R.id.tv_operate);
        tv_description = (TextView) findView(R.id.tv_description);
        rl_head = (RelativeLayout) findView(R.id.rl_head);
        tbRightBtnTwo = (Button) findView(R.id.tbRightBtnTwo);
        tbTitleTv = (TextView) findView(R.id.tbTitleTv);
        rv_back = (RelativeLayout) findView(R.id.rv_back);
        viewPager = (ViewPager) findView(R.id.viewPager);
        // Has to be set here because the setOperate calls in initData read it.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            tbRightBtnTwo.setVisibility(View.VISIBLE);
            tbRightBtnTwo.setOnClickListener(this);
        } else {
            // INVISIBLE keeps the button's space in the header, while the description button is
            // removed entirely.
            tbRightBtnTwo.setVisibility(View.INVISIBLE);
            tv_operate.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {
        // A launch with "photos" and "index" is treated as local files; the startForResult helpers
        // always use the URL extras instead.
        if (getIntent().hasExtra("photos") && getIntent().hasExtra("index")) {
            isFileLocal = true;
            list = (ArrayList<String>) getIntent().getSerializableExtra("photos");
            // Drops one trailing empty entry, so ["a.jpg","b.jpg",""] gives two pages. The list
            // must not be empty here, because get(size-1) is read first.
            if (StringUtil.isNull(list.get(list.size() - 1))) {
                list.remove(list.size() - 1);
            }
            whichPhoto = getIntent().getExtras().getInt("index");
        } else {
            list = (ArrayList<String>) getIntent().getSerializableExtra("imgsUrl");
            whichPhoto = getIntent().getIntExtra("whichPhoto", 0);
        }
        // Resized so each slot matches an adapter position.
        bitList = new Bitmap[list.size()];
        viewPager.setAdapter(new MyAdapter());
        viewPager.setCurrentItem(whichPhoto);
        // The counter is 1-based: whichPhoto 2 in a five-photo list formats house_image_number
        // with 3 and 5.
        tbTitleTv.setText(String.format(getResources().getString(R.string.house_image_number), whichPhoto + 1,
                list.size()));

        // Seeded directly so the description lookup below, and any edit made before the first
        // swipe, target the opening page.
        currentPos = whichPhoto;

        //房源描述数据构建
        if (getIntent().hasExtra("picTagStr")) {
            // Gson writes int map keys as JSON strings such as {"0":"Kitchen"}. The TypeToken
            // parses them back to Integer keys, so containsKey(currentPos) matches.
            tagLists = gson.fromJson(getIntent().getStringExtra("picTagStr"), new TypeToken<Map<Integer, String>>() {
            }.getType());

            if (tagLists.containsKey(currentPos)) {
                tv_description.setText(tagLists.get(currentPos));
                setOperate(true);
            } else {
                tv_description.setText("");
                setOperate(false);
            }

        } else {
            // Without the extra, tagLists stays the empty TreeMap and every page starts in the
            // "write" state.
            setOperate(false);
        }


        // Built once and reused by every long press on any page.
        menuWindow = new PhotoSaveWindow(ActivityImageWithDescription.this, itemsOnClick);
    }


    @Override
    protected void setListener() {
        setOnclickLis(rv_back, this);
        setOnclickLis(tv_operate, this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Updated first so the description dialog writes to the page that is now visible.
                currentPos = position;
                tbTitleTv.setText(String.format(getResources().getString(R.string.house_image_number), position + 1,
                        list.size()));

                // Mirrors the lookup in initData for the newly selected page.
                if (tagLists.containsKey(position)) {
                    tv_description.setText(tagLists.get(currentPos));
                    setOperate(true);
                } else {
                    tv_description.setText("");
                    setOperate(false);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.tv_operate) {//描述
            showEditDialog();

        } else if (v.getId() == R.id.rv_back) {
            finish();

        } else if (v.getId() == R.id.tbRightBtnTwo) {
            Intent intent = new Intent();
            intent.putExtra("picTagStr", gson.toJson(tagLists));
            setResult(RESULT_OK, intent);
            finish();

        }
    }

    /**
     * Builds the button background with AbDrawableUtil: corner radii 180 and a stroke of width 2
     * in the given color resource.
     */
    public Drawable getBackDrawAble(int color_id) {
        return new AbDrawableUtil(this).setShape(0).setCornerRadii(180).setStroke(2, color_id).build();
    }


    /**
     * true means the current page has a description: the button shows the "update" text in orange.
     * false gives the "write" text in white. Outside edit mode the button is only hidden.
     */
    public void setOperate(boolean is_operate) {
        if (isEdit) {
            if (is_operate) {
                tv_operate.setText(getString(R.string.description_update));
                tv_operate.setTextColor(getResources().getColor(R.color.sys_orange));
                tv_operate.setBackgroundDrawable(getBackDrawAble(R.color.sys_orange));
            } else {
                tv_operate.setText(getString(R.string.description_write));
                tv_operate.setTextColor(getResources().getColor(R.color.sys_white));
                tv_operate.setBackgroundDrawable(getBackDrawAble(R.color.sys_white));
            }
        } else {
            tv_operate.setVisibility(View.GONE);
        }
    }


    /**
     * 隐藏或显示工具栏
     */
    public void setToolBarView() {
        // Applies isOnlyShowPic to the header and the bottom bar together.
        if (isOnlyShowPic) {
            rl_head.setVisibility(View.GONE);
            fl_bottom.setVisibility(View.GONE);
        } else {
            rl_head.setVisibility(View.VISIBLE);
            fl_bottom.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Inflates a new dialog on every call, prefilled from tv_description. Confirm writes the
     * result into tagLists under currentPos.
     */
    private void showEditDialog() {
        View view = LayoutInflater.from(ActivityImageWithDescription.this).inflate(R.layout.dialog_house_pic_description, null);
        TextView tv_num = view.findViewById(R.id.tv_num);
        final EditText editText_description = view.findViewById(R.id.editText_description);
        final Dialog dialog = new AlertDialog.Builder(this, R.style.AppThemeDialog).create();
        // The content view is set after show() so it replaces the layout the AlertDialog installs
        // when it is shown.
        dialog.show();
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = AbScreenUtil.getDisplayWidth(20);
        dialog.getWindow().setAttributes(p);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the AlertDialog open the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // The counter and the text are prefilled only when a description exists; otherwise both
        // keep their layout defaults.
        if (!TextUtils.isEmpty(tv_description.getText())) {
            tv_num.setText(String.valueOf(tv_description.getText().length()));

            editText_description.setText(tv_description.getText());
            editText_description.setSelection(editText_description.getText().length());
        }


        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty field on confirm deletes the page's key, so that page is left out of
                // the returned JSON. Text made only of spaces still counts as a description.
                if (editText_description.length() > 0) {
                    tv_description.setText(editText_description.getText());
                    setOperate(true);
                    tagLists.put(currentPos, editText_description.getText().toString());
                } else {
                    tv_description.setText("");
                    setOperate(false);
                    tagLists.remove(currentPos);
                }
                dialog.dismiss();
            }
        });


        editText_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the character counter in step with every edit, including the prefill's
                // later changes.
                tv_num.setText(String.valueOf(s.length()));
            }
        });


    }

    /**
     * Creates one page per list entry on demand, picking file decoding or a Glide load from
     * isFileLocal.
     */
    private class MyAdapter extends PagerAdapter {
        public MyAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Removes the same View that instantiateItem returned as the page key, which
         * isViewFromObject compares by identity.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            final ViewImage v = new ViewImage();
            String url = list.get(position);
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_index_body_big_pic, null);
            v.photoView = (PhotoView) view.findViewById(R.id.louimg);
            v.progress = (LinearLayout) view.findViewById(R.id.progress);

            //按照原比例显示
            v.photoView.setAdjustViewBounds(true);

            view.setTag(v);
            // A local path that does not exist leaves the page blank, with no progress bar and no
            // toast.
            if (isFileLocal) {
                File file = new File(url);
                if (file.exists()) {
                    Bitmap displayBitmap = BitmapFactory.decodeFile(url);
                    // Downscales images taller than two screens. With a display height of 2000, a
                    // bitmap 4500 high is passed to small with a limit of 4000.
                    if (displayBitmap.getHeight() > ScreenUtil.getDisplayHeight() * 2) {//超过两屏高度时缩小
                        displayBitmap = BitmapUtil.small(displayBitmap, ScreenUtil.getDisplayHeight() * 2);
                    }
                    v.photoView.setImageBitmap(displayBitmap);
                    if (displayBitmap.isRecycled()) {
                        displayBitmap.recycle();
                        System.gc();
                    }
                }
            } else {
                // The spinner is shown only for remote pages and is hidden in both Glide
                // callbacks.
                v.progress.setVisibility(View.VISIBLE);
                if (!StringUtil.isNull(url)) {
                    // The transparent error drawable means a failed page shows nothing but the
                    // toast.
                    Glide.with(mContext).asBitmap().load(url).error(R.drawable.transparent_drawable).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            v.progress.setVisibility(View.GONE);
                            AbToast.show(R.string.image_is_not_loaded_successfully);
                            // Returning false lets Glide still apply the error drawable to the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource.getHeight() > ScreenUtil.getDisplayHeight() * 2) {//超过两屏高度时缩小
                                resource = BitmapUtil.small(resource, ScreenUtil.getDisplayHeight() * 2);
                            }
                            v.photoView.setImageBitmap(resource);
                            v.progress.setVisibility(View.GONE);
                            bitList[position] = resource;
                            // Returning true stops Glide from setting the image itself, so the
                            // view keeps the downscaled bitmap that was also cached for saving.
                            return true;
                        }
                    }).into(v.photoView);
                }
            }
            v.photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    isOnlyShowPic = !isOnlyShowPic;
                    setToolBarView();
                }
            });
            //长按图片保存
            v.photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Records the pressed page so saving uses its bitmap even if currentPos
                    // changes before a button is picked.
                    pos = position;
                    menuWindow.showAtLocation((View) ActivityImageWithDescription.this.findViewById(R.id.main),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    return false;

                }
            });

            ((ViewPager) container).addView(view, 0);
            // The inflated view itself is the page key object.
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * true only for the "photos"/"index" launch; it picks the decoding path in instantiateItem.
     */
    private boolean isFileLocal;

    /**
     * Holder stored as the page view's tag, pairing each page's PhotoView with its spinner.
     */
    private class ViewImage {
        PhotoView photoView;
        LinearLayout progress;
    }

    //自activity 调用此方法
    public static void startForResult(Activity activity, boolean isEdit, int whichPhoto, ArrayList<String> imgsUrl
            , Map<Integer, String> picTagStr) {
        // Always uses the URL contract, so pages load through Glide. picTagStr is added only when
        // non-empty, and the edited map comes back as "picTagStr" JSON for request code 222.
        Intent intent = new Intent(activity, ActivityImageWithDescription.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("whichPhoto", whichPhoto);
        if (picTagStr.size() > 0) intent.putExtra("picTagStr", new Gson().toJson(picTagStr));
        intent.putStringArrayListExtra("imgsUrl", imgsUrl);
        activity.startActivityForResult(intent, 222);

    }

    //fragement 调用时
    public static void startForResult(Fragment fragment, boolean isEdit, int whichPhoto, ArrayList<String> imgsUrl,
                                      Map<Integer, String> picTagStr) {
        // Same contract as the Activity variant, but the result goes to the fragment's
        // onActivityResult. getActivity() must be non-null, so the fragment has to be attached.
        Intent intent = new Intent(fragment.getActivity(), ActivityImageWithDescription.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("whichPhoto", whichPhoto);
        if (picTagStr.size() > 0) intent.putExtra("picTagStr", new Gson().toJson(picTagStr));
        intent.putStringArrayListExtra("imgsUrl", imgsUrl);
        fragment.startActivityForResult(intent, 222);
    }

}
