/*
 * Serializable type that declares only its serialization version and no data.
 */
package com.common.bean.get;

import java.io.Serializable;

public class HomeData implements Serializable {
    private static final long serialVersionUID = 1L;
}
