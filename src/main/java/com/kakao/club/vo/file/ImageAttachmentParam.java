/*
 * An image reference held as two strings, a domain URL and a detail URL.
 */
package com.kakao.club.vo.file;

import java.io.Serializable;

public class ImageAttachmentParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public String domainUrl;
    public String detailUrl;
}
