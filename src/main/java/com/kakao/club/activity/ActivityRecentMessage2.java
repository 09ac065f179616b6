/*
 * Shows the user's recent chat contacts as a list, keeping only contacts whose cached user has
 * client type 2 and putting the newest first. Tapping a row either opens the chat or, when started
 * with source "contentshare", offers to send the shared content to that contact. The list is
 * reloaded from TIRecentHelper on every resume. Between resumes, three observers keep it current:
 * they are registered in initData and removed in onDestroy, and they redraw rows on user-info
 * changes, merge recent-contact updates into mTiRecentContacts, and drop deleted rows. A long
 * press stores the row position in selectPosition, which the context menu's delete entry reads
 * later.
 */
package com.kakao.club.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.club.adapter.RecentAdapter;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.HeadBar;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.LogUtils;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.CustomDialog;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.TICallBack;
import com.obratro.im.TIMessageHelper;
import com.obratro.im.TIRecentHelper;
import com.obratro.im.TIUserInfoHelper;
import com.obratro.im.activity.IMActivity;
import com.obratro.im.bean.ShareInfo;
import com.obratro.im.model.TIRecentContact;
import com.obratro.im.model.TIUser;
import com.obratro.im.observable.TIObservable;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Relies on initView running before initData, because initData uses headBar and recyclerBuild,
 * which are only assigned in initView.
 */
public class ActivityRecentMessage2 extends BaseNewActivity {
    private RecentAdapter mAdapter;
    private RecyclerBuild recyclerBuild;
    private RecyclerView recyclerView;
    private HeadBar headBar;
    /**
     * Defaults to "club" and is replaced by the "source" extra in initData; only the value
     * "contentshare" switches taps into share mode.
     */
    private String mSource = "club";
    /**
     * Read from the "shareInfo" extra; while it is null no share header is added and
     * shareToKberUser returns without doing anything.
     */
    private ShareInfo mShareInfo;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up chats that changed while another screen, such as
        // IMActivity, was in front.
        refresh();
    }

    protected void loadViewLayout() {
        ActivityManagerUtils.getManager().addActivity(this);
        setContentView(R.layout.activity_recent_message2);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        headBar = findViewById(R.id.title_head);

        mAdapter = new RecentAdapter(this);
        // RecyclerBuild gives the list a linear layout and binds the adapter, so recyclerBuild
        // must exist before initData adds a header view to it.
        recyclerBuild = new RecyclerBuild(recyclerView)
                .setLinerLayout(true)
                .bindAdapter(mAdapter, true);
        recyclerBuild.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // getItem can return null, and such taps are ignored.
                TIRecentContact tiRecentContact = mAdapter.getItem(position);
                if (tiRecentContact != null) {
                    if (isShareAction()) {
                        shareToKberUser(tiRecentContact.getContactId());
                    } else {
                        IMActivity.launch(ActivityRecentMessage2.this, tiRecentContact.getContactId());

                        // The unread count is cleared by both contact id and chat type, the same
                        // pair that identifies a conversation elsewhere in this class.
                        TIMessageHelper.clearUnreadCount(tiRecentContact.getContactId(), tiRecentContact.getChatType());
                    }
                }
            }
        });
        recyclerBuild.setOnItemLongClickLis(new RecyclerAdapterWithHF.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                recyclerView.showContextMenu();
                // The position is stored after showContextMenu returns, but the delete entry is
                // only read when the user picks it, so the value is already set by then.
                selectPosition = position;
            }
        });
    }

    @Override
    protected void initData() {
        context = this;
        MobclickAgent.onEvent(context, "A_CLUB_ZJHH");

        headBar.setTitleTvString(R.string.club_near_talk_title);
        headBar.setImgView(false);

        // A missing extra falls back to "club", so mSource is never null after this point.
        mSource = getIntent().getStringExtra("source");
        if (mSource == null) {
            mSource = "club";
        }

        mShareInfo = getIntent().getParcelableExtra("shareInfo");
        LogUtils.v("NearTalk", "mSource: " + mSource + " mShareInfo: " + mShareInfo);

        // When "isOver" is true the contacts button is hidden; otherwise its clicks reach onClick
        // through this activity.
        boolean over = getIntent().getBooleanExtra("isOver", false);
        if (over) {
            headBar.setRightBtnTwo(false);
        } else {
            headBar.setRightBtnTwo(true);
            headBar.setRightBtnTwoString(getString(R.string.my_contacts));
            headBar.setBtnTwoAction(this);
        }

        // The header row appears only when share info was passed, and tapping it opens the friend
        // list carrying the same source and share info.
        if (mShareInfo != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.recent_message_header, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyFriendActivity.startActivityWithShare(ActivityRecentMessage2.this, mSource, null, mShareInfo);
                }
            });
            recyclerBuild.addHeadView(view);
        }

        // The three observers registered here must stay paired with the unregister calls in
        // onDestroy.
        registerForContextMenu(recyclerView);
        TIUserInfoHelper.registerObserver(userInfoObserver);
        TIRecentHelper.registerObserver(recentObservable);
        TIRecentHelper.registerDeleteObserver(deleteObservable);


    }

    private boolean isShareAction() {
        // Returns true only for the source "contentshare".
        if (StringUtil.equals(mSource,"contentshare")) {
            return true;
        }
        return false;
    }

    /**
     * Returns silently if the account, the share info or the cached TIUser is missing; otherwise
     * it builds a preview and asks for confirmation before sending.
     */
    private void shareToKberUser(final String account) {

        if (account == null) {
            return;
        }

        if (mShareInfo == null) {
            return;
        }

        TIUser tiUser = TIUserInfoHelper.getTiUser(account);

        if (tiUser == null) {
            return;
        }

        String nikeName = tiUser.getNikeName();

        // The preview view shows the share's title, image and content text in a confirmation
        // dialog titled with the contact's nickname.
        if(isShareAction()){
            String title = mShareInfo.getTitle();
            String imageUrl = mShareInfo.getImageUrl();
            String content = mShareInfo.getContent();
            View view = LayoutInflater.from(context).inflate(R.layout.kber_house_detail, null);
            TextView title2 = view.findViewById(R.id.tv_kber_title);
            ImageView imageView = view.findViewById(R.id.iv_kber_house_image);
            TextView priceText = view.findViewById(R.id.tv_kber_house_price);
            TextView describe = view.findViewById(R.id.tv_kber_house_describe);

            title2.setText(title);
            ImageLoaderUtils.loadImage(imageUrl, imageView);
            if(StringUtil.equals(mSource,"contentshare")){
                // The price field is hidden for content shares.
                priceText.setVisibility(View.GONE);
            }
            describe.setText(content);


            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setTitle(getString(R.string.club_share_to) + " " + nikeName + " ?");
            builder.setContentView(view);
            builder.setPositiveButton(getString(R.string.sys_share), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if(StringUtil.equals(mSource,"contentshare")) {
                        // The message is sent only for content shares, and the toast and finish
                        // below run after this call.
                        MessageSendHelper.sendShareContentMessage(account, mShareInfo);
                    }


                    ToastUtils.showMessage(context, R.string.share_completed);
                    dialog.dismiss();
                    // Closing the activity after sharing takes the user back to the screen that
                    // started the share.
                    finish();
                }
            })
                    .setNegativeButton(getString(R.string.sys_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
            Dialog normalDialog = builder.create();
            normalDialog.show();

        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.rvBack).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The observers are removed before super.onDestroy so they can no longer touch the adapter
        // of a destroyed activity.
        TIUserInfoHelper.unregisterObserver(userInfoObserver);
        TIRecentHelper.unregisterObserver(recentObservable);
        TIRecentHelper.unregisterDeleteObserver(deleteObservable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.tbRightBtnTwo: {
                // Opens the full friend list in ALL_BROKER mode.
                MyFriendActivity.startMyFriendActivity(this, MyFriendActivity.ALL_BROKER, true);
                break;
            }
            case R.id.rvBack: {
                finish();
                break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onReceive(BaseResponse br) {

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_message:
                // The bounds check covers a stale position, for example after the list shrank
                // while the menu was open. The row is not removed here; the list changes only
                // through the delete observer or a refresh.
                if (selectPosition >= 0 && selectPosition < mAdapter.getItemCount()) {
                    TIRecentHelper.deleteRecentContact(mAdapter.getItem(selectPosition).getContactId(),
                            mAdapter.getItem(selectPosition).getChatType());
                }
                break;
            default:
                break;
        }
        // Every context item is reported as handled, including unknown ones.
        return true;
    }

    /**
     * Set on each long press and starts at 0.
     */
    private int selectPosition;
    /**
     * The filtered working list; the adapter receives it through replaceAll after each load or
     * merge.
     */
    private List<TIRecentContact> mTiRecentContacts = new ArrayList<TIRecentContact>();

    public void refresh() {
        loadConversationsWithRecentChat();
    }

    private void loadConversationsWithRecentChat() {
        TIRecentHelper.getRecentContact(false, new TICallBack<List<TIRecentContact>>() {
            @Override
            public void onSuccess(List<TIRecentContact> tiRecentContacts) {
                // A null result leaves the previous contents in place, and they are re-sorted and
                // handed to the adapter again.
                if (tiRecentContacts != null) {
                    mTiRecentContacts.clear();
                    for (TIRecentContact tiRecentContact : tiRecentContacts) {
                        // Contacts whose user is not cached are dropped, and so are users whose
                        // client type is not 2.
                        TIUser tiUser = TIUserInfoHelper.getTiUser(tiRecentContact.getContactId());
                        if (tiUser != null) {
                            if (tiUser.getClientType() == 2) {
                                mTiRecentContacts.add(tiRecentContact);
                            }
                        }
                    }
                }
                sort();
                mAdapter.replaceAll(mTiRecentContacts);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    // newest contacts first
    private static Comparator<TIRecentContact> comp = new Comparator<TIRecentContact>() {
        @Override
        public int compare(TIRecentContact o1, TIRecentContact o2) {
            // Only the sign of the long difference is used, so no cast to int can overflow. For
            // example, times 200 and 100 give 100, which returns -1 and puts the newer contact
            // first.
            long date = o1.getTime() - o2.getTime();
            return date == 0 ? 0 : ((date > 0) ? -1 : 1);
        }
    };

    private void sort() {
        // Empty or null lists are left unsorted.
        if (mTiRecentContacts != null && mTiRecentContacts.size() > 0) {
            Collections.sort(mTiRecentContacts, comp);
        }
    }

    private TIObservable<List<String>> userInfoObserver = new TIObservable<List<String>>() {
        @Override
        public void onEvent(List<String> list) {
            // Only redraws the rows; the list itself is not reloaded.
            mAdapter.notifyDataSetChanged();
        }
    };

    private TIObservable<List<TIRecentContact>> recentObservable = new TIObservable<List<TIRecentContact>>() {
        @Override
        public void onEvent(List<TIRecentContact> tiRecentContacts) {
            // A null update, or a missing working list, changes nothing.
            if (tiRecentContacts == null || mTiRecentContacts == null) {
                return;
            }
            for (TIRecentContact tiRecentContact : tiRecentContacts) {

                int index = -1;
                for (int i = 0; i < mTiRecentContacts.size(); i++) {
                    // A conversation matches only when both the contact id and the chat type are
                    // equal.
                    if (tiRecentContact.getContactId().equals(mTiRecentContacts.get(i).getContactId())
                            && tiRecentContact.getChatType() == mTiRecentContacts.get(i).getChatType()) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    // The newer contact object replaces the old entry. Moving it to the front is
                    // not final, because sort below reorders everything by time.
                    mTiRecentContacts.remove(index);
                    mTiRecentContacts.add(0, tiRecentContact);

                } else {
                    // Contacts not already listed go through the same filter as the initial load:
                    // a cached user with client type 2.
                    TIUser tiUser = TIUserInfoHelper.getTiUser(tiRecentContact.getContactId());
                    if (tiUser != null) {
                        if (tiUser.getClientType() == 2) {
                            mTiRecentContacts.add(tiRecentContact);
                        }
                    }
                }
            }
            // Sorting before replaceAll keeps newest first no matter where entries were inserted.
            // For example, a merged contact with time 500 ends up ahead of one with time 300.
            sort();
            mAdapter.replaceAll(mTiRecentContacts);
        }
    };


    private TIObservable<TIRecentContact> deleteObservable = new TIObservable<TIRecentContact>() {
        @Override
        public void onEvent(TIRecentContact param) {
            // A null event means the whole list changed, so it is reloaded from the helper.
            if (param == null) {
                // refresh all
                refresh();
            } else {
                // refresh single
                List<TIRecentContact> data = mAdapter.getDatas();
                // Removes only the first adapter row whose contact id matches, without comparing
                // chat type, and it works on the adapter's data rather than on mTiRecentContacts.
                if (data != null) {
                    int deleteIndex = -1;
                    int len = data.size();
                    String contact = param.getContactId();
                    for (int i = 0; i < len; i++) {
                        if (TextUtils.equals(contact, data.get(i).getContactId())) {
                            deleteIndex = i;
                            break;
                        }
                    }
                    if (deleteIndex >= 0) {
                        mAdapter.remove(deleteIndex);
                    }
                }
            }
        }
    };
}
