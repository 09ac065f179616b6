/*
 * Supports BrokerCustomer lists in three ways. The static search and match methods filter a list
 * by a literal, case-insensitive key. Collections normalises first letters and sorts
 * alphabetically with "#" last. refreshCustomerEvent broadcasts a refresh command. Sorting needs
 * the lazily created singleton because that instance holds the comparator.
 */
package com.kakao.topbroker.control.customer;

import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.version6.BrokerCustomer;
import com.kakao.topbroker.bean.version6.BrokerCustomerLabel;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomerUtils {
    /**
     * Lint-time restriction: a String annotated with CustomerType may only be ALL, SELF or KBER.
     * SOURCE retention keeps the annotation out of compiled classes.
     */
    @StringDef({ALL, SELF, KBER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CustomerType {
    }

    public final static String ALL = "0";
    public final static String SELF = "1";
    public final static String KBER = "2";
    //按首字母排序，"#"排在最后
    private Comparator<BrokerCustomer> pinyinComparator;
    /**
     * Created on first getInstance call; the synchronized getter keeps concurrent first calls from
     * building two instances.
     */
    private static CustomerUtils instance;

    private CustomerUtils() {
        pinyinComparator = new Comparator<BrokerCustomer>() {
            @Override
            public int compare(BrokerCustomer lhs, BrokerCustomer rhs) {
                // "#" sorts after every letter, so ["#", "B", "A"] orders as A, B, #.
                if ("#".equals(lhs.getFirstLetter()) && "#".equals(rhs.getFirstLetter())) {
                    return 0;
                }
                if ("#".equals(lhs.getFirstLetter())) {
                    return 1;
                }
                if ("#".equals(rhs.getFirstLetter())) {
                    return -1;
                }
                // Calls compareTo directly, so a null first letter would throw; Collections
                // replaces empty values with "#" before sorting.
                return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
            }
        };
    }


    public static synchronized CustomerUtils getInstance() {
        if (instance == null) {
            instance = new CustomerUtils();
        }
        return instance;
    }

    /**
     * 搜索功能
     */
    public static List<BrokerCustomer> search(String key, List<BrokerCustomer> list) {
        // Returns null, not an empty list, when the key or the list is empty.
        if (TextUtils.isEmpty(key) || list == null || list.size() == 0) {
            return null;
        }
        key = key.toUpperCase();
        // Escapes regex metacharacters so the key is matched literally; "1.5" becomes "1\.5" and
        // no longer matches "125". The backslash is escaped first so the backslashes added for the
        // other characters are not doubled.
        String[] args = new String[]{"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
        for (String arg : args) {
            if (key.contains(arg)) {
                key = key.replace(arg, "\\" + arg);
            }
        }
        Pattern pattern = Pattern.compile(key, Pattern.CASE_INSENSITIVE);
        List<BrokerCustomer> searchList = new ArrayList<>();
        // Fields are tried in order: name, level label, demand types, phones, label names. Each
        // customer is added at most once because every hit breaks or continues.
        for (BrokerCustomer brokerCustomer : list) {
            if (match(brokerCustomer.getCustomerName(), pattern) || match(brokerCustomer.getLevelLabel(), pattern)) {
                searchList.add(brokerCustomer);
                continue;
            }
            if (brokerCustomer.getDemandTypes() != null) {
                boolean flag = false;
                for (String s : brokerCustomer.getDemandTypes()) {
                    if (match(s, pattern)) {
                        searchList.add(brokerCustomer);
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    continue;
                }
            }
            if (brokerCustomer.getBrokerCustomerPhone() != null) {
                boolean flag = false;
                for (PhonesBean s : brokerCustomer.getBrokerCustomerPhone()) {
                    if (match(s.getPhone(), pattern)) {
                        searchList.add(brokerCustomer);
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    continue;
                }
            }
            if (brokerCustomer.getCustomerLabels() != null) {
                for (BrokerCustomerLabel brokerCustomerLabel : brokerCustomer.getCustomerLabels()) {
                    if (match(brokerCustomerLabel.getLabelName(), pattern)) {
                        searchList.add(brokerCustomer);
                        break;
                    }
                }
            }
        }
        return searchList;
    }

    /**
     * Null or empty content never matches. find accepts a hit anywhere, so key "138" matches phone
     * "13800001111".
     */
    private static boolean match(String content, Pattern pattern) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    /**
     * 首字母不是A-Z的归为"#"，并进行排序
     */
    public List<BrokerCustomer> Collections(List<BrokerCustomer> resultList) {

        if (resultList != null && resultList.size() > 0) {
            for (BrokerCustomer brokerCustomer : resultList) {
                // The whole first letter must be one uppercase letter: "a", "AB", an empty value
                // or a digit all become "#". This mutates the caller's customers.
                if (TextUtils.isEmpty(brokerCustomer.getFirstLetter()) || !brokerCustomer.getFirstLetter().matches("[A-Z]")) {
                    brokerCustomer.setFirstLetter("#");
                }
            }
            // Sorts the passed list in place and returns that same list; a null or empty list
            // comes back unchanged.
            Collections.sort(resultList, pinyinComparator);
        }

        return resultList;
    }

    /**
     * 更新客户列表
     */
    public void refreshCustomerEvent() {
        BaseResponse baseResponse = new BaseResponse();
        // Only the command code 2001 is set; the broadcast carries no customer data.
        baseResponse.setCmd(2001);
        TViewWatcher.newInstance().notifyAll(baseResponse);
    }
}
