/*
 * Checks that a statistics string is non-null and is 1 to 64 characters from word characters,
 * hyphen, dot or CJK ideographs.
 */
package com.zeus.core.utils;

public class StringUtils {

    /**
     * 统计用的字符串：1到64个字母、数字、汉字、下划线、横线或点
     */
    public static boolean isNormalStr(String str) {
        return str != null && str.matches("[\\w\\-.\\u4e00-\\u9fa5]{1,64}");
    }
}
