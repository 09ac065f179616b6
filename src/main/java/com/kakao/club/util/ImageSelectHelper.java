package com.kakao.club.util;

import com.telsarel.broker.R;

/**
 * 红包活动结果页：按序号取"狗狗"形象图
 */
public class ImageSelectHelper {

    private static final int[] IMAGES = {
            R.drawable.club_dog_1,
            R.drawable.club_dog_2,
            R.drawable.club_dog_3,
            R.drawable.club_dog_4,
            R.drawable.club_dog_5
    };

    /**
     * 序号越界时取第一张
     */
    public static int getImageByIndex(int index) {
        if (index < 0 || index >= IMAGES.length) {
            return IMAGES[0];
        }
        return IMAGES[index];
    }
}
