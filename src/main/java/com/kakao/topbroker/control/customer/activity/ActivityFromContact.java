/*
 * Lets the user pick a phone contact and hands its name and digits-only number back to the calling
 * activity as a result. Once READ_CONTACTS is granted, getPhoneContacts reads the phone rows from
 * the contacts provider. It tags each row with an upper-case initial from characterParser, or "#",
 * sorts them with pinyinComparator, and fills the adapter. The side bar scrolls the list to the
 * first entry for a letter. Tapping a row takes the contact from list, checks its number and
 * finishes with RESULT__FROM_CONTACT. Until the permission callback runs, list and listCache stay
 * empty.
 */
package com.kakao.topbroker.control.customer.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.sortlistview.CharacterParser;
import com.common.support.sortlistview.PinyinComparator;
import com.common.support.sortlistview.SortModel;
import com.common.support.view.SideBar;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.customer.adapter.FromContactAdapter;
import com.kakao.topbroker.support.utils.AbPermission;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.kakao.topbroker.utils.ActivityForRequestCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityFromContact  extends CBaseActivity {

    LinearLayout allcheckyout;
    ImageView ischeckedall;
    boolean allcheck = false;
    private RelativeLayout search_bar;
    private EditText content;
    private InputMethodManager imm;
    private RelativeLayout rl_search;
    private SideBar sideBar;
    private TextView dialog;
    private LinearLayout navbarTwo;
    private RelativeLayout navbarOne;

    ListView listView;
    TextView noData;

    private List<SortModel> list = new ArrayList<>();
    private List<SortModel> listCache = new ArrayList<>();

    //汉字转换成拼音的类
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private String key;

    /**
     * The column order fixes the index constants below: display name is at 0 and number at 1. The
     * photo id and contact id are queried, but getPhoneContacts does not read them.
     */
    private static final String[] PHONES_PROJECTION = new String[] {

            PhoneLookup.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

    /**
     * 联系人显示名称
     **/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    /** 电话号码 **/
    private static final int PHONES_NUMBER_INDEX = 1;

    FromContactAdapter listAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_fromcontact);
    }

    @Override
    protected void initView() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        listView = (ListView) findViewById(R.id.listview);
        // noData is added as a list header that is GONE with height 0, so it takes no space. It
        // still counts in getHeaderViewsCount, which is why the side-bar jump adds that count to
        // the adapter position.
        noData = new TextView(this);
        noData.setText(R.string.nots);
        noData.setGravity(Gravity.CENTER);
        noData.setTextColor(Color.BLACK);
        noData.setTextSize(14);
        noData.setVisibility(View.GONE);
        noData.setHeight(0);
        listView.addHeaderView(noData);
        listAdapter = new FromContactAdapter(ActivityFromContact.this);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = listAdapter.getPositionForSection(s.charAt(0));
                // The adapter returns -1 when no contact starts with the touched letter, and the
                // list then stays where it is. If "A" maps to adapter position 0 with the one
                // header, setSelection(1) is called.
                if (position != -1) {
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }

            }
        });
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);

                // The contact is taken from list by the row id l, not by i, which would also count
                // the hidden header.
                if(list != null && list.size() > 0){
                    Intent intent = new Intent();
                    intent.putExtra("name",list.get((int) l).getName());
                    // Every run of non-digits is removed, so "+86 138-0013-8000" becomes
                    // "8613800138000" (13 digits). A number with fewer than 11 digits left, such
                    // as "010-1234" giving "0101234", shows a hint and keeps the screen open.
                    String phone = list.get((int) l).getPhone().trim().replaceAll("[^0-9]+", "");

                    if (phone.length() < 11) {
                        AbToast.show(R.string.tb_customer_phone_check_hint_1);
                        return;
                    }
                    intent.putExtra("phone",phone);
                    // The result is set before finish so the caller receives the "name" and
                    // "phone" extras with this result code.
                    ActivityFromContact.this.setResult(ActivityForRequestCode.RESULT__FROM_CONTACT,intent);
                    ActivityFromContact.this.finish();
                }
            }
        });
        // Only the granted case is handled, so a denied permission leaves both lists and the
        // adapter empty. getPhoneContacts runs twice, so list and listCache are separate lists
        // built from two queries.
        AbPermission.requestPermission(mContext, new AbPermission.CallBack() {
            @Override
            public void success() {
                list = getPhoneContacts();
                listCache = getPhoneContacts();
                listAdapter.addAll(list);
            }
        },Manifest.permission.READ_CONTACTS);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch(v.getId()){

        }
    }


    /**
     * Builds one SortModel per phone row, so a contact with two numbers appears twice, and it
     * skips rows with an empty number. If the query raises SecurityException, a permission hint is
     * shown and the entries collected so far are returned, which is none if the query itself
     * failed. The returned list is sorted by pinyinComparator.
     */
    private List<SortModel> getPhoneContacts() {
        List<SortModel> mDatas = new ArrayList<SortModel>();
        try {
            ContentResolver resolver = getContentResolver();
            // 获取手机联系人
            Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {

                    //得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    //当手机号码为空或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;

                    //得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                    //Pinyin the name into upper case string.
                    String pinyinStr = characterParser.getSelling(contactName);
                    // Only the first character of the spelling is kept and upper-cased. A spelling
                    // starting with "w" gives "W", which matches [A-Z]; one starting with "1"
                    // fails the match and is filed under "#".
                    String sortString = pinyinStr.substring(0, 1).toUpperCase();;

                    SortModel sortModel = new SortModel();
                    if(sortString.matches("[A-Z]")){
                        sortModel.setSortLetters(sortString.toUpperCase());
                    }else{
                        sortModel.setSortLetters("#");
                    }

                    sortModel.setName(contactName);
                    sortModel.setPhone(phoneNumber);

                    mDatas.add(sortModel);
                }

                phoneCursor.close();
            }
        } catch (SecurityException e) {
            AbToast.show(R.string.tb_permission_require_contract_hint);
        }
        // The sort also runs after a SecurityException, on whatever was collected.
        Collections.sort(mDatas, pinyinComparator);
        return mDatas;
    }
    @Override
    public void onReceive(BaseResponse aData) {

    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(BaseLibConfig.getString(R.string.sys_address_book));
    }

}
