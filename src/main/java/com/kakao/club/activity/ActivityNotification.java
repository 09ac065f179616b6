/*
 * Shows the club's notifications, either recent ones or paged history chosen by the
 * "isHistoryData" intent extra, and lets the user delete a row or reply to it with @-mentions.
 * processLogic does the first load, and requestData loads later history pages. Each load replaces
 * the list field with the adapter's list, so a row position saved by the adapter callback can be
 * used for delete and reply. The names and ids lists are kept parallel by index: the @-picker
 * result adds to them, a backspace over a mention removes from them, and doComment turns what is
 * left into the mention ids sent with the comment.
 */
package com.kakao.club.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.utils.UserCache;
import com.common.support.utils.emoticon.Emoticon;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.club.adapter.NotificationAdapter;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.ConstantPlat;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.HeadBar;
import com.kakao.club.view.XChatLayout;
import com.kakao.club.vo.notify.NotifyOut;
import com.kakao.club.vo.notify.NotifyVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.interfaces.ActivityAbsIPullToReView;
import com.telnono.main.baseplatform.view.manager.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统消息页面
 */
public class ActivityNotification extends ActivityAbsIPullToReView<NotifyVO> implements AbstractAdapter.OnClickCallBack {

    List<String> names = new ArrayList<String>();
    /**
     * Broker ids of the mentions, removed together with names by index so both lists keep the same
     * length.
     */
    List<String> ids = new ArrayList<String>();
    TextView tbTitleTv;
    HeadBar headBar;
    ListView listView;
    /**
     * Row index of the last adapter callback; reply-send and delete both read the list at this
     * index.
     */
    int position;
    /**
     * True when the last visible row is the last row, updated on every scroll.
     */
    private boolean isBottom;
    private TextView viewHistoryBtn;
    private RelativeLayout rvKeyBoard;
    private XChatLayout xChatLayout;
    /**
     * Holds the adapter's list after each load, so indexes match the rows on screen.
     */
    private List<NotifyVO> list = new ArrayList();
    boolean isHistoryData;//是否显示为历史推送消息

    @Override
    public void requestData() {
        // Pull-driven paging always goes to the history endpoint.
        getHistoryList(false);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_topic_msg);
    }

    @Override
    protected void initView() {

        tbTitleTv = (TextView) findViewById(R.id.tbTitleTv);
        headBar = (HeadBar) findViewById(R.id.title_head);
        loadingLayout = (LoadingLayout) findViewById(R.id.loadLayout);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lvList);
        mode = PullToRefreshBase.Mode.DISABLED;
        listView = pullToRefreshListView.getRefreshableView();
        rvKeyBoard = (RelativeLayout) findViewById(R.id.rvKeyBoard);

         xChatLayout = (XChatLayout) findViewById(R.id.xchat_layout);

        // Only inflates the footer and wires its button; initData decides whether to attach it.
        initFooterView();

    }

    @Override
    protected void initData() {
        // Defaults to false, which means recent mode with the view-history footer shown.
        isHistoryData = getIntent().getBooleanExtra("isHistoryData",false);
        tbTitleTv.setText(R.string.tb_information);
        adapter = new NotificationAdapter(context, handler);
        if (!isHistoryData) {
            listView.addFooterView(viewHistoryBtn);
        }else{
            mode = null;
        }
        listView.setAdapter(adapter);
        // History pages hold 20 items; the recent request asks for a fixed 10.
        pageNum = 20;
        adapter.setOnClickCallBack(this);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.rvBack).setOnClickListener(this);
        rvKeyBoard.setOnClickListener(this);

        // The callbacks below rely on position having been set by a reply tap before a send.
        xChatLayout.setOnXChatLayoutListener(new XChatLayout.OnXChatLayoutListener() {

            @Override
            public void onAtBtnClicked() {
                MyFriendActivity.startActivityWithAt(ActivityNotification.this);
            }

            @Override
            public void onTopicBtnClicked() {

            }

            @Override
            public void onSendBtnClicked(String s) {
                // Replies to the row chosen by the last reply tap.
                doComment(list.get(position), s);
            }

            @Override
            public void onEditContentNone() {
                // An empty input can hold no mentions, so both parallel lists are reset together.
                names.clear();
                ids.clear();
            }

            @Override
            public boolean onEditKey(View v, int keyCode, KeyEvent event) {
                // Key events other than ACTION_DOWN return true, so only key-down reaches the
                // mention logic.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        EditText et_sendmessage = xChatLayout.getEt_sendmessage();
                        int cursorPos = et_sendmessage.getSelectionStart();
                        String atName;
                        if (cursorPos >= 0) {
                            //获取@开头的字符串
                            String hexstr = et_sendmessage.getText().toString().substring(0, cursorPos);
                            // The nearest '@' before the cursor marks the start of a possible
                            // mention, and the text from it to the cursor is compared with the
                            // stored mentions.
                            int index = hexstr.lastIndexOf("@");
                            if (index >= 0) {
                                atName = hexstr.substring(index, cursorPos);
                                // Mentions may be stored with a leading space; the index then
                                // moves back onto that space. Example: text "hi @Tom " with the
                                // cursor at 8 gives "@Tom ", the stored " @Tom " matches, and
                                // index becomes 2.
                                if (names.contains(" " + atName)) { //是否在名单中
                                    atName = " " + atName;
                                    index--;
                                } else if (!names.contains(atName)) {
                                    return false;
                                }
                                // names and ids are paired by index, so the id is removed at the
                                // same index as the name.
                                int i = names.indexOf(atName);
                                ids.remove(i);
                                names.remove(atName);
                                Editable edit = et_sendmessage.getText();
                                // Deletes from index+1 up to the cursor, leaving one character
                                // before the removed range. In the example, delete(3, 8) turns "hi
                                // @Tom " into "hi ". The method then returns false, so the key is
                                // not reported as consumed.
                                edit.delete(index + 1, cursorPos);
                            }
                        }
                    }
                } else {
                    return true;
                }
                return false;
            }

            @Override
            public void onCorpusSelected(Emoticon emoticon) {

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops at the bottom in recent mode, the footer is re-attached;
                // removing it first keeps only one copy attached.
                if (isBottom && scrollState == SCROLL_STATE_IDLE) {
                    if (!isHistoryData) {
                        listView.removeFooterView(viewHistoryBtn);
                        listView.addFooterView(viewHistoryBtn);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                isBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });

    }

    @Override
    protected void processLogic() {
        // The first load takes the endpoint that matches the mode and shows the loading indicator.
        if (isHistoryData) {
            getHistoryList(true);
        } else {
            getList(true);
        }

    }


    @Override
    public void onReceive(BaseResponse baseResponse) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the mention picker's result: a name is inserted at the cursor and recorded with
        // its id.
        if (resultCode == ConstantPlat.AT_BACK) {
            EditText et_sendmessage = xChatLayout.getEt_sendmessage();
            int cursor = et_sendmessage.getSelectionStart();
            String index;
            // Adds a leading space at the very start or after a non-space character, and a bare
            // "@" after a space. For example, "hi" with the cursor at 2 and the name Tom gives "
            // @Tom ", making "hi @Tom ".
            if (et_sendmessage.getSelectionStart() != 0) {
                if (cursor > 0 && et_sendmessage.getText().charAt(cursor - 1) != ' ') {
                    index = " @";
                } else {
                    index = "@";
                }
            } else {
                index = " @";
            }
            // The trailing space is part of the stored text; the backspace check in onEditKey
            // matches on it.
            String content = index + data.getStringExtra("tagBrokerName") + " ";
            // The insert is skipped when it would push the input past 200 characters, and nothing
            // is recorded in that case.
            if (content.length() + (et_sendmessage.getText().length()) > 200) {
                return;
            }
            // The name and id are added together so that their indexes stay paired.
            names.add(content);
            ids.add(data.getStringExtra("tagBrokerId"));
            int pos = et_sendmessage.getSelectionStart();
            Editable edit = et_sendmessage.getText();
            edit.insert(pos, content);

            if (xChatLayout.getViewEmoji().getVisibility() == View.GONE) {
                PublicUtils.KeyBoardOpenAgain(this);
            }

        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rvBack:
                // Tells the caller that its list should refresh.
                setResult(ConstantPlat.LIST_REFRESH_NEED);
                finish();
                break;
            case R.id.tv_look_history_msg:
                // Switches this screen into history mode for the rest of its life: the footer goes
                // away and page loads use the history endpoint.
                listView.removeFooterView(viewHistoryBtn);
                mode = null;
                isHistoryData = true;
                getHistoryList(true);
                break;
            case R.id.rvKeyBoard:
                showRvKeyBoard(false);
                PublicUtils.KeyBoardHiddent(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickCallBack(int tag, int resID) {
        // Saved for onSendBtnClicked and the delete dialog, which both read list at this index.
        this.position = tag;
        switch (resID) {
            case R.id.lvDelete:
                createDialog(position);
                break;

            case R.id.btn_reply:
                EditText et_sendmessage = xChatLayout.getEt_sendmessage();
                // The hint names the author of the row being answered; any earlier draft is
                // cleared.
                et_sendmessage.setHint(getString(R.string.sys_replay) + " " + list.get(position).getContent().getBrokerInfo().getBrokerName() + ":");
                et_sendmessage.setText("");
                et_sendmessage.requestFocus();
                ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                xChatLayout.getBtn_face().setBackgroundResource(R.drawable.btn_face);
                // The emoji panel is hidden so the soft keyboard is shown instead; rvKeyBoard
                // covers the screen so that a tap outside closes the keyboard.
                xChatLayout.getViewEmoji().setVisibility(View.GONE);
                PublicUtils.KeyBoardOpen(this, et_sendmessage);
                showRvKeyBoard(true);
                break;
            default:
                break;

        }
    }

    private void showRvKeyBoard(boolean open) {
        if (open) {
            rvKeyBoard.setVisibility(View.VISIBLE);
        } else {
            rvKeyBoard.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is shown before its content view is set on its window, and then only the delete
     * option is made visible.
     */
    private Dialog createDialog(final int position) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mydialog, null);
        final Dialog dialog = new AlertDialog.Builder(context, R.style.selectorDialog).create();
        dialog.show();
        VdsAgent.showDialog(dialog);
        dialog.getWindow().setContentView(layout);
        layout.findViewById(R.id.lvDelete).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.tvCopy).setVisibility(View.GONE);
        layout.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Deletes the row index captured when the dialog was created, then closes the
                // dialog.
                doDelelteMsg(position);
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.lv).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        return dialog;
    }


    private void getList(boolean showLoading) {
        // Recent mode always asks for page 1 with 10 items and the history flag false.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getNotificationList(
                UserCache.getInstance().getUser().getBrokerClubId(),
                1,
                10,
                false
        ), bindToLifecycleDestroy(), new NetSubscriber<NotifyOut>(showLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<NotifyOut> httpResult) {
                NotifyOut data = httpResult.getData();
                // A missing payload is replaced with an empty NotifyOut, so the adapter update
                // still runs.
                if (data == null)
                    data = new NotifyOut();
                List<NotifyVO> list = data.getItems();
                listViewNotifyDataSetChangedV2(list);
                // Takes the adapter's list so that later position lookups match what is displayed.
                ActivityNotification.this.list = adapter.getList();
            }
        });
    }

    /**
     * 历史消息列表
     */
    private void getHistoryList(boolean showLoading) {
        // Uses the inherited page counter and the page size of 20 set in initData, with the
        // history flag true.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getNotificationList(
                UserCache.getInstance().getUser().getBrokerClubId(),
                page,
                pageNum,
                true
        ), bindToLifecycleDestroy(), new NetSubscriber<NotifyOut>(showLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<NotifyOut> httpResult) {
                NotifyOut data = httpResult.getData();
                if (data == null)
                    data = new NotifyOut();
                List<NotifyVO> list = data.getItems();
                listViewNotifyDataSetChangedV2(list);
                ActivityNotification.this.list = adapter.getList();
            }
        });
    }

    private void doDelelteMsg(final int position) {
        Map<String,String> map = new HashMap<>();
        map.put("brokerId",UserCache.getInstance().getUser().getBrokerClubId());
        // The notification id comes from the shared list at the captured index, which must still
        // match the adapter.
        map.put("notifyId",list.get(position).getNotifyId());
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postDeleteNotification(AbJsonParseUtils.getJsonString(map)), bindToLifecycleDestroy(), new NetSubscriber<String>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<String> httpResult) {
                // On success the row at the captured position is removed from the shared adapter
                // list.
                list.remove(position);
                adapter.notifyDataSetChanged();
                listView.removeFooterView(footView);
            }
        });
    }

    private void doComment(final NotifyVO vo, String bodyDesc) {
        Map<String, String> map = new HashMap<>();
        map.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        map.put("postGid", vo.getContent().getOriginPostInfo().getPostGid());
        if(!StringUtil.isNullOrEmpty(vo.getContent().getComment().getCommentId())){
            map.put("repliedCommentId", vo.getContent().getComment().getCommentId());//回评评论时才需要
        }
        map.put("content", bodyDesc);
        // Drops any mention whose text is no longer in the body; i-- revisits the index that the
        // next entry moves into, and ids is removed at the same index to stay paired.
        for (int i = 0; i < names.size(); i++) {
            if (!bodyDesc.contains(names.get(i))) {
                names.remove(names.get(i));
                ids.remove(i);
                i--;
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(id);
            builder.append(",");
        }
        // Ids are joined with commas and the last comma is cut off, so ["a","b"] becomes "a,b";
        // the key is left out when there are no mentions.
        if (ids.size() > 0) {
            map.put("atBrokerIds", builder.substring(0, builder.length() - 1));
        }
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postComment(AbJsonParseUtils.getJsonString(map)), bindToLifecycleDestroy(), new NetSubscriber<String>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<String> httpResult) {
                // Marks the row as replied in place and clears the input; the names and ids lists
                // are left unchanged.
                vo.setReplyed(true);
                adapter.notifyDataSetChanged();
                ActivityNotification.this.xChatLayout.getEt_sendmessage().setText("");
            }
        });
    }

    private void initFooterView() {
        // The inflated footer is held only through viewHistoryBtn, which is the view initData and
        // the scroll listener attach.
        View footView = LayoutInflater.from(this).inflate(R.layout.layout_footer_topicmsg, null);
        viewHistoryBtn = footView.findViewById(R.id.tv_look_history_msg);
        viewHistoryBtn.setOnClickListener(this);
    }


}
