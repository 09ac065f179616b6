/*
 * Lets the user pick people from the device address book and import them as brokers in one
 * request. Once READ_CONTACTS is granted, getPhoneContacts reads every phone row, gives each an
 * uppercase initial from its pinyin (or "#"), and sorts the rows. The result fills the main list,
 * and a second list shows substring matches while searching. Both adapters share selectList, which
 * select toggles and which drives the count label. importBroker sends that list and, when data
 * comes back, opens the result screen and finishes with RESULT_OK.
 */
package com.kakao.topbroker.control.storemanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.sortlistview.PinyinComparator;
import com.common.support.sortlistview.SortModel;
import com.common.support.view.SideBar;
import com.github.promeg.pinyinhelper.Pinyin;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.storemanager.ImportBroker;
import com.kakao.topbroker.control.storemanager.adapter.AddressBookAdapter;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.support.utils.AbPermission;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：批量添加经纪人（通讯录导入）
 */
public class MulAddBrokerActivity extends CBaseActivity {

    /**
     * The first builder wraps the main contact list with its search header; the second wraps the
     * search result list.
     */
    private RecyclerBuild recyclerBuild,searchRecyclerBuild;

    private RecyclerView recyclerView,recyclerViewSearch;

    private AddressBookAdapter listAdapter,searchAdapter;

    private SideBar sideBar;

    private TextView sideBarTag;

    /**
     * Full sorted contact list. It stays the initial empty list until the permission callback
     * replaces it, and search filters this field.
     */
    private List<SortModel> list = new ArrayList<>();

    /**
     * Selected contacts in the order they were picked. The same instance is passed to both
     * adapters, so one change shows in both lists, and getBrokers turns it into the import
     * payload.
     */
    private List<SortModel> selectList = new ArrayList<>();

    private PinyinComparator pinyinComparator;

    private TextView tvNum;

    private TextView tvAdd;

    private RelativeLayout rlSearch;

    private EditText edtSearch;

    private TextView tvCancel;

    /**
     * The permission request comes first, and the screen is started for a result only from the
     * success callback. The caller's requestCode later receives RESULT_OK after an import.
     */
    public static void launch(final Activity activity, final int requestCode) {
        AbPermission.requestPermission(activity, new AbPermission.CallBack() {
            @Override
            public void success() {
                activity.startActivityForResult(new Intent(activity,MulAddBrokerActivity.class),requestCode);
            }
        },Manifest.permission.READ_CONTACTS);

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mul_add_broker);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.sys_address_book)
                .setNavigationAsBackButton()
                .setLineVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBarTag = (TextView) findViewById(R.id.side_bar_tag);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        tvNum = (TextView)findViewById(R.id.tv_num);
        tvAdd = (TextView)findViewById(R.id.tv_add);
        rlSearch = (RelativeLayout)findViewById(R.id.rl_search);
        edtSearch = (EditText)findViewById(R.id.edt_search);
        tvCancel =  (TextView)findViewById(R.id.tv_cancel);
        recyclerViewSearch =  (RecyclerView)findViewById(R.id.recycler_view_search);

        sideBar.setTextView(sideBarTag);

        listAdapter = new AddressBookAdapter(this,selectList);
        recyclerBuild = new RecyclerBuild(recyclerView).setLinerLayout(true)
                .bindAdapter(listAdapter,true)
                .addHeadView(initHead());

        searchAdapter = new AddressBookAdapter(this,selectList,false);
        searchRecyclerBuild = new RecyclerBuild(recyclerViewSearch).setLinerLayout(true)
                .bindAdapter(searchAdapter,true);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection gives the data index of the first contact under that
                // letter, or -1 if there is none. The header count is added because RecyclerView
                // positions include the header: data index 5 with one header scrolls to position
                // 6.
                int position = listAdapter.getPositionForSection(s.charAt(0));
                if (position != -1){
                    moveToPosition(position + recyclerBuild.getHeaderSize());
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
                // The search closes only when select returns true. A contact rejected for a
                // missing name or phone leaves the search open.
                if (select(searchAdapter.getItem(position))){
                    endSearch();
                }
            }
        });

        // The count label starts at "0". The formatted resource is rendered through Html.fromHtml,
        // as it is again in select.
        tvNum.setText(Html.fromHtml(String.format(getResources().getString(R.string.txt_import_broker_num),"0")));

        // Contacts are loaded only in the success callback. Without permission, list keeps its
        // empty initial value, so the main list and search stay empty.
        AbPermission.requestPermission(mContext, new AbPermission.CallBack() {
            @Override
            public void success() {
                list = getPhoneContacts();
                listAdapter.replaceAll(list);
            }
        },Manifest.permission.READ_CONTACTS);

    }

    /**
     * The header is inflated without a parent. Tapping it opens the search overlay instead of
     * selecting a contact.
     */
    private View initHead(){
        View header = LayoutInflater.from(this).inflate(R.layout.head_broker_manager, null);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startSearch();
            }
        });
        return header;
    }


    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {
        tvAdd.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-runs search on the whole current text. Clearing the field hides
                // the result list.
                search(s.toString());
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == tvAdd){
            importBroker();
        }else if (v == tvCancel){
            endSearch();
        }
    }

    @Override
    public void onBackPressed() {
        // while searching, back only closes the search
        if (rlSearch.getVisibility() == View.VISIBLE){
            endSearch();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Clears the previous keyword and results, then shows the keyboard and the overlay. It scrolls
     * the main list so the first row after the header sits at the top.
     */
    private void startSearch(){
        edtSearch.setText("");
        searchAdapter.clear();
        AbSUtil.showKeyboard(edtSearch,MulAddBrokerActivity.this);
        rlSearch.setVisibility(View.VISIBLE);
        moveToPosition(recyclerBuild.getHeaderSize());
    }

    /**
     * Scrolls back to position 0 so the header shows again. The typed keyword and results stay
     * until the next startSearch clears them.
     */
    private void endSearch(){
        AbSUtil.dismissKeyboard(edtSearch,MulAddBrokerActivity.this);
        rlSearch.setVisibility(View.GONE);
        moveToPosition(0);
    }

    /**
     * Case-sensitive substring match on name or phone, keeping the sorted order of list. Phones
     * are stored without spaces, so "1380" matches "13800001111", but "138 0" matches nothing.
     */
    private void search(String keyword){
        if (list == null || TextUtils.isEmpty(keyword)){
            searchAdapter.clear();
            recyclerViewSearch.setVisibility(View.GONE);
        }else {
            List<SortModel> tempList = new ArrayList<>();
            for (SortModel model : list){
                if ((model.getName() != null && model.getName().contains(keyword)) ||
                        (model.getPhone() != null && model.getPhone().contains(keyword))){
                    tempList.add(model);
                }
            }
            searchAdapter.replaceAll(tempList);
            recyclerViewSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles a contact. Removing always succeeds, but adding needs a non-empty name and phone, or
     * it shows a toast and returns false without a change. A null bean changes nothing yet still
     * returns true. Only listAdapter is refreshed here; the search list is closed by the caller on
     * success.
     */
    private boolean select(SortModel bean) {
        if (bean != null){
            if (selectList.contains(bean)){
                selectList.remove(bean);
            }else {
                if (TextUtils.isEmpty(bean.getName())) {
                    AbToast.show(R.string.txt_mul_add_broker_no_name);
                    return false;
                }else if (TextUtils.isEmpty(bean.getPhone())){
                    AbToast.show(R.string.txt_mul_add_broker_no_pone);
                    return false;
                }
                selectList.add(bean);
            }
            tvNum.setText(Html.fromHtml(String.format(getResources().getString(R.string.txt_import_broker_num),"" + selectList.size())));
            listAdapter.notifyDataSetChanged();
        }
        return true;

    }

    /**
     * Brings position n to the top of the main list. Above the visible range, scrollToPosition
     * already places it at the top. Inside the range, scrolling by the row's top offset aligns it.
     * Below the range, scrollToPosition only brings it to the bottom, so a posted re-run is needed
     * to align it.
     */
    private void moveToPosition(final int n){

        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();

        if (n < firstItem ){

            recyclerView.scrollToPosition(n);

        }else if ( n <= lastItem ){

            // The child index is relative to the first visible row: with first visible 3 and n 5,
            // child 2 is used, and a top of 240 px scrolls the list up by 240.
            int top = recyclerView.getChildAt( n - firstItem ).getTop();

            recyclerView.scrollBy(0, top);

        }else{

            recyclerView.scrollToPosition(n);

            // once the target is laid out, align it to the top
            if (n < mLinearLayoutManager.getItemCount()) {
                // The bound check stops the re-run for a position past the end, which could never
                // be laid out and would post again forever.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        moveToPosition(n);
                    }
                });
            }
        }
    }


    /**
     * Column order matters: the two index constants below read name and number by position in this
     * array.
     */
    private static final String[] PHONES_PROJECTION = new String[] {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Photo.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
    /**联系人显示名称**/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    /**电话号码**/
    private static final int PHONES_NUMBER_INDEX = 1;

    private  List<SortModel> getPhoneContacts(){

        List<SortModel> list = new ArrayList<>();

        try {
            // The query runs over phone data rows, so a contact with several numbers becomes
            // several entries, one per number.
            Cursor phoneCursor = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,PHONES_PROJECTION, null, null,null);

            if(phoneCursor != null){

                while(phoneCursor.moveToNext()){

                    //得到手机号码

                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);

                    //当手机号码为空的或者为空字段 跳过当前循环
                    if(TextUtils.isEmpty(phoneNumber))
                        continue;

                    //得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                    // A null name becomes "", which gives an empty pinyin and the "#" group. A
                    // name whose first character is the digit "1" gives "1", fails the letter test
                    // below, and is also grouped under "#".
                    String pinyin = Pinyin.toPinyin(contactName == null ? "" : contactName,"");

                    String firstLetter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();

                    SortModel model = new SortModel();

                    // 正则表达式，判断首字母是否是英文字母
                    if (firstLetter.matches("[A-Z]")) {
                        model.setSortLetters(firstLetter.toUpperCase());
                    } else {
                        model.setSortLetters("#");
                    }

                    model.setName(contactName);

                    // Spaces are stripped, so "138 0000 1111" is stored, searched and imported as
                    // "13800001111".
                    model.setPhone(phoneNumber.replace(" ", ""));

                    list.add(model);

                }

                // The cursor is closed only after the loop ends normally.
                phoneCursor.close();
            }

        } catch (SecurityException e) {
            // If the permission is revoked between the check and the query, the toast is shown and
            // the method continues with the rows collected so far.
            AbToast.show(R.string.tb_permission_require_contract_hint);
        }

        // With no usable contacts, the letter index is hidden because it has nothing to jump to.
        if(list.size() == 0)
            sideBar.setVisibility(View.GONE);

        // Sorting by PinyinComparator sets the order that the letter index and search results both
        // follow.
        Collections.sort(list, pinyinComparator);

        return list;
    }

    //导入通讯录
    private void importBroker(){

        // An empty selection stops here with a hint, and no request is made.
        if (selectList == null || selectList.size() == 0){
            AbToast.show(R.string.txt_import_broker_none_tips);
            return;
        }

        // The selected contacts go out in selection order. The subscription is bound to the
        // destroy event, so onNext does not run after the screen is gone. Only a response with
        // non-null data opens the result screen and closes this one; otherwise the screen stays
        // open with the selection kept.
        BaseBrokerApiManager.getInstance().create(IMineApi.class)
                .importBrokers(getBrokers())
                .compose(Transform.<List<ImportBroker>>applyCommonTransform())
                .compose(this.<KKHttpResult<List<ImportBroker>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<List<ImportBroker>>() {
                    @Override
                    public void onNext(KKHttpResult<List<ImportBroker>> response) {
                        if (response != null && response.getData() != null){
                            AddressBookResultActivity.launch(MulAddBrokerActivity.this,response.getData());
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });

    }

    /**
     * Maps each selected contact to a name and phone pair in selection order. An empty selection
     * gives an empty list.
     */
    private List<ImportBroker> getBrokers(){

        List<ImportBroker> list = new ArrayList<>();

        if (selectList != null){
            for (SortModel model : selectList){
                ImportBroker broker = new ImportBroker();
                broker.setBrokerName(model.getName());
                broker.setBrokerPhone(model.getPhone());
                list.add(broker);
            }
        }

        return list;
    }
}
