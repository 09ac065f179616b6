/*
 * Shows one club's posts in a pull-to-refresh list and lets the user open photos, resend posts
 * that failed to send, delete posts, and start new posts. Whether the club is the user's own (the
 * "brokerId" extra equals the cached user's club id) decides the empty-state text, the bottom
 * button's label and action, and whether the info button shows. Paging is cursor based: getList
 * sends an empty cursor for page 1 and otherwise the postGid of the last loaded item. The field
 * list is re-pointed at the adapter's list after each load, so the click callback, doDelete and
 * the adapter all use the same row indices.
 */
package com.kakao.club.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.club.adapter.BrokerPostAdapter;
import com.kakao.club.service.PublishService;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.ConfigMe;
import com.kakao.club.util.ConstantPlat;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.HeadBar;
import com.kakao.club.vo.ImageVO;
import com.kakao.club.vo.ListVO;
import com.kakao.club.vo.post.PostRecordVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.interfaces.ActivityAbsIPullToReView;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.CustomDialog;
import com.telnono.main.baseplatform.view.manager.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityBrokerPost extends ActivityAbsIPullToReView<PostRecordVO> {
    ListView listView;
    HeadBar headBar;
    TextView tv_hasdata_txt;
    Button btnPublishOrBack;
    String brokerId, brokerName;
    /**
     * Starts as a private empty list; after the first successful load it is the adapter's own
     * list, so removing an item here and calling notifyDataSetChanged updates the rows on screen.
     */
    private List<PostRecordVO> list = new ArrayList<>();
    /**
     * Set on every successful non-null load and every delete; the back button then returns
     * LIST_REFRESH_NEED so the previous screen reloads.
     */
    private boolean isUpdateData = false;
    int pos;
    /**
     * Paging cursor for pages after the first; it keeps its old value when a page is empty or its
     * last item has a null postGid.
     */
    private String lastRecordId; //最后一条记录的id

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_broker_cards_p);
    }

    /**
     * Reloads without the loading overlay, unlike processLogic, which shows it for the first load.
     */
    @Override
    public void requestData() {
        getList(false);
    }

    @Override
    protected void initView() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loadLayout);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lvList);
        // BOTH turns on both the pull-down and the pull-up gesture of the pull-to-refresh list.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullToRefreshListView.getRefreshableView();
        //初始化footView
        isHeadView(true);

        headBar = (HeadBar) findViewById(R.id.title_head);
        tv_hasdata_txt = (TextView) findViewById(R.id.tv_hasdata_txt);
        btnPublishOrBack = (Button) findViewById(R.id.btnPublishOrBack);
    }

    @Override
    protected void initData() {
        brokerId = getIntent().getStringExtra("brokerId");
        brokerName = getIntent().getStringExtra("brokerName");
        headBar.setTitleTvString(brokerName);
        headBar.setImgView(false);

        boolean isMyClub = false;
        // Requires the "brokerId" extra; a missing extra would make this call throw. The same
        // comparison is repeated in onClick to choose between publishing and closing.
        if (brokerId.equals(UserCache.getInstance().getUser().getBrokerClubId())) {
            isMyClub = true;
            tv_hasdata_txt.setText(R.string.club_broker_empty_my);
            btnPublishOrBack.setText(R.string.club_now_to_publish_btn);
            headBar.setRightBtnTwo(true);
            headBar.setRightBtnTwoString(R.string.tb_information);
        } else {
            headBar.setRightBtnTwo(false);
            tv_hasdata_txt.setText(R.string.club_broker_empty_other);
            btnPublishOrBack.setText(R.string.club_broker_empty_back_btn);
        }
        // The isMyClub flag goes to the adapter, and row clicks come back through the callback set
        // below.
        adapter = new BrokerPostAdapter(context, handler, isMyClub);
        listView.setAdapter(adapter);
        // Uses the shared page size from ConfigMe for the inherited paging field.
        pageNum = ConfigMe.pageSize;

        adapter.setOnClickCallBack(new AbstractAdapter.OnClickCallBack() {
            @Override
            public void onClickCallBack(int position, int viewId) {
                // pos records the most recently tapped row.
                pos = position;
                // Opens the viewer on the tapped post's first image (index 0) and passes the URLs
                // of all its images in list order.
                if (viewId == R.id.ivPhotoFirst) {
                    Intent intent = new Intent(context, ActivityBigPic.class);
                    intent.putExtra("postId", list.get(position).postGid);
                    ArrayList<String> strings = new ArrayList<>();
                    for (ImageVO imageVO : list.get(position).imageList) {
                        strings.add(imageVO.imageUrl);
                    }
                    intent.putStringArrayListExtra("imgsUrl", strings);
                    intent.putExtra("whichPhoto", 0);
                    startActivity(intent);
                } else if (viewId == R.id.tvDelete) {
                    // A post with sendingPostInfo whose state is not STATE_SENT gets a resend
                    // instead of a delete: it is marked sending with progress 10, redrawn, and
                    // handed back to PublishService.
                    if (list.get(position).sendingPostInfo != null&&list.get(position).sendingPostInfo.sendState!=ConstantPlat.STATE_SENT) {
                        //发送失败时，点击重新发送。
                        list.get(position).sendingPostInfo.sendState = ConstantPlat.STATE_SENDING;
                        list.get(position).sendingPostInfo.progress = 10;
                        adapter.notifyDataSetChanged();
                        //走发帖流程
                        PublishService.startPublishService(context, list.get(position));
                    } else {
                        // Posts already sent, or with no sendingPostInfo, are only deleted after
                        // the user confirms.
                        createDeleteDialog(position);
                    }
                }
            }
        });
    }

    /**
     * 删除帖子确认对话框
     */
    private void createDeleteDialog(final int position) {
        // The confirm button closes the dialog and then calls doDelete with the position captured
        // at tap time; cancel only closes it.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("");
        builder.setMessage(getString(R.string.want_to_delete_this_post));
        builder.setPositiveButton(getString(R.string.sys_affirm), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
                doDelete(position);
            }
        }).setNegativeButton(getString(R.string.sys_cancel), new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.createTransferDialog();
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }


    @Override
    protected void setListener() {
        findViewById(R.id.rvBack).setOnClickListener(this);
        btnPublishOrBack.setOnClickListener(this);
        setBaseListener();
        headBar.setBtnTwoAction(this);
    }

    /**
     * First load when the screen opens, shown with the loading overlay.
     */
    @Override
    protected void processLogic() {
        getList(true);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        baseResponse.getCmd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 reads the path kept in PhotoUtil.fileName and opens the publish screen
        // with type 2 and that single path; an empty path shows a failure toast instead.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == 2) {//拍照
            String path = PhotoUtil.fileName;
            if (!StringUtil.isNull(path)) {
                ArrayList<String> pathes = new ArrayList<String>();
                pathes.add(path);
                Intent intent = new Intent(context, ActivityPublish.class);
                intent.putExtra("type", 2);
                intent.putStringArrayListExtra("list", pathes);
                startActivityForResult(intent, 1);
            } else {
                ToastUtils.showMessage(this, getString(R.string.sys_photograph_failed));
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 123) {//从相册选择
            ArrayList<String> picUrls = data.getStringArrayListExtra("picUrls");
            Intent intent = new Intent(context, ActivityPublish.class);
            intent.putExtra("type", 3);
            intent.putStringArrayListExtra("list", picUrls);
            startActivityForResult(intent, 1);
        }

        // Checked apart from the branches above: result code 30 from any child screen scrolls to
        // the top, resets to page 1 and reloads without the overlay.
        if (resultCode == 30) {
            listView.setSelection(0);
            page = 1;
            getList(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tbRightBtnTwo) {//右上角info按钮
            Intent intent1 = new Intent(context, ActivityNotification.class);
            intent1.putExtra("isHistoryData", true);
            startActivityForResult(intent1, 1);
        } else if (id == R.id.btnPublishOrBack) {
            //当前俱乐部id和用户的俱乐部id相同，点击去发布按钮
            if (brokerId.equals(UserCache.getInstance().getUser().getBrokerClubId())) {
                Intent intent = new Intent(context, ActivityPublish.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
            } else {//当前俱乐部id和用户的俱乐部id不同，点击返回按钮
                finish();
            }
        } else if (id == R.id.rvBack) {
            // Back from the title bar reports a refresh only if a load or delete succeeded; other
            // ways of closing set no result here.
            if (isUpdateData) {
                setResult(ConstantPlat.LIST_REFRESH_NEED);
            }
            finish();
        }
    }

    /**
     * The loading overlay is used only when showLoading is true; a null response body leaves the
     * list and the empty state unchanged.
     */
    private void getList(final boolean showLoading) {
        // Page 1 sends an empty cursor; other pages send lastRecordId, with null turned into a
        // non-null string by getNotNullString.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getBrokerPostList(brokerId, page == 1 ? "" : com.telnono.main.baseplatform.util.StringUtil.getNotNullString(lastRecordId)), bindToLifecycleDestroy(), new NetSubscriber<ListVO<PostRecordVO>>(showLoading ? netWorkLoading : null) {

            @Override
            public void onNext(KKHttpResult<ListVO<PostRecordVO>> s) {
                ListVO<PostRecordVO> t = s.getData();
                if (t == null)
                    return;
                isUpdateData = true;
                List<PostRecordVO> numberList = t.Items;
                listViewNotifyDataSetChangedV2(numberList);
                // Re-points list at the adapter's list after the inherited update, so later
                // indexOf and remove calls act on what is on screen.
                list = adapter.getList();

                //记录最后一条记录的id，用于加载下一页
                if (com.telnono.main.baseplatform.util.StringUtil.isListNoNull(numberList)) {
                    if (numberList.get(numberList.size() - 1).postGid != null)
                        lastRecordId = numberList.get(numberList.size() - 1).postGid;
                }
                // The empty-state view appears only when page 1 has no items and hides whenever
                // the list has items; an empty later page leaves it as it was.
                if (page == 1 && !com.telnono.main.baseplatform.util.StringUtil.isListNoNull(list)) {
                    findViewById(R.id.lvNoData).setVisibility(View.VISIBLE);
                } else if (com.telnono.main.baseplatform.util.StringUtil.isListNoNull(list)) {
                    findViewById(R.id.lvNoData).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Deletes the post at position on the server and, on success, removes that same object from
     * the list.
     */
    private void doDelete(final int position) {
        Map<String, String> query = new HashMap<>();
        // Sends the current user's own club id, not the viewed club's brokerId, next to the post's
        // postGid.
        query.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        query.put("postGid", "" + list.get(position).postGid);
        // The post object is captured before the request so that, if the list changes while
        // waiting, the removal finds it with indexOf instead of trusting the old position.
        final PostRecordVO deletedPost = list.get(position);

        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postDeletePost(AbJsonParseUtils.getJsonString(query)), bindToLifecycleDestroy(), new NetSubscriber<String>(netWorkLoading) {


            @Override
            public void onNext(KKHttpResult<String> s) {
                // If the deleted post is no longer in the list, nothing is removed.
                int index = list.indexOf(deletedPost);
                if (index < 0) {
                    return;
                }
                isUpdateData = true;
                list.remove(index);

                adapter.notifyDataSetChanged();
                // The inherited footer view is taken off the list after any successful delete.
                listView.removeFooterView(footView);

                // Shows the empty state only if the list is now empty while on page 1.
                if (page == 1 && list.size() == 0) {
                    findViewById(R.id.lvNoData).setVisibility(View.VISIBLE);
                }
            }
        });
    }


}
