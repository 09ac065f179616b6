/*
 * Holds the IM screens' private SharedPreferences file; preferences stays null until init has run.
 */
package com.obratro.uikit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 云信界面的本地设置
 */
public class UserPreferences {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("im_user_preferences", Context.MODE_PRIVATE);
    }
}
