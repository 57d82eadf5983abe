/*
 * Provides pinyin helpers built on the pinyinhelper Pinyin class: a first-letter comparator and a
 * converter that turns Chinese characters into uppercase pinyin.
 */
package com.gartemex.jingle.common.utils;

import com.github.promeg.pinyinhelper.Pinyin;

public class PinYinUtils {
    private static final String TAG = "PinYinUtils";

    /**
     * Compares only the uppercased first characters and returns String.compareTo's difference, so
     * "beta" against "Apple" compares "B" with "A" and returns 1. Two inputs that
     * StringUtil.isEmpty reports empty give 0, and an empty one sorts before any non-empty one.
     */
    public static int comparePinYin(String py1, String py2) {
        int i = 0;
        if (!StringUtil.isEmpty(py1) || !StringUtil.isEmpty(py2)) {
            if (StringUtil.isEmpty(py1)) {
                i = -1;
            } else if (StringUtil.isEmpty(py2)) {
                i = 1;
            } else {
                String str1 = "";
                String str2 = "";
                try {
                    str1 = py1.toUpperCase().substring(0, 1);
                    str2 = py2.toUpperCase().substring(0, 1);
                } catch (Exception e) {
                    LogUtil.i(TAG, "某个str为\" \" 空");
                }
                i = str1.compareTo(str2);
            }
        }
        return i;
    }

    /**
     * 将中文转换成拼音;支持中英文混合字符串,若<code> char </code>类型数据无拼音,则不变化,返回字符串.
     *
     * @param chinese 中文字符串
     * @return 翻译后的拼音(全部大写)
     * 
     * 支持中英文混合转换
     */
    public static String cn2FirstSpell(String chinese) {
        // Appends the whole syllable from Pinyin.toPinyin for each Chinese character, not just its
        // initial, with no separator between syllables; trim only strips whitespace at the ends. A
        // null input throws NullPointerException.
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            if (Pinyin.isChinese(arr[i])) {
                pybf.append(Pinyin.toPinyin(arr[i]));
            } else {
                pybf.append(arr[i]);
            }
        }
        return pybf.toString().toUpperCase().trim();
    }

}
