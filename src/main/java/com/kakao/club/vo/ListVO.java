/*
 * Generic list with a count, both held in the capitalized public fields Items and Count.
 */
package com.kakao.club.vo;

import java.io.Serializable;
import java.util.List;

public class ListVO<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<T> Items;
    /**
     * Count is stored on its own, and nothing keeps it equal to Items.size().
     */
    public int Count;
}
