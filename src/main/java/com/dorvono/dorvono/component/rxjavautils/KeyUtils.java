/*
 * Removes every occurrence of the fixed Key marker from the given string.
 */
package com.dorvono.dorvono.component.rxjavautils;

public class KeyUtils {
    public static final String Key = "TopBroker001";

    public static String getKey(String str) {
        return str.replace(Key, "") ;
    }
}
