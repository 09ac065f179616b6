/*
 * Holds one string key constant for credit code; its value equals its name.
 */
package com.kakao.topbroker.control.credit.constants;

public class CreditKey {
    public static final String PERSON_INFO = "PERSON_INFO";

}
