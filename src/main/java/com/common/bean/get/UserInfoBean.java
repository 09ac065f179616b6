/*
 * Serializable type carrying nothing but its serialization version.
 */
package com.common.bean.get;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
