/*
 * Checks two local rules of the customer list on four customers parsed from JSON, with no server
 * involved. `CustomerUtils.search` is expected to match the keyword against name, phone, label and
 * level label, case-insensitively and literally. The sort is expected to order customers by first
 * letter and put those without a usable capital letter into a "#" group at the end. `ids` turns
 * each result into a string of ids so that order and membership are checked with one assertion.
 */
package com.kakao.topbroker.control.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kakao.topbroker.bean.version6.BrokerCustomer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** 我的客户列表的本地规则：搜索（姓名、电话、标签，按字面匹配）和按首字母分组排序（"#"在最后） */
@RunWith(RobolectricTestRunner.class)
public class CustomerListRulesTest {

    /**
     * Each customer covers one search field: 1 has phone 13912341234, 2 is named "a.b" with label
     * 重点跟进, 3 has level label B, and 4 has an empty first letter.
     */
    private static List<BrokerCustomer> customers() {
        String json = "["
                + "{\"customerId\":1,\"customerName\":\"陈先生\",\"firstLetter\":\"C\",\"brokerCustomerPhone\":[{\"phone\":\"86 13912341234\"}]},"
                + "{\"customerId\":2,\"customerName\":\"a.b\",\"firstLetter\":\"a\",\"customerLabels\":[{\"labelName\":\"重点跟进\"}]},"
                + "{\"customerId\":3,\"customerName\":\"Amy\",\"firstLetter\":\"A\",\"levelLabel\":\"B\"},"
                + "{\"customerId\":4,\"customerName\":\"axb\",\"firstLetter\":\"\"}]";
        return new Gson().fromJson(json, new TypeToken<ArrayList<BrokerCustomer>>() {}.getType());
    }

    /**
     * Ids are joined without a separator, e.g. 2, 3, 4 give "234"; this reads unambiguously only
     * because every id here is one digit.
     */
    private static String ids(List<BrokerCustomer> list) {
        StringBuilder out = new StringBuilder();
        for (BrokerCustomer c : list) {
            out.append(c.getCustomerId());
        }
        return out.toString();
    }

    @Test
    public void searchMatchesNamePhoneAndTagLiterally() {
        // Only customer 1's phone contains 1234.
        assertEquals("1", ids(CustomerUtils.search("1234", customers())));
        // Found through customer 2's label alone, since no name or phone contains those
        // characters.
        assertEquals("2", ids(CustomerUtils.search("跟进", customers())));
        // "." is a plain character, not "any character": "axb" is not found
        assertEquals("2", ids(CustomerUtils.search("a.b", customers())));
        // case does not matter, and the level label is searched too
        assertEquals("234", ids(CustomerUtils.search("b", customers())));
        // An empty keyword gives null, not an empty list.
        assertNull(CustomerUtils.search("", customers()));
    }

    @Test
    public void lettersSortAlphabeticallyAndTheRestGoUnderHashAtTheEnd() {
        List<BrokerCustomer> sorted = CustomerUtils.getInstance().Collections(customers());
        // Amy (A) and 陈先生 (C) come first; customer 2, whose first letter is a lowercase "a", and
        // customer 4, whose first letter is empty, both land in "#" and keep their input order
        // here.
        assertEquals("3124", ids(sorted));
        assertEquals("#", sorted.get(2).getFirstLetter());
        assertEquals("#", sorted.get(3).getFirstLetter());
    }
}
