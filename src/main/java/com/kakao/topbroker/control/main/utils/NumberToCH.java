/*
 * Writes a non-negative int as Chinese numerals by counting its decimal digits and handling the
 * leading digit. The rest is converted by recursive calls and joined on, with zero-fill and
 * "one-ten" corrections in between. Only one to five digits are handled, and longer input yields
 * an empty string.
 */
package com.kakao.topbroker.control.main.utils;

/**
 * 功能：数字转中文
 */
public class NumberToCH {

    /**
     * Traced examples: 15 gives "十五", with no leading one. 305 gives "三百零五", because the remainder
     * 5 is shorter than two digits. 110 gives "一百一十", because a remainder of 10 to 19 gets "一"
     * added. 0 gives an empty string.
     */
    public static String numberToCH(int number) {
        String CHstr = "";
        String s = String.valueOf(number);
        if (s.length() == 1) {
            CHstr += GetCH(number);
        }
        else if (s.length() == 2) {
            //十位是1的话，只写出“十”字
            if (s.substring(0, 1).equals("1"))
                CHstr += "十";
            else
                CHstr += GetCH(number / 10) + "十";
            //取出个位数，递归调用这个方法
            CHstr += numberToCH(number % 10);
        }
        else if (s.length() == 3) {
            //写出百位和“百”字
            CHstr += GetCH(number / 100) + "百";
            //取出后两位，递归调用这个方法
            if (number % 100 != 0 && String.valueOf(number % 100).length() < 2) {
                CHstr += "零";
            }
            if (number % 100 / 10 == 1)
                CHstr += "一";
            CHstr += numberToCH(number % 100);
        }
        else if (s.length() == 4) {
            //写出千位和“千”字
            CHstr += GetCH(number / 1000) + "千";
            //取出后三位，递归调用这个方法
            if (number % 1000 != 0 && String.valueOf(number % 1000).length() < 3) {
                CHstr += "零";
            }
            if (number % 1000 / 10 == 1)
                CHstr += "一";
            CHstr += numberToCH(number % 1000);
        }
        else if (s.length() == 5) {
            //写出万位和“萬”字
            CHstr += GetCH(number / 10000) + "萬";
            //取出后四位，递归调用这个方法
            if (number % 10000 != 0 && String.valueOf(number % 10000).length() < 4) {
                CHstr += "零";
            }
            if (number % 10000 / 10 == 1)
                CHstr += "一";
            CHstr += numberToCH(number % 10000);
        }
        return CHstr;
    }

    //读取数字所对应的汉字
    private static String GetCH(int number) {
        // Maps one digit from 1 to 9 to its numeral. 0 and any multi-digit value give an empty
        // string, which is how zero remainders disappear from the result, as in 100 giving "一百".
        String CHstr = "";
        String tempNumber = String.valueOf(number);
        switch(tempNumber){
            case "1" :
                CHstr = "一";
                break;
            case "2" :
                CHstr = "二";
                break;
            case "3" :
                CHstr = "三";
                break;
            case "4" :
                CHstr = "四";
                break;
            case "5" :
                CHstr = "五";
                break;
            case "6" :
                CHstr = "六";
                break;
            case "7" :
                CHstr = "七";
                break;
            case "8" :
                CHstr = "八";
                break;
            case "9" :
                CHstr = "九";
                break;

        }
        return CHstr;
    }

}
