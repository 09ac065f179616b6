/*
 * Reads a contact's phone number, checks typed numbers and regroups digits with spaces, keyed by a
 * prefix tag of +86, +852 or +853. Results come back through the static fields phoneString (the
 * number before grouping), formatString (the spaced display form) and username, which callers read
 * after getPhone, formatPhone or checkPhone. PhoneTextWatcher regroups an EditText as the user
 * types, using the isStartWith patterns to choose a first group of 2, 3 or 4 digits, and
 * setEtPhone rewrites the text and cursor. getPhoneTag derives the tag that checkPhone and the
 * watcher's phone_tag compare against.
 */
package com.kakao.second.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {


    /**
     * Shared by every caller and never reset, so a number that matches no formatting branch leaves
     * formatString holding the previous call's value.
     */
    public static String formatString= "";
    public static String phoneString = "";
    public static String username="";

    /**
     * Takes the display name from the first row at contactData, then scans every phone row of that
     * contact; each row overwrites phoneString and formatString, so the last row read wins, and
     * the NUMBER column is read only when DATA4 is null.
     */
    public static StringBuffer getPhone(Activity context, Uri contactData) {

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = context.managedQuery(contactData, null, null, null, null);
        cursor.moveToFirst();
        username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String userId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

        // The contact id is concatenated into the selection, matching phone rows whose CONTACT_ID
        // equals it.
        Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + userId, null, null); //得到 phone 对象

        while (phone.moveToNext()) {
            String mUserPhone = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA4));
            if(mUserPhone!=null){
                phoneString = mUserPhone;
                if (mUserPhone.startsWith("+86")){//大陆号码
                    // Drops the three-character "+86"; the rest is grouped by length.
                    String userPhone = mUserPhone.substring(3);
                    if (userPhone!=null&&userPhone.length()>0){
                        StringBuffer stringBuffer = new StringBuffer();
                        // Ten digits get a leading 0 and a 2-4-4 split, e.g. +861012345678 becomes
                        // 010 1234 5678.
                        if (userPhone.length()==10){//区号：010、021、027、028
                            stringBuffer.append("0");
                            stringBuffer.append(userPhone.substring(0,2));
                            stringBuffer.append(" ");
                            stringBuffer.append(userPhone.substring(2,6));
                            stringBuffer.append(" ");
                            stringBuffer.append(userPhone.substring(6,10));
                        }else if (userPhone.length()==11){
                            // Eleven digits split 3-4-4, with a 0 added when they fail
                            // isMobilePhone: +8613812345678 gives 138 1234 5678, +8631112345678
                            // gives 0311 1234 5678.
                            if (!isMobilePhone(userPhone)){//非手机号
                                stringBuffer.append("0");
                            }
                            stringBuffer.append(userPhone.substring(0,3));
                            stringBuffer.append(" ");
                            stringBuffer.append(userPhone.substring(3,7));
                            stringBuffer.append(" ");
                            stringBuffer.append(userPhone.substring(7,11));
                        }else {
                            stringBuffer.append(userPhone);
                        }
                        formatString = stringBuffer.toString();
                    }
                }else if (mUserPhone.startsWith("+852")||mUserPhone.startsWith("+853")){
                    // Only exactly eight digits after the four-character prefix are split 4-4,
                    // e.g. +85212345678 gives 1234 5678; other lengths leave formatString
                    // unchanged.
                    String userPhone = mUserPhone.substring(4);
                    if (userPhone!=null&&userPhone.length()==8){
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(userPhone.substring(0,4)).append(" ").append(userPhone.substring(4,8));
                        formatString = stringBuffer.toString();
                    }
                }
            }else{
                // Fallback column, copied unformatted into both fields.
                mUserPhone = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (mUserPhone != null) {
                    formatString = mUserPhone;
                    phoneString = mUserPhone;
                }
            }
        }

        // Only the phone cursor is closed here; the first cursor comes from managedQuery, which
        // ties it to the activity.
        phone.close();
        return null;
    }

    /**
     * Same output fields as getPhone, but "+86" is not stripped: anything without a +852/+853
     * prefix is grouped only by total length, so a 14-character "+86..." string is copied as is.
     */
    public static void formatPhone(String mUserPhone){
        if (mUserPhone != null) {
            phoneString = mUserPhone;
            if (mUserPhone.startsWith("+852")||mUserPhone.startsWith("+853")){
                String userPhone = mUserPhone.substring(4);
                if (userPhone!=null&&userPhone.length()==8){
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(userPhone.substring(0,4)).append(" ").append(userPhone.substring(4,8));
                    formatString = stringBuffer.toString();
                }
            }else {
                if (mUserPhone!=null&&mUserPhone.length()>0){
                    StringBuffer stringBuffer = new StringBuffer();
                    // Twelve characters split 4-4-4, e.g. 031112345678 gives 0311 1234 5678.
                    if (mUserPhone.length()==12){
                        stringBuffer.append(mUserPhone.substring(0,4));
                        stringBuffer.append(" ");
                        stringBuffer.append(mUserPhone.substring(4,8));
                        stringBuffer.append(" ");
                        stringBuffer.append(mUserPhone.substring(8,12));
                    }else if (mUserPhone.length()==11){
                        stringBuffer.append(mUserPhone.substring(0,3));
                        stringBuffer.append(" ");
                        stringBuffer.append(mUserPhone.substring(3,7));
                        stringBuffer.append(" ");
                        stringBuffer.append(mUserPhone.substring(7,11));
                    }else {
                        stringBuffer.append(mUserPhone);
                    }
                    formatString = stringBuffer.toString();
                }
            }
        }
    }

    /**
     * Returns 0 when the unspaced text is valid for phonetag and stores it in phoneString, 2 when
     * a +86 number becomes a valid landline only with a 0 prepended (phoneString is not set), and
     * 1 otherwise, including for any tag besides the three handled; e.g. "10 1234 5678" fails both
     * checks, but 01012345678 passes isTelPhone, so it returns 2.
     */
    public static int checkPhone(EditText phoneView,String phonetag) {

        StringBuilder phoneOrigin = new StringBuilder();
        String phone = phoneView.getText().toString().trim();
        // Splitting on single spaces and rejoining removes them; runs of spaces only yield empty
        // pieces that add nothing.
        String[] mPhone = phone.split(" ");
        for (String s : mPhone) {
            phoneOrigin.append(s);
        }
        if ("+86".equals(phonetag)) { //大陆号码
            if (PhoneUtil.isMobilePhone(phoneOrigin.toString())) {
                phoneString = phoneOrigin.toString();
                return 0;// 手机
            } else if (PhoneUtil.isTelPhone(phoneOrigin.toString())) {
                phoneString = phoneOrigin.toString();
                return 0;//固话
            }else {
                if (PhoneUtil.isTelPhone("0"+phoneOrigin.toString())){
                    return 2;
                }
            }
        }else if ("+852".equals(phonetag)||"+853".equals(phonetag)){//港澳号码
            // Only the length is checked for these tags: 7 or 8 characters.
            if (phoneOrigin.toString().length()==7||phoneOrigin.toString().length()==8){
                phoneString = phoneOrigin.toString();
                return 0;
            }
        }
        return 1; //非标准手机号码
    }


    /**
     * Shows clean while the field has text and hides it when empty; digit regrouping happens only
     * while phone_tag is +86.
     */
    public static class PhoneTextWatcher implements TextWatcher {
        EditText view;
        View clean;
        /**
         * Defaults to +86; setting another tag stops regrouping but still toggles clean.
         */
        String phone_tag = "+86";
        public PhoneTextWatcher(EditText view, View clean) {
            this.view = view;
            this.clean = clean;
        }
        public String getPhone_tag() {
            return phone_tag;
        }
        public void setPhone_tag(String phone_tag) {
            this.phone_tag = phone_tag;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            int length = sequence.length();
            if (length > 0) {
                clean.setVisibility(View.VISIBLE);
            } else {
                clean.setVisibility(View.GONE);
            }
            // Regroups only when at most one character was replaced, i.e. a typed or single
            // deleted character; setText below re-enters this method with before equal to the
            // replaced length, so a rewrite of text two or more characters long is not regrouped
            // again.
            if (length > 0 && before < 2) {
                 if ("+86".equals(phone_tag)){
                    StringBuffer str = new StringBuffer();
                    String phone = sequence.toString();
                    String[] mPhone = phone.split(" ");
                    for (String s : mPhone) {
                        str.append(s);
                    }
                     phone = str.toString();
                    str = new StringBuffer();
                    // Text starting with 10 or 2 gets a two-digit first group: 1012345678 becomes
                    // 10 1234 5678.
                    if (isStartWith1(phone)){//两位为区号
                        if (phone.length()>6){
                            str.append(phone.substring(0,2)).append(" ").append(phone.substring(2,6)).append(" ").append(phone.substring(6));
                            setEtPhone(view, before, str);
                        }else if (phone.length()>2){
                            str.append(phone.substring(0,2)).append(" ").append(phone.substring(2));
                            setEtPhone(view, before, str);
                        }else {
                            // When a deletion leaves exactly two digits, the bare digits are set,
                            // dropping the trailing space of "10 ".
                            if (before==1&&phone.length()==2){
                                view.setText(phone);
                                view.setSelection(phone.length());
                            }
                        }
                    }else if (isStartWith2(phone)) {//前三位一组
                        // Mobile prefixes, 3-9, 010 or 02 take a three-digit first group, e.g.
                        // 13812345678 becomes 138 1234 5678; a leading 2 was already taken by
                        // isStartWith1, and text such as 12... matches no pattern and stays as
                        // typed.
                        if (phone.length()>7){
                            str.append(phone.substring(0,3)).append(" ").append(phone.substring(3,7)).append(" ").append(phone.substring(7));
                            setEtPhone(view, before, str);
                        }else if (phone.length()>3){
                            str.append(phone.substring(0,3)).append(" ").append(phone.substring(3));
                            setEtPhone(view, before, str);
                        }else {
                            if (before==1&&phone.length()==3){
                                view.setText(phone);
                                view.setSelection(phone.length());
                            }
                        }
                    }else if (isStartWith3(phone)){//0加三位区号
                        // A 0 followed by 3-9 takes a four-digit first group: 031112345678 becomes
                        // 0311 1234 5678.
                        if (phone.length()>8){
                            str.append(phone.substring(0,4)).append(" ").append(phone.substring(4,8)).append(" ").append(phone.substring(8));
                            setEtPhone(view, before, str);
                        }else if (phone.length()>4){
                            str.append(phone.substring(0,4)).append(" ").append(phone.substring(4));
                            setEtPhone(view, before, str);
                        }else {
                            if (before==1&&phone.length()==4){
                                view.setText(phone);
                                view.setSelection(phone.length());
                            }
                        }
                    }
                 }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * 改变手机号的显示
     */
    public static void setEtPhone(EditText view, int before, StringBuffer str) {
        // On an insert the cursor moves one right while it is still inside the new text, stepping
        // past an inserted space: typing 2 after "10" puts it at 3, and the new "10 2" has length
        // 4, so it lands at 4. On a one-character delete it is clamped to the new, possibly
        // shorter, length.
        int pos = view.getSelectionStart();
        if (before == 0 && pos < str.toString().length()) {
            pos = pos + 1;
        } else if (before == 1 && pos > str.toString().length()) {

            pos = str.toString().length();
        }
        view.setText(str);
        view.setSelection(pos);
    }


    /**
     * 判断是否是手机号码
     */
    public static boolean isMobilePhone(String mobiles) {
        // Eleven digits whose first three are 13x, 15x, 18x, 145, 147, 170 or 176-179.
        Pattern p = Pattern.compile("^((1[358][0-9])|(14[57])|(17[06789]))\\d{8}$");
        Matcher matcher = p.matcher(mobiles);
        return matcher.matches();
    }

    /**
     * 判断是否是固话号码
     */
    public static boolean isTelPhone(String mobiles) {
        // A 0, then 10, 21-29 or a three-digit code starting 3-9, then 7 or 8 digits, e.g.
        // 01012345678 or 03111234567.
        Pattern p = Pattern.compile("(^(0((10)|(2[1-9])|([3-9]\\d{2})))\\d{7,8}$)");
        Matcher matcher = p.matcher(mobiles);
        return matcher.matches();
    }

    /**
     * 匹配是否区号为二位数（北京上海）
     */
    public static boolean isStartWith1(String number) {
        // Only the prefix is tested; anything may follow, including spaces.
        Pattern pattern = Pattern.compile("^((10)|(2)).*");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

    /**
     * 前三位为一组（手机号或区号）
     */
    public static boolean isStartWith2(String number) {
        Pattern pattern = Pattern.compile("^(((1[358][0-9])|(14[57])|(17[06789]))|([3-9])|(010)|(02)).*");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

    /**
     * 以0开头，第二位为3-9
     */
    public static boolean isStartWith3(String number) {
        Pattern pattern = Pattern.compile("^(0[3-9]).*");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }
    /**
     * 获取手机号地域对应的区号
     */
    public static String getPhoneTag(String localphoneNum){
        // Any number without a +852 or +853 prefix, including one with no prefix at all, maps to
        // +86.
        String mphoneTag = "+86";
        if (localphoneNum.startsWith("+852"))
            mphoneTag = "+852";
        else if (localphoneNum.startsWith("+853"))
            mphoneTag = "+853";
        return mphoneTag;
    }


}
