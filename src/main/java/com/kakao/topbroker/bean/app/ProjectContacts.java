/*
 * List of project contacts, each a nested ListBean with a name, phone and id as strings. getList
 * returns the stored list itself, so it may be null and edits to it change this object. ListBean
 * has no setters and is filled by deserialization.
 */
package com.kakao.topbroker.bean.app;

import java.io.Serializable;
import java.util.List;

public class ProjectContacts implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String contactName;
        private String contactPhone;
        private String contactId;

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getContactId() {
            return contactId;
        }
    }
}
