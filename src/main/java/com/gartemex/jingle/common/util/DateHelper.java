/*
 * Wraps a Date's millisecond value in a Result object through one shared instance.
 */
package com.gartemex.jingle.common.util;

import java.util.Date;

/**
 * 把选中的日期转换成毫秒结果
 */
public class DateHelper {

	private static final DateHelper INSTANCE = new DateHelper();

	private DateHelper() {
	}

	public static DateHelper getInstance() {
		return INSTANCE;
	}

	public Result parse(Date date) {
		// date must not be null; getTime gives milliseconds since the epoch.
		return new Result(date.getTime());
	}

	public static class Result {

		private final long date;

		private Result(long date) {
			this.date = date;
		}

		public long getDate() {
			return date;
		}
	}
}
