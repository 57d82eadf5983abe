/*
 * Each Chinese character becomes its pinyin and other characters stay; the result is then
 * upper-cased and trimmed, so " 李b" gives "LIB".
 */
package com.gartemex.jingle.common.util;

import com.github.promeg.pinyinhelper.Pinyin;

public class PinyinUtils {

	/**
	 * 将字符串中的汉字转换成拼音，其余字符保留，结果转为大写并去掉首尾空白
	 *
	 * @param words
	 * @return
	 */
	public static String normalize(String words) {
		StringBuffer sb = new StringBuffer();
		//转换成字符数组
		char[] cs = words.toCharArray();
		//遍历数组
		for (int i = 0; i < cs.length; i++) {
			if (Pinyin.isChinese(cs[i])) {
				sb.append(Pinyin.toPinyin(cs[i]));
			} else {
				sb.append(cs[i]);
			}
		}
		return sb.toString().toUpperCase().trim();
	}
}
