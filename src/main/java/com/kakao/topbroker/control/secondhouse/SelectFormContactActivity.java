/*
 * Lets the user pick one phone contact and hands its name and number back to the caller as result
 * extras. Once READ_CONTACTS is granted, getPhoneContacts reads the phone table, gives each entry
 * a sort letter from its pinyin and sorts the list, which fills the main adapter. A side letter
 * bar jumps the main list to a section, and a header opens a search overlay whose adapter shows
 * substring matches on name or phone. A tap in either list goes through select, which sets the
 * result and finishes, and moveToPosition does all of the scrolling.
 */
package com.kakao.topbroker.control.secondhouse;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.sortlistview.PinyinComparator;
import com.common.support.sortlistview.SortModel;
import com.common.support.view.SideBar;
import com.github.promeg.pinyinhelper.Pinyin;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.storemanager.adapter.AddressBookAdapter;
import com.kakao.topbroker.support.utils.AbPermission;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.headerbar.StatusBarUtil;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择通讯录联系人
 */
public class SelectFormContactActivity extends CBaseActivity {

    //电话薄
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    /**
     * Column positions in PHONES_PROJECTION: display name first, number second; the other two
     * columns are queried but not read.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;

    /**
     * Result extra keys: the number goes under "phone" and the contact name under "sortModel".
     */
    public static final String PHONE = "phone";
    public static final String NAME = "sortModel";

    /**
     * Orders the loaded contacts by sort letter in getPhoneContacts.
     */
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView sideBarTag;
    private RecyclerView recyclerView;
    private AddressBookAdapter listAdapter;
    /**
     * Holds all loaded contacts and is replaced once permission is granted; search filters this
     * list. selectList is passed to both adapters at construction and is not changed in this
     * class.
     */
    private List<SortModel> list=new ArrayList<>();
    private List<SortModel> selectList=new ArrayList<>();
    private RecyclerBuild recyclerBuild;
    private EditText edtSearch;
    private TextView tvCancel;
    private RecyclerView recyclerViewSearch;
    private RecyclerBuild searchRecyclerBuild;
    private AddressBookAdapter searchAdapter;
    /**
     * The search overlay; its visibility marks search mode, which onBackPressed checks.
     */
    private RelativeLayout rlSearch;

    /**
     * Starts the picker only after READ_CONTACTS is granted, and starts it through the fragment so
     * that the fragment receives the result.
     */
    public static void launch(Activity activity, Fragment fragment,int requestCode){
        AbPermission.requestPermission(activity, new AbPermission.CallBack() {
            @Override
            public void success() {
                Intent intent = new Intent(activity,SelectFormContactActivity.class);
                fragment.startActivityForResult(intent,requestCode);
            }
        } ,Manifest.permission.READ_CONTACTS);
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_second_select_contact);
    }

    @Override
    public void initHeaderBar() {
        headerBar=new HeaderBar(this);
        headerBar.setTitle(R.string.sys_address_book)
                .setNavigationAsBackButton()
                .setStatusBarTrans(true)
                .setLineVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        pinyinComparator = new PinyinComparator();
        sideBar= (SideBar) findViewById(R.id.side_bar);
        sideBarTag= (TextView) findViewById(R.id.side_bar_tag);
        recyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        rlSearch= (RelativeLayout) findViewById(R.id.rl_search);
        edtSearch= (EditText) findViewById(R.id.edt_search);
        tvCancel= (TextView) findViewById(R.id.tv_cancel);
        recyclerViewSearch= (RecyclerView) findViewById(R.id.recycler_view_search);

        // The search list is padded by the status bar height so its first row starts below the
        // status bar.
        recyclerViewSearch.setPadding(0,StatusBarUtil.getStatusBarHeight(this),0,0);
        sideBar.setTextView(sideBarTag);
        listAdapter=new AddressBookAdapter(this,selectList);
        listAdapter.setMulSelect(false);
        // The main list gets the head view from initHead, which opens search; the search list has
        // no header.
        recyclerBuild=new RecyclerBuild(recyclerView).setLinerLayout(true).bindAdapter(listAdapter,true).addHeadView(initHead());
        searchAdapter=new AddressBookAdapter(this,selectList,false);
        searchAdapter.setMulSelect(false);
        searchRecyclerBuild=new RecyclerBuild(recyclerViewSearch).setLinerLayout(true).bindAdapter(searchAdapter,true);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's first char is mapped to an adapter position, where -1 means
                // no contact has that letter. The header count is added because the recycler rows
                // include the head view, e.g. position 3 with one header scrolls to row 4.
                int position = listAdapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    moveToPosition(position+recyclerBuild.getHeaderSize());
                }
            }
        });
        recyclerBuild.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                select(listAdapter.getItem(position));
            }
        });
        searchRecyclerBuild.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // select returns true in every case, so the overlay is closed after any tap.
                if(select(searchAdapter.getItem(position))){
                    endSearch();
                }
            }
        });
        // Contacts are read only once permission is granted; until then both lists stay empty.
        AbPermission.requestPermission(mContext, new AbPermission.CallBack() {
            @Override
            public void success() {
                list = getPhoneContacts();
                listAdapter.replaceAll(list);
            }
        }, Manifest.permission.READ_CONTACTS);
    }


    /**
     * Inflated without a parent; a tap anywhere on it opens the search overlay.
     */
    private View initHead() {
        View view= LayoutInflater.from(this).inflate(R.layout.head_broker_manager,null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startSearch();
            }
        });
        return view;
    }

    @Override
    protected void setListener() {
        tvCancel.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters again on every edit, including the clear done by startSearch.
                search(editable.toString());
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        if(view==tvCancel){
            endSearch();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search overlay and only leaves the screen when none is shown.
        if(rlSearch.getVisibility()==View.VISIBLE) {
            endSearch();
        } else {
            super.onBackPressed();
        }
    }

    //开始搜索
    private void startSearch(){
        // Clearing the text and the results first keeps an earlier query from showing when search
        // reopens.
        edtSearch.setText("");
        searchAdapter.clear();
        AbSUtil.showKeyboard(edtSearch,this);
        rlSearch.setVisibility(View.VISIBLE);
        // Scrolls past the header so the first contact sits at the top while searching.
        moveToPosition(recyclerBuild.getHeaderSize());
    }
    //结束搜索
    private void endSearch(){
        AbSUtil.dismissKeyboard(edtSearch,this);
        rlSearch.setVisibility(View.GONE);
        // Scrolls back to row 0 so the search header shows again.
        moveToPosition(0);
    }
    //搜索
    private void search(String str){
        // A null list or an empty query clears the results. Matching is a case-sensitive substring
        // test on name or phone, e.g. "138" finds a contact whose number is 13812345678.
        if(list!=null && !TextUtils.isEmpty(str)){
            List<SortModel> dates = new ArrayList<>();
            for (SortModel date : list) {
                if((date.getName()!=null && date.getName().contains(str))||
                        (date.getPhone()!=null && date.getPhone().contains(str))){
                    dates.add(date);
                }
            }
            searchAdapter.replaceAll(dates);
        } else {
            searchAdapter.clear();
        }
    }

    /**
     * Returns the name and phone with RESULT_OK and finishes; a null item sets no result but still
     * returns true.
     */
    private boolean select(SortModel sortModel){
        if(sortModel!=null){
            Intent intent=new Intent();
            intent.putExtra(NAME,sortModel.getName());
            intent.putExtra(PHONE,sortModel.getPhone());
            setResult(RESULT_OK,intent);
            finish();
        }
        return true;
    }


    /**
     * Brings row p to the top of the main list; the cast relies on the linear layout set up in
     * initView.
     */
    private void moveToPosition(int p){
        RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
        //定位到某位需要LinearLayoutManager
        LinearLayoutManager linearLayoutManager= (LinearLayoutManager) layoutManager;
        //当前可见范围
        int max=linearLayoutManager.findLastVisibleItemPosition();
        int min=linearLayoutManager.findFirstVisibleItemPosition();
        // Above the visible range, scrollToPosition already puts the row at the top.
        if(p<min){
            recyclerView.scrollToPosition(p);
        }else if(p<=max){
            // Inside the visible range, the row's child index is p minus min, e.g. min 5 and p 8
            // give child 3, and scrolling by its top offset lifts it to the top.
            int top=recyclerView.getChildAt(p-min).getTop();
            recyclerView.scrollBy(0,top);
        }else{
            // Below the visible range, scrollToPosition only brings the row into view at the
            // bottom. The call is therefore repeated after layout, when the row is visible and the
            // branch above pins it to the top.
            recyclerView.scrollToPosition(p);
            final int position=p;
            // Posting only for positions inside the item count stops endless reposting for a row
            // that can never become visible.
            if(p<linearLayoutManager.getItemCount()) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        moveToPosition(position);
                    }
                });
            }
        }
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    private List<SortModel> getPhoneContacts() {
        List<SortModel> list = new ArrayList<>();

        // Queries the phone table, where each row is one number, so a contact with two numbers is
        // listed twice.
        ContentResolver resolver = getContentResolver();
        try {
            // 获取手机联系人
            Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

            if (phoneCursor != null) {
                try {
                // Rows without a number are skipped before the name is read.
                while (phoneCursor.moveToNext()) {
                    // 得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    //当手机号码为空或者为空字段跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;
                    // 得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    // Empty names get "#"; otherwise the key is the first char of the name's
                    // pinyin, uppercased, e.g. "Alice" gives "A".
                    String pinyin=TextUtils.isEmpty(contactName) ? "#" : Pinyin.toPinyin(contactName, "").substring(0, 1).toUpperCase();

                    // Any first letter outside A-Z, e.g. the digit from "3M", falls back to "#".
                    // Spaces are removed from the number, so "138 1234 5678" is stored as
                    // 13812345678.
                    SortModel sortModel = new SortModel();
                    // 首字母不是A-Z的用#号标识
                    if (pinyin.matches("[A-Z]"))
                        sortModel.setSortLetters(pinyin.toUpperCase());
                    else
                        sortModel.setSortLetters("#");

                    // 将手机号码名字数据插入
                    sortModel.setName(contactName);
                    // 将手机号码那个数据插入
                    sortModel.setPhone(phoneNumber.replace(" ", ""));

                    list.add(sortModel);
                }
                } finally {
                    // Closed in finally so that a failing row read does not leak the cursor.
                    phoneCursor.close();
                }
            }

        } catch (SecurityException e) {
            // Without contacts permission a toast is shown, and the rows gathered so far are still
            // returned.
            AbToast.show(R.string.tb_permission_require_contract_hint);
        }
        // The letter bar is hidden when no contact was found.
        if (list.size() == 0) {
            sideBar.setVisibility(View.GONE);
        }
        // 根据a-z进行排序源数据
        Collections.sort(list, pinyinComparator);
        // Returned sorted by pinyinComparator.
        return list;
    }


}
