/*
 * Builds an Intent step by step: context first, then the target activity, then extras, and build
 * returns the one Intent the builder holds. Every call changes that same Intent, so build returns
 * the same object each time, and extras added after build still change it.
 */
package com.dorvono.rxlibui.component.intentbuild;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 链式构建跳转 Intent：context(...).activity(...).extra(...).build()
 */
public class AbIntentBuilder {

    /**
     * Read only by activity, so it must be set before activity is called.
     */
    private Context context;
    private final Intent intent = new Intent();

    public AbIntentBuilder context(Context context) {
        this.context = context;
        return this;
    }

    /**
     * 目标页面，须先设置 context
     */
    public AbIntentBuilder activity(Class<?> cls) {
        intent.setClass(context, cls);
        return this;
    }

    /**
     * 按值的实际类型放入（基本类型的包装类、String、Parcelable、Serializable）
     */
    public AbIntentBuilder extra(String key, Object value) {
        // The checks run in order, so a value that is both Parcelable and Serializable goes in as
        // Parcelable. A null value is skipped without error, and any other unsupported type
        // throws.
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (double) (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (float) (Float) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else if (value != null) {
            throw new IllegalArgumentException("不支持的 extra 类型: " + value.getClass().getName());
        }
        return this;
    }

    /**
     * 元素须可序列化
     */
    public AbIntentBuilder extraSerializableList(String key, ArrayList<?> list) {
        // ArrayList is itself Serializable, so this cast always succeeds; whether the extra can
        // really be serialized depends on the elements.
        intent.putExtra(key, (Serializable) list);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
