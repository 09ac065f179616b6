/*
 * Runs a screen for composing a news article: a title, a summary, one cover picture, up to five
 * tags, a rich-text body and up to five related listings, which the user publishes or saves as a
 * draft. initData reads Intent extras to pick an editing mode in type. When an id is present, it
 * loads an existing news item or article whose fields prefill the form through refreshUI.
 * Publishing and saving both go through verify, which validates the input. If the cover picture is
 * still a local file, verify compresses and uploads it and then calls itself again before calling
 * addNews or editNews. Pictures inserted into the body take their own path: pick or capture,
 * compress, upload, then insert into the editor.
 */
package com.kakao.topbroker.control.article.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.common.support.commonhttp.UploadUtils;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.view.DragGrid;
import com.common.support.view.FormView;
import com.common.support.view.RichEditTab;
import com.kakao.club.view.PhotoDialog;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.NewHouseItem;
import com.kakao.topbroker.bean.version6.NewsDetails;
import com.kakao.topbroker.bean.version6.NewsItem;
import com.kakao.topbroker.bean.version6.NewsRelationBuildingParamsBean;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.bean.version6.SelectHouseResult;
import com.kakao.topbroker.bean.version6.UserNewsVO;
import com.kakao.topbroker.bean.version6.VillageItem;
import com.kakao.topbroker.control.article.adapter.HouseAdapter;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.activity.MyMicroStoreHouseActivity;
import com.kakao.topbroker.control.microstore.utils.MicroStoreSelectModel;
import com.kakao.topbroker.control.secondhouse.fragment.SelectPicAdapter;
import com.kakao.topbroker.control.secondhouse.utils.ScrollUtils;
import com.kakao.topbroker.http.apimanage.ContentService;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.picture.BasePicture;
import com.kakao.topbroker.support.utils.AbPermission;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.component.luban.Luban;
import com.dorvono.dorvono.component.luban.OnMultiCompressListener;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;
import jp.wasabeef.richeditor.ScrollRichEditor;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds every view and editing state on the activity, so the upload callbacks and network
 * callbacks can reach back into the form and the request being built.
 */
public class EditNewsActivity extends AppCompatActivity {
    /**
     * Caps cover pictures at one. The grid opens the picker only below this count, the
     * multi-select picker is given it as its limit, and refreshUI keeps only this many server
     * images.
     */
    public static final int MAX_PIC = 1;
    //最多选择5个标签
    public static final int MAX_TAG = 5;
    /**
     * Caps related listings. The add button refuses at this count and hands the picker the
     * remaining slots, e.g. with 2 listings already added, 5 - 2 = 3.
     */
    public static final int MAX_HOUSE = 5;
    //正常新增文章
    public static final int TYPE_1 = 1;
    //编辑已有草稿文章
    public static final int TYPE_2 = 2;
    //复制文章
    public static final int TYPE_3 = 3;
    //编辑已发布文章
    public static final int TYPE_4 = 4;
    //抢客新增文章
    public static final int TYPE_5 = 5;
    private NestedScrollView mScrollView;
    private FormView mFormTitle;
    private FormView mFormSubTitle;
    private DragGrid mGridView;
    private RecyclerView mRecycleViewTag;
    private ScrollRichEditor mEditor;
    private RichEditTab mRichTab;
    private RecyclerView mRecycleViewHouse;
    private TextView mAddHouse;
    private TextView mTvPublish;
    /**
     * Id of an existing news item, read from the "releaseID" or "newsId" extra. A positive value
     * triggers getData and, unless copying, makes verify edit rather than add.
     */
    private long newsId;
    /**
     * Id read from the "articleId" extra. getArticle loads it only when newsId is not positive.
     */
    private long articleId;
    /**
     * Last measured height of the scroll view, first recorded after layout and refreshed each time
     * the keyboard opens. It serves as the "before" height for detecting a shrink, and as the
     * visible height in scrollViewToSee.
     */
    private int mScrollHeight;
    private PhotoDialog photoDialog;
    /**
     * Cover-picture and body-insert flows use separate codes, so onActivityResult can send results
     * to the cover grid or to compression and upload for the body.
     */
    private final int REQUEST_CODE_SELECT = 1;
    private final int REQUEST_CODE_CAMERA = 2;
    private final int REQUEST_CODE_INSERT_SELECT = 3;
    private final int REQUEST_CODE_INSERT_CAMERA = 4;
    private final int REQUEST_CODE_ADD_HOUSE = 5;
    /**
     * Cover-picture grid adapter. verify uploads and sends its real pictures.
     */
    private SelectPicAdapter adapter;
    /**
     * Built during field initialisation with this activity. Compression, uploads and every network
     * subscriber share it as the loading dialog.
     */
    public NetWorkLoading netWorkLoading = new NetWorkLoading(this);
    /**
     * Selected tag names in the order they were tapped. The tag adapter reads it to style rows,
     * refreshUI may swap in the server's list, and verify passes it as the tag names.
     */
    private List<String> selects = new ArrayList<>();
    private MyAdapter tagAdapter;
    private HouseAdapter houseAdapter;
    private PhotoDialog insertDialog;
    /**
     * One of TYPE_1 to TYPE_5, set in initData. It decides the back-press prompt, how loaded data
     * seeds newsItem, and whether a save adds or edits.
     */
    private int type;
    /**
     * Request body for add or edit. getData or getArticle seed its author and source fields;
     * otherwise verify creates a default. The same object is reused when verify runs again after
     * the cover upload.
     */
    private NewsItem newsItem;


    /**
     * With no extras, initData leaves type at TYPE_1 and loads nothing, giving a blank new
     * article.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, EditNewsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The "newsId" extra makes initData choose TYPE_2 (draft editing) and fetch the details.
     */
    public static void launch(Activity activity, long newsId) {
        Intent intent = new Intent(activity, EditNewsActivity.class);
        intent.putExtra("newsId", newsId);
        activity.startActivity(intent);
    }

    /**
     * The "articleId" extra makes initData choose TYPE_5 and prefill from getArticle.
     */
    public static void launchWithGrabNews(Activity activity, long articleId) {
        Intent intent = new Intent(activity, EditNewsActivity.class);
        intent.putExtra("articleId", articleId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: initView creates the adapters that initData's network callbacks and
        // refreshUI write to, and setListener runs last so listeners attach to views that are
        // already configured.
        super.onCreate(savedInstanceState);
        loadViewLayout();
        initHeaderBar();
        initView();
        initData();
        setListener();
    }


    protected void loadViewLayout() {
        setContentView(R.layout.act_edit_news);
    }


    /**
     * The back arrow goes through showTipDialog, the same as the system back key, so unsaved input
     * is never dropped without a prompt.
     */
    public void initHeaderBar() {
        new HeaderBar(this, false).setTitle("编辑资讯")
                .setLineVisibility(View.GONE).setStatusBarTrans(false)
                .setNavigationBackButton(R.drawable.common_back_btn_blue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTipDialog();
                    }
                });
    }

    /**
     * super is not called. The activity closes only through the finish calls in showTipDialog or
     * after a successful save.
     */
    @Override
    public void onBackPressed() {
        showTipDialog();
    }

    /**
     * Finds the views and configures the title and summary inputs, the cover grid, the tag grid,
     * the listing list and the editor placeholder. Listeners that depend on layout or keyboard
     * state are attached later, in setListener.
     */
    protected void initView() {
        mScrollView = findViewById(R.id.scroll_view);
        mFormTitle = findViewById(R.id.form_title);
        mFormSubTitle = findViewById(R.id.form_sub_title);
        mGridView = findViewById(R.id.grid_view);
        mRecycleViewTag = findViewById(R.id.recycle_view_tag);
        mEditor = findViewById(R.id.editor);
        mRichTab = findViewById(R.id.rich_tab);
        mRecycleViewHouse = findViewById(R.id.recycle_view_house);
        mAddHouse = findViewById(R.id.add_house);
        mTvPublish = findViewById(R.id.tv_publish);

        //标题
        mFormTitle.getEdtContent().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Text input with horizontal scrolling off and at most 4 lines, so a long title wraps
        // instead of running sideways. The next action moves focus on to the summary.
        mFormTitle.getEdtContent().setInputType(InputType.TYPE_CLASS_TEXT);
        mFormTitle.getEdtContent().setHorizontallyScrolling(false);
        mFormTitle.getEdtContent().setMaxLines(4);
        //简介
        mFormSubTitle.getEdtContent().setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Same wrapping setup as the title but up to 10 lines. The done action ends input.
        mFormSubTitle.getEdtContent().setInputType(InputType.TYPE_CLASS_TEXT);
        mFormSubTitle.getEdtContent().setHorizontallyScrolling(false);
        mFormSubTitle.getEdtContent().setMaxLines(10);
        //首页图
        adapter = new SelectPicAdapter(this);
        adapter.setShowAdd(true);
        mGridView.setAdapter(adapter);
        mGridView.setNumColumns(4);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the real count are the add tile. The dialog opens only
                // while fewer than MAX_PIC pictures exist, so a second cover cannot be added.
                if (position >= adapter.getRealCount() && adapter.getRealCount() < MAX_PIC) {
                    photoDialog = new PhotoDialog(EditNewsActivity.this, photoListener, null);
                    photoDialog.show();
                }
            }
        });
        // Starts the grid empty, so only the add tile shows until a picture is chosen or loaded.
        List<BasePicture> pictures = new ArrayList<>();
        adapter.replace(pictures);
        //标签
        tagAdapter = new MyAdapter(this);
        RecyclerBuild recyclerBuild = new RecyclerBuild(mRecycleViewTag);
        // Three-column tag grid. A tap toggles the tag: it is removed if already selected,
        // otherwise added only while under MAX_TAG, so a sixth tap is silently ignored.
        // notifyDataSetChanged then restyles all rows, because styling depends on selects.
        recyclerBuild.setGridLayoutNoScroll(3)
                .bindAdapter(tagAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        String tag = tagAdapter.getItem(position);
                        int index = getIndex(tag);
                        if (index >= 0) {
                            selects.remove(index);
                        } else {
                            if (selects.size() < MAX_TAG) {
                                selects.add(tag);
                            }
                        }
                        tagAdapter.notifyDataSetChanged();
                    }
                });
        //关联楼盘
        houseAdapter = new HouseAdapter(this);
        recyclerBuild = new RecyclerBuild(mRecycleViewHouse);
        recyclerBuild.setLinearLayoutNoScroll().bindAdapter(houseAdapter, false);

        //正文
        mEditor.setPlaceholder("编写正文内容");
    }

    /**
     * Linear search by equals that skips null entries. It returns -1 when the tag is absent or the
     * list is null. Toggling uses it, so tapping never adds the same tag twice.
     */
    private int getIndex(String tag) {
        if (selects != null) {
            for (int i = 0; i < selects.size(); i++) {
                if (selects.get(i) != null && selects.get(i).equals(tag)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Tags are fetched first, whatever the mode. Extras are checked in order "releaseID", then
     * "newsId", then "articleId", and the first one present wins. For example, releaseID 12 with
     * isCopy true gives TYPE_3 and newsId 12, getData prefills the form, and verify later adds a
     * new article. A zero or missing id leaves the form empty but keeps the chosen type.
     */
    protected void initData() {
        getTags();
        type = TYPE_1;
        if (getIntent() != null) {
            if (getIntent().hasExtra("releaseID")) {//来自我的发布-复制/编辑发布文章
                boolean isCopy = getIntent().getBooleanExtra("isCopy", false);
                newsId = getIntent().getLongExtra("releaseID", 0);
                type = isCopy ? TYPE_3 : TYPE_4;
            } else if (getIntent().hasExtra("newsId")) {//来自草稿箱-编辑草稿
                type = TYPE_2;
                newsId = getIntent().getLongExtra("newsId", 0);
            } else if (getIntent().hasExtra("articleId")) {//抢客新增
                type = TYPE_5;
                articleId = getIntent().getLongExtra("articleId", 0);
            }
            if (newsId > 0) {
                getData();
            } else if (articleId > 0) {
                getArticle();
            }
        }
    }

    /**
     * Wires the publish and add-listing buttons, the layout-height tracking, the keyboard
     * handling, the rich-text toolbar and the editor listeners.
     */
    protected void setListener() {
        mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing runs the full validation: title, summary and body are all required.
                verify(true);
            }
        });

        mAddHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is checked before launching the picker, so the picker never opens when
                // there is no room left.
                if (houseAdapter.getItemCount() >= MAX_HOUSE) {
                    AbToast.show("最多选择5个房源！");
                    return;
                }
                // Existing rows become selection models so the picker can show them as already
                // chosen.
                List<MicroStoreSelectModel> houseList = new ArrayList<>();
                if (houseAdapter.getItemCount() > 0) {
                    for (NewsRelationBuildingParamsBean item : houseAdapter.getDatas()) {
                        MicroStoreSelectModel model = new MicroStoreSelectModel(item.getBizId(), item.getType());
                        houseList.add(model);
                    }
                }
                MyMicroStoreHouseActivity.launch(EditNewsActivity.this, true,
                        MAX_HOUSE - houseAdapter.getItemCount(), houseList, REQUEST_CODE_ADD_HOUSE);
            }
        });

        // post runs after layout, so getHeight returns the measured height, which becomes the
        // baseline for the keyboard check.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollHeight = mScrollView.getHeight();
            }
        });

        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // On keyboard open the toolbar panel is closed. If the scroll view has shrunk
                // since the last measure, the cursor is scrolled into view after 100 ms so the
                // resized layout can settle first. For example, a baseline of 1600 that measures
                // 900 now counts as shrunk. A zero on either side skips the scroll.
                if (isOpen) {
                    mRichTab.close();
                    int keyboardHeight = mScrollView.getHeight();
                    boolean isScrolledView = false;
                    if (mScrollHeight > 0 && keyboardHeight > 0) {
                        if (mScrollHeight > keyboardHeight) {
                            //键盘弹出
                            isScrolledView = true;
                        }
                    }
                    // Stored unconditionally, so the next comparison is against this latest
                    // height.
                    mScrollHeight = keyboardHeight;
                    if (isScrolledView) {
                        mScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollViewToSee();
                            }
                        }, 100);
                    }
                }
            }
        });

        // The toolbar actions act on the editor. Color.parseColor throws IllegalArgumentException
        // for a value it cannot parse.
        mRichTab.setClickListener(new RichEditTab.ClickListener() {
            @Override
            public void setColor(String value) {
                AbSUtil.showKeyboard(mEditor, EditNewsActivity.this);
                mEditor.setTextColor(Color.parseColor(value));
            }

            @Override
            public void setHead(int value) {
                mEditor.setHeading(value);
            }

            @Override
            public void setParagraph() {
                mEditor.setParagraph();
            }

            @Override
            public void selectPic() {
                insertPic();
            }

            @Override
            public void hasOperation(boolean value) {
                if (!value) {
                    //隐藏键盘
                    UIUtil.hideKeyboard(EditNewsActivity.this);
                } else {
                    AbSUtil.showKeyboard(mEditor, EditNewsActivity.this);
                }
            }
        });

        // The rich-text toolbar is shown only while the editor has focus.
        mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mRichTab.setVisibility(View.VISIBLE);
                } else {
                    mRichTab.setVisibility(View.GONE);
                }
            }
        });
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String s) {

            }
        });
        mEditor.setScrollView(mScrollView);
        // On every text change, scrollViewToSee keeps the cursor visible while typing.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                scrollViewToSee();
            }
        });


    }

    /**
     * Keeps the editor's cursor visible inside both the editor's own scroll and the outer scroll
     * view. It does nothing unless the editor has focus, and it works asynchronously because the
     * cursor position arrives through a callback.
     */
    private void scrollViewToSee() {
        if (mEditor.hasFocus()) {
            mEditor.getCursorPosition(new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        // Margin of 30dp kept between the cursor and the visible bottom edges of
                        // the editor and the scroll view.
                        int extra = AbScreenUtil.dip2px(30);
                        int scrollY = mScrollView.getScrollY();
                        int editorTop = mEditor.getTop();
                        int eidtorScrollY = 0;
                        try {
                            // The reported position is in content units. Multiplying by the
                            // editor's scale and subtracting its own scroll gives the cursor's y
                            // inside the editor viewport. If parsing fails, the value stays 0 and
                            // the cursor is treated as at the viewport top.
                            eidtorScrollY = (int) (Integer.parseInt(value) * mEditor.getScale()) - mEditor.getScrollY();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // A cursor above the editor viewport scrolls the editor up by that amount
                        // and is clamped to 0. A cursor within the margin of the editor bottom
                        // scrolls the editor down by the overflow and is clamped to the editor
                        // height minus the margin.
                        if (eidtorScrollY < 0) {
                            mEditor.scrollBy(0, eidtorScrollY);
                            eidtorScrollY = 0;
                        } else {
                            if (eidtorScrollY + extra > mEditor.getHeight()) {
                                mEditor.scrollBy(0, eidtorScrollY + extra - mEditor.getHeight());
                                eidtorScrollY = mEditor.getHeight() - extra;
                            }
                        }
                        // top is how far the cursor lies above the scroll view's visible top. For
                        // example, scrollY 500, editorTop 200 and cursor 100 give 200, so the view
                        // scrolls up by 200. bottom subtracts the visible height less the margin.
                        // For example, scrollY 0, editorTop 200, cursor 900, height 800 and margin
                        // 60 give top -1100 and bottom -360, so the view scrolls down by 360.
                        int top = (scrollY - editorTop) - eidtorScrollY;
                        int bottom = top + mScrollHeight - extra;
                        if (top > 0) {
                            mScrollView.smoothScrollBy(0, -top);
                        } else if (bottom < 0) {
                            mScrollView.smoothScrollBy(0, -bottom);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Chosen gallery paths become cover pictures appended to the grid. A missing
                // "picUrls" list adds nothing.
                List<String> photos = data.getStringArrayListExtra("picUrls");
                List<BasePicture> lis = new ArrayList<>();
                if (photos != null) {
                    for (String str : photos) {
                        BasePicture basePicture = new BasePicture();
                        basePicture.setUrl(str);
                        lis.add(basePicture);
                    }
                    adapter.add(lis);
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            List<BasePicture> lis = new ArrayList<>();
            BasePicture basePicture = new BasePicture();
            // The camera flow stores its output path in the static PhotoUtil.fileName, which is
            // read here as the captured picture.
            basePicture.setUrl(PhotoUtil.fileName);
            lis.add(basePicture);
            adapter.add(lis);
        } else if (requestCode == REQUEST_CODE_INSERT_SELECT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Body pictures are not shown directly. They go through compression and upload,
                // and are inserted as remote URLs.
                List<String> photos = data.getStringArrayListExtra("picUrls");
                compressPictureList(photos);
            }
        } else if (requestCode == REQUEST_CODE_INSERT_CAMERA && resultCode == Activity.RESULT_OK) {
            List<String> lis = new ArrayList<>();
            lis.add(PhotoUtil.fileName);
            compressPictureList(lis);
        } else if (requestCode == REQUEST_CODE_ADD_HOUSE && resultCode == Activity.RESULT_OK) {
            // Merges every category from the picker into one list. Both the new-house list and the
            // sJ list are stored with the NEW type code. Duplicates are checked against rows
            // already in the adapter, before this batch is appended.
            SelectHouseResult result = (SelectHouseResult) data.getSerializableExtra("result");
            List<NewsRelationBuildingParamsBean> enquiryHouses = new ArrayList<>();
            if (result != null) {
                if (result.getNewHouseItems() != null) {
                    for (NewHouseItem item : result.getNewHouseItems()) {
                        if (!isRepetitive(item.getId(), MicroStoreHouseType.NEW.getValue())) {
                            enquiryHouses.add(getNewBean(item.getId(), item.getName(), MicroStoreHouseType.NEW.getValue()));
                        }
                    }
                }
                if (result.getsJHouseItems() != null) {
                    for (NewHouseItem item : result.getsJHouseItems()) {
                        if (!isRepetitive(item.getId(), MicroStoreHouseType.NEW.getValue())) {
                            enquiryHouses.add(getNewBean(item.getId(), item.getName(), MicroStoreHouseType.NEW.getValue()));
                        }
                    }
                }
                if (result.getSecondHouseItems() != null) {
                    for (SecondHouseItem item : result.getSecondHouseItems()) {
                        if (!isRepetitive(item.getId(), MicroStoreHouseType.SECOND.getValue())) {
                            enquiryHouses.add(getNewBean(item.getId(), item.getDisplayName(), MicroStoreHouseType.SECOND.getValue()));
                        }
                    }
                }
                if (result.getRentHouseItems() != null) {
                    for (RentHouseItem item : result.getRentHouseItems()) {
                        if (!isRepetitive(item.getId(), MicroStoreHouseType.RENT.getValue())) {
                            enquiryHouses.add(getNewBean(item.getId(), item.getDisplayName(), MicroStoreHouseType.RENT.getValue()));
                        }
                    }
                }
                if (result.getVillageItems() != null) {
                    for (VillageItem item : result.getVillageItems()) {
                        if (!isRepetitive(item.getId(), MicroStoreHouseType.VILLAGE.getValue())) {
                            enquiryHouses.add(getNewBean(item.getId(), item.getName(), MicroStoreHouseType.VILLAGE.getValue()));
                        }
                    }
                }
            }
            houseAdapter.addAll(enquiryHouses);
        }
    }

    /**
     * A duplicate needs both the id and the type to match, so the same id under a different
     * listing type counts as a separate row.
     */
    private boolean isRepetitive(long id, int type) {
        for (NewsRelationBuildingParamsBean rh : houseAdapter.getDatas()) {
            if (rh.getBizId() == id && rh.getType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a listing row carrying only id, display name and type code, which is the form verify
     * sends in the request.
     */
    private NewsRelationBuildingParamsBean getNewBean(long id, String name, int type) {
        NewsRelationBuildingParamsBean rh = new NewsRelationBuildingParamsBean();
        rh.setBizId(id);
        rh.setName(name);
        rh.setType(type);
        return rh;
    }

    /**
     * Handles the cover-picture dialog. Dismissing first keeps the dialog from lingering behind
     * the camera or picker. Taking a photo needs camera and storage permissions; picking needs
     * storage. The picker receives the current count and MAX_PIC so it cannot exceed the cap.
     */
    private View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (photoDialog != null) {
                photoDialog.dismiss();
            }
            int i = v.getId();
            if (i == R.id.btn_take_photo) {
                AbPermission.requestPermission(EditNewsActivity.this, new AbPermission.CallBack() {
                    @Override
                    public void success() {
                        PhotoUtil.camera(EditNewsActivity.this, REQUEST_CODE_CAMERA);
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

            } else if (i == R.id.btn_pick_photo) {
                AbPermission.requestPermission(EditNewsActivity.this, new AbPermission.CallBack() {
                    @Override
                    public void success() {
                        PhotoMultiSelectActivity.startForResult(EditNewsActivity.this, REQUEST_CODE_SELECT, adapter.getRealCount(), MAX_PIC);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    };

    /**
     * Renders tag chips. A tag present in selects is drawn bold with the selected background and
     * orange text, and any other tag uses the normal style. Because of this, every change to
     * selects must be followed by notifyDataSetChanged.
     */
    private class MyAdapter extends CommonRecyclerviewAdapter<String> {
        public MyAdapter(Context mAppContext) {
            super(mAppContext, R.layout.item_pic_edit_tag_select);
        }

        @Override
        protected void convert(ViewRecycleHolder holder, String data, int position) {
            holder.setText(R.id.tag, data);

            if (selects != null && getIndex(data) >= 0) {
                ((TextView) holder.getView(R.id.tag)).getPaint().setFakeBoldText(true);
                holder.getView(R.id.ll_tag).setBackgroundResource(R.drawable.bg_tag_selected);
                ((TextView) holder.getView(R.id.tag)).setTextColor(mContext.getResources().getColor(R.color.sys_orange));
            } else {
                ((TextView) holder.getView(R.id.tag)).getPaint().setFakeBoldText(false);
                holder.getView(R.id.ll_tag).setBackgroundResource(R.drawable.bg_tag_normal);
                ((TextView) holder.getView(R.id.tag)).setTextColor(mContext.getResources().getColor(R.color.cl_666666));
            }
        }
    }


    /**
     * Fetches the selectable tag names and replaces the grid contents on success. No loading
     * dialog is passed, so this runs silently.
     */
    public void getTags() {
        BaseBrokerApiManager.getInstance().create(ContentService.class)
                .specifyTags()
                .compose(Transform.applyCommonTransform())
                .subscribe(new NetSubscriber<List<String>>() {

                    @Override
                    public void onNext(KKHttpResult<List<String>> result) {
                        tagAdapter.replaceAll(result.getData());
                    }
                });
    }

    /**
     * Shows the photo dialog for inserting into the body. It uses the insert request codes, and
     * its picker starts from 0 chosen with a limit of 10 per batch.
     */
    private void insertPic() {
        insertDialog = new PhotoDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertDialog.dismiss();
                int i = v.getId();
                if (i == R.id.btn_take_photo) {
                    AbPermission.requestPermission(EditNewsActivity.this, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            PhotoUtil.camera(EditNewsActivity.this, REQUEST_CODE_INSERT_CAMERA);
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else if (i == R.id.btn_pick_photo) {
                    AbPermission.requestPermission(EditNewsActivity.this, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            PhotoMultiSelectActivity.startForResult(EditNewsActivity.this, REQUEST_CODE_INSERT_SELECT, 0, 10);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        }, null);
        insertDialog.show();
    }


    private void showTipDialog() {
        // When the body, title, summary, listings and tags are all empty, the screen closes
        // without asking. The cover picture is not part of this check.
        if (TextUtils.isEmpty(mEditor.getHtml()) && TextUtils.isEmpty(mFormTitle.getContent())
                && TextUtils.isEmpty(mFormSubTitle.getContent()) && houseAdapter.getItemCount() == 0 && selects.isEmpty()) {
            finish();
            return;
        }
        // For an already published article (TYPE_4), confirm republishes through full validation
        // and cancel closes without saving. Failed validation leaves the screen open with a toast.
        if (type == TYPE_4) {
            MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.setTitle(R.string.sys_tips).setMessage("是否保存并重新发布").setPositiveButton(R.string.sys_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verify(true);
                    materialDialog.dismiss();
                }
            }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                    finish();
                }
            });
            materialDialog.show();
        } else {
            // In every other mode, confirm saves a draft, which only needs a title, and cancel
            // closes and discards.
            MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.setTitle(R.string.sys_tips).setMessage("是否保存为草稿").setPositiveButton(R.string.sys_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                    verify(false);
                }
            }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                    finish();
                }
            });
            materialDialog.show();
        }
    }

    /**
     * Publishing requires a title of 5 to 100 characters, a summary of 5 to 200 characters and a
     * non-empty body. A draft requires only a title. Each failure shows a toast, scrolls to the
     * field and returns. For example, a 4-character title blocks publishing but allows a draft.
     */
    private void verify(boolean isRelease) {
        String title = mFormTitle.getContent();
        if (isRelease) {
            String subTitle = mFormSubTitle.getContent();
            if (TextUtils.isEmpty(title)) {
                AbToast.show("请输入标题!");
                ScrollUtils.scroll(mFormTitle, 0);
                return;
            }
            if (title.length() < 5 || title.length() > 100) {
                AbToast.show("标题限制5-100字!");
                ScrollUtils.scroll(mFormTitle, 0);
                return;
            }
            if (TextUtils.isEmpty(subTitle)) {
                AbToast.show("请输入简介!");
                ScrollUtils.scroll(mFormSubTitle, 0);
                return;
            }
            if (subTitle.length() < 5 || subTitle.length() > 200) {
                AbToast.show("简介限制5-200字!");
                ScrollUtils.scroll(mFormSubTitle, 0);
                return;
            }
            if (TextUtils.isEmpty(mEditor.getHtml())) {
                AbToast.show("请输入正文内容!", 100);
                ScrollUtils.scroll(mEditor);
                return;
            }
        } else {
            if (TextUtils.isEmpty(title)) {
                AbToast.show("请输入标题!");
                ScrollUtils.scroll(mFormTitle, 0);
                return;
            }
        }

        // Used when nothing was loaded from the server: the article is marked as not a copy, with
        // source type "1".
        if (newsItem == null) {
            newsItem = new NewsItem();
            newsItem.setWhetherCopy(false);
            newsItem.setSourceType("1");
        }
        List<String> picUrlList = new ArrayList<>();
        // Pictures whose URL starts with "http" are already remote and go straight into the list.
        // Any other entry is treated as a local path, compressed and uploaded. uploadLogo then
        // rewrites the URLs and calls verify again, so the second pass finds only remote URLs and
        // continues to the request.
        if (adapter.getRealPictures() != null) {
            List<BasePicture> picLis = new ArrayList<>();
            for (BasePicture item : adapter.getRealPictures()) {
                if (item.getUrl() != null && !item.getUrl().startsWith("http")) {
                    picLis.add(item);
                } else {
                    picUrlList.add(item.getUrl());
                }
            }
            if (picLis.size() > 0) {
                compressLogo(picLis, isRelease);
                return;
            }
        }
        newsItem.setTitle(mFormTitle.getContent());
        newsItem.setSummary(mFormSubTitle.getContent());
        newsItem.setHomepageImageUrls(picUrlList);
        String html = mEditor.getHtml();
        // Wraps the body in a div unless it already starts with one, so the stored HTML has a
        // single root element.
        if (html != null && !html.startsWith("<div>")) {
            html = "<div>" + html + "</div>";
        }
        newsItem.setBody(html);
        newsItem.setTagNames(selects);
        // Request type 1 means publish and 2 means draft.
        newsItem.setRequestType(isRelease ? 1 : 2);
        newsItem.setNewsRelationBuildingDTOS(houseAdapter.getDatas());
        // Edits in place only for a loaded item that is not being copied. New (TYPE_1), copy
        // (TYPE_3) and grab (TYPE_5, newsId 0) all create a new article.
        boolean isRepeat = newsId > 0 && type != TYPE_3;
        if (isRepeat) {
            newsItem.setNewsId(newsId);
            editNews(newsItem, isRelease);
        } else {
            addNews(newsItem, isRelease);
        }
    }


    /**
     * Shows the loading dialog, turns each path into a File and compresses them together. On
     * success the dialog is dismissed and the files are uploaded for the body. On error only the
     * dialog is dismissed, with no message. A null list compresses an empty list.
     */
    public void compressPictureList(List<String> localPhotos) {
        netWorkLoading.show();
        List<File> filesList = new LinkedList<>();
        if (localPhotos != null) {
            for (String str : localPhotos) {
                filesList.add(new File(str));
            }
        }
        Luban.get(this)
                .load(filesList)                         //传入要压缩的图片列表
                .launch(new OnMultiCompressListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<File> files) {
                        netWorkLoading.dismissDialog();
                        //上传到文件服务器
                        uploadPictureList(files);
                    }

                    @Override
                    public void onError(Throwable e) {
                        netWorkLoading.dismissDialog();
                    }
                });
    }

    /**
     * The callback's getData holds the uploaded relative paths. Each path is prefixed with the
     * HTTPS image base from the channel config and inserted into the editor in order. An empty
     * result inserts nothing.
     */
    public void uploadPictureList(List<File> files) {
        UploadUtils.getInstance().upLoadHouseFiles(netWorkLoading, files, new ACallBack() {
            @Override
            public void onSuccess() {
                List<String> data = (List<String>) getData();
                if (AbPreconditions.checkNotEmptyList(data)) {
                    for (String item : data) {
                        String url = FlavorUtils.getInstance().getChannelConfig().getHttpsImageUrl() + item;
                        mEditor.insertImage(url, "img");
                    }
                }
            }

            @Override
            public void onError(String msg) {
                AbToast.show("图片上传失败");
            }
        });
    }

    /**
     * Same compression as for body pictures, but isRelesase is carried along so the upload can
     * rerun verify in the same mode.
     */
    public void compressLogo(List<BasePicture> localPics, boolean isRelesase) {
        netWorkLoading.show();
        List<File> filesList = new LinkedList<>();
        for (BasePicture basePicture : localPics) {
            filesList.add(new File(basePicture.getUrl()));
        }
        Luban.get(this)
                .load(filesList)
                .launch(new OnMultiCompressListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<File> files) {
                        netWorkLoading.dismissDialog();
                        //上传到文件服务器
                        uploadLogo(localPics, files, isRelesase);
                    }

                    @Override
                    public void onError(Throwable e) {
                        netWorkLoading.dismissDialog();
                    }
                });
    }

    /**
     * Returned paths are matched to the pictures by index and become absolute HTTPS URLs. Extra
     * paths beyond the list size are ignored. verify then runs again to build and send the
     * request. An upload error only shows a toast, so nothing is saved.
     */
    public void uploadLogo(List<BasePicture> list, List<File> files, boolean isRelesase) {
        UploadUtils.getInstance().upLoadHouseFiles(netWorkLoading, files, new ACallBack() {
            @Override
            public void onSuccess() {
                List<String> data = (List<String>) getData();
                if (AbPreconditions.checkNotEmptyList(data)) {
                    for (int i = 0; i < data.size(); i++) {
                        if (i < list.size()) {
                            BasePicture basePicture = list.get(i);
                            basePicture.setUrl(FlavorUtils.getInstance().getChannelConfig().getHttpsImageUrl() + data.get(i));
                        }
                    }
                }
                verify(isRelesase);
            }

            @Override
            public void onError(String msg) {
                AbToast.show("图片上传失败");
            }
        });
    }

    /**
     * On success, posts a BaseResponse with code 60008 on the default EventBus. A publish outside
     * TYPE_4 opens the success screen with the returned article, and the editor closes in every
     * case.
     */
    private void addNews(NewsItem newsItem, boolean isRelesase) {
        BaseBrokerApiManager.getInstance().create(ContentService.class)
                .addNews(newsItem)
                .compose(Transform.applyCommonTransform())
                .subscribe(new NetSubscriber<UserNewsVO>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<UserNewsVO> result) {
                        BaseResponse baseResponse = new BaseResponse();
                        baseResponse.setWhat(60008);
                        EventBus.getDefault().post(baseResponse);
                        if (isRelesase && type != TYPE_4) {
                            AddNewsSuccessActivity.launch(EditNewsActivity.this, result.getData());
                        }
                        finish();
                    }
                });
    }


    /**
     * Same success handling as addNews. verify sets newsId on the item before this is called.
     */
    private void editNews(NewsItem newsItem, boolean isRelesase) {
        BaseBrokerApiManager.getInstance().create(ContentService.class)
                .editNews(newsItem)
                .compose(Transform.applyCommonTransform())
                .subscribe(new NetSubscriber<UserNewsVO>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<UserNewsVO> result) {
                        BaseResponse baseResponse = new BaseResponse();
                        baseResponse.setWhat(60008);
                        EventBus.getDefault().post(baseResponse);
                        if (isRelesase && type != TYPE_4) {
                            AddNewsSuccessActivity.launch(EditNewsActivity.this, result.getData());
                        }
                        finish();
                    }
                });
    }

    /**
     * Prefills the form from loaded details: title, summary, at most MAX_PIC cover images, tags
     * (replacing selects only when the server list is non-null), listings and body HTML. A null
     * response changes nothing.
     */
    private void refreshUI(NewsDetails response) {
        if (response != null) {
            mFormTitle.setContent(response.getTitle());
            mFormSubTitle.setContent(response.getSummary());
            List<NewsDetails.HomepageImageBean> homepageImage = response.getHomepageImage();
            if (homepageImage != null) {
                List<BasePicture> list = new ArrayList<>();
                int size = Math.min(MAX_PIC, homepageImage.size());
                for (int i = 0; i < size; i++) {
                    NewsDetails.HomepageImageBean item = homepageImage.get(i);
                    BasePicture basePicture = new BasePicture();
                    basePicture.setUrl(item.getUrl());
                    list.add(basePicture);
                }
                adapter.replace(list);
            }
            if (response.getTagNames() != null) {
                selects = response.getTagNames();
            }
            tagAdapter.notifyDataSetChanged();

            houseAdapter.replaceAll(response.getNewsRelationBuildingVOS());
            mEditor.setHtml(response.getBody());
        }
    }


    /**
     * Loads details by newsId. Draft or published edits keep the stored copy flag, source type and
     * author. Copy mode marks the item as a copy with source type "2", links beCopiedNewsId to the
     * original id, and keeps the original author. refreshUI then fills the form.
     */
    public void getData() {
        BaseBrokerApiManager.getInstance().create(ContentService.class)
                .getNewsDetail(newsId)
                .compose(Transform.applyCommonTransform())
                .subscribe(new NetSubscriber<NewsDetails>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<NewsDetails> result) {
                        NewsDetails data = result.getData();
                        if (data != null) {
                            if (type == TYPE_2 || type == TYPE_4) {//更新草稿箱、我的发布
                                newsItem = new NewsItem();
                                newsItem.setWhetherCopy(data.isWhetherCopy());
                                newsItem.setSourceType(data.getSourceType());
                                newsItem.setAuthorId(data.getAuthorId());
                                newsItem.setAuthorName(data.getAuthorName());
                                newsItem.setAuthorHeadImage(data.getAuthorHeadImage() != null ? data.getAuthorHeadImage().getUrl() : "null");
                            } else if (type == TYPE_3) {//复制
                                newsItem = new NewsItem();
                                newsItem.setWhetherCopy(true);
                                newsItem.setSourceType("2");
                                newsItem.setBeCopiedNewsId(newsId);
                                newsItem.setAuthorId(data.getAuthorId());
                                newsItem.setAuthorName(data.getAuthorName());
                                newsItem.setAuthorHeadImage(data.getAuthorHeadImage() != null ? data.getAuthorHeadImage().getUrl() : "null");
                            }
                            refreshUI(data);
                        }
                    }
                });
    }

    /**
     * Loads an article by articleId to start a grab article (TYPE_5). It is not a copy, has source
     * type "2" and takes the article's author. refreshUI then prefills the form, and verify later
     * adds it as a new item because newsId stays 0.
     */
    public void getArticle() {
        BaseBrokerApiManager.getInstance().create(ContentService.class)
                .getArticleDetail(articleId)
                .compose(Transform.applyCommonTransform())
                .subscribe(new NetSubscriber<NewsDetails>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<NewsDetails> result) {
                        NewsDetails data = result.getData();
                        if (data != null) {
                            if (type == TYPE_5) {
                                newsItem = new NewsItem();
                                newsItem.setWhetherCopy(false);
                                newsItem.setSourceType("2");//抢客
                                newsItem.setAuthorId(data.getAuthorId());
                                newsItem.setAuthorName(data.getAuthorName());
                                newsItem.setAuthorHeadImage(data.getAuthorHeadImage() != null ? data.getAuthorHeadImage().getUrl() : "null");
                            }
                            refreshUI(data);
                        }
                    }
                });
    }
}
