/*
 * Formats a count, switching to units of ten thousand with two decimals and a 万 suffix from 10000
 * upward.
 */
package com.example.threelibrary.util;

import java.text.DecimalFormat;

public class NumberUtils {
    public  static String getWan(int number) {
        String result="";
       if(number<10000)
       {
           result=number+"";
       }
       else {
           // For example 12345 becomes 1.2345, shown as "1.23万"; 9999 stays "9999", and negatives
           // are printed plainly.
           DecimalFormat df = new DecimalFormat("######0.00");
            result=df.format(((double)number)/10000)+"万";
       }
        return result;
    }

}
