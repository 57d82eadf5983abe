/*
 * Static checks and formatters for phone numbers, passwords, URLs, digit strings and money
 * amounts; each validation method treats null as empty and returns false.
 */
package com.gartemex.jingle.common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 字符串校验与格式化
 */
public class StringUtils {

	/** 手机号码：1开头的11位数字 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/** 密码：6到20位，不含空白 */
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence str) {
		return !isEmpty(str);
	}

	public static boolean isNullOrEmpty(CharSequence str) {
		return isEmpty(str);
	}

	public static boolean isPhoneNumber(CharSequence phone) {
		// Requires exactly 11 digits starting with 1, so any space, prefix or dash fails.
		return !isEmpty(phone) && PHONE.matcher(phone).matches();
	}

	public static boolean isValidPassword(CharSequence password) {
		return !isEmpty(password) && PASSWORD.matcher(password).matches();
	}

	public static boolean isPasswordFormatValid(CharSequence password) {
		return isValidPassword(password);
	}

	/** http或https地址 */
	public static boolean isUrl(String url) {
		return !isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/** 阿里云OSS上的地址 */
	public static boolean isOssUrl(String url) {
		// The ".aliyuncs.com" text may appear anywhere in the address, path included.
		return isUrl(url) && url.contains(".aliyuncs.com");
	}

	public static boolean isNumeric(CharSequence str) {
		if (isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			// Character.isDigit accepts Unicode digits, not only 0-9, while a sign or decimal
			// point fails.
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** 非数字返回0 */
	public static int toInt(String str) {
		// Null, blank, non-numeric or out-of-int-range input gives 0, e.g. " 42 " gives 42 and
		// "4.2" gives 0.
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 金额千分位，保留两位小数，如 "1234567.5" 为 "1,234,567.50"；不是数字时抛出NumberFormatException
	 */
	public static String formatMoney(String money) {
		// Commas are removed first, so "1,234.567" is read as 1234.567 and gives "1,234.57"; null
		// input throws NullPointerException.
		return new DecimalFormat("#,##0.00").format(new BigDecimal(money.replace(",", "").trim()));
	}

	/**
	 * 整数部分从右向左每三位插入分隔符，如 ("1234567", ",") 为 "1,234,567"
	 */
	public static String formatIntegerPart(String str, String separator) {
		StringBuilder sb = new StringBuilder();
		int len = str.length();
		for (int i = 0; i < len; i++) {
			// A separator goes before each position whose remaining length is a multiple of three,
			// e.g. length 7 inserts before indices 1 and 4.
			if (i > 0 && (len - i) % 3 == 0) {
				sb.append(separator);
			}
			sb.append(str.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * 小数部分从左向右每三位插入分隔符，如 ("12345", ",") 为 "123,45"
	 */
	public static String formatDecimalPart(String str, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			// Groups are counted from the left, so "1234567" gives "123,456,7".
			if (i > 0 && i % 3 == 0) {
				sb.append(separator);
			}
			sb.append(str.charAt(i));
		}
		return sb.toString();
	}
}
