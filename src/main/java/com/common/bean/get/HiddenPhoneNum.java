/*
 * Serializable type with no fields beyond its serialization version.
 */
package com.common.bean.get;

import java.io.Serializable;

public class HiddenPhoneNum implements Serializable {
    private static final long serialVersionUID = 1L;
}
