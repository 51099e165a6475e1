/*
 * Concatenates any number of strings in order; a null element is appended as the text "null".
 */
package com.elvano.bcore.utils;

public class StringUtil {
    /**
     * 拼接字符串
     */
    public static String assem(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
