/*
 * Loads small key-label dictionaries from asset files via Utils.getFromAssets. Each asset's text
 * is split on ';' into records and each record on ',' into key, label and an enabled flag, and the
 * four map getters build an insertion-ordered LinkedHashMap from them. The one-argument overloads
 * keep only records whose third field is "1", while passing isAllData true keeps every record. The
 * class holds no state besides its singleton, so each call parses the asset text again.
 */
package com.gartemex.jingle.common.utils;

import android.content.Context;

import java.util.LinkedHashMap;

public class DictionariesTool {
	/**
	 * Asset names handed to Utils.getFromAssets, one per dictionary.
	 */
	private static final String DICTIONARIES_TASK_TAG = "dictionaries_task_tag";
	private static final String DICTIONARIES_TASK_TYPE = "dictionaries_task_type";
	private static final String DICTIONARIES_CONTACT_TYPE = "dictionaries_contact_type";
	private static final String DICTIONARIES_CONTACT_TAG = "dictionaries_contact_tag";
	private static final String DICTIONARIES_FILTERS = "dictionaries_filters";

	private DictionariesTool() {
	}

	public final static DictionariesTool getInstance() {
		return DictionariesToolHolder.INSTANCE;
	}

	public LinkedHashMap<String, String> getTaskTagData(Context context) {
		return getTaskTagData(context, false);
	}

	/**
	 * Example: asset text "a,Alpha,1;b,Beta,0" gives {a=Alpha} by default and {a=Alpha, b=Beta}
	 * with isAllData. Each record needs at least two fields, three when filtering, or indexing
	 * throws an uncaught ArrayIndexOutOfBoundsException. A repeated key keeps its first position
	 * but takes the later label.
	 */
	public LinkedHashMap<String, String> getTaskTagData(Context context,
			boolean isAllData) {
		LinkedHashMap<String, String> mapRet = new LinkedHashMap<String, String>();
		String[] datas = Utils.getFromAssets(context, DICTIONARIES_TASK_TAG)
				.split(";");
		if (datas != null && datas.length > 0) {
			for (String s : datas) {
				String[] kvs = s.split(",");
				if (isAllData) {
					mapRet.put(kvs[0], kvs[1]);
				} else {
					// Fields are not trimmed, so the flag must be exactly "1"; values such as " 1"
					// or "true" drop the record.
					if ("1".equalsIgnoreCase(kvs[2])) {
						mapRet.put(kvs[0], kvs[1]);
					}
				}
			}
		}
		return mapRet;
	}

	public LinkedHashMap<String, String> getTaskTypeData(Context context) {
		return getTaskTypeData(context, false);
	}

	/**
	 * Same record format and flag rule as getTaskTagData, over the task type asset.
	 */
	public LinkedHashMap<String, String> getTaskTypeData(Context context,
			boolean isAllData) {
		LinkedHashMap<String, String> mapRet = new LinkedHashMap<String, String>();
		String[] datas = Utils.getFromAssets(context, DICTIONARIES_TASK_TYPE)
				.split(";");
		if (datas != null && datas.length > 0) {
			for (String s : datas) {
				String[] kvs = s.split(",");
				if (isAllData) {
					mapRet.put(kvs[0], kvs[1]);
				} else {
					if ("1".equalsIgnoreCase(kvs[2])) {
						mapRet.put(kvs[0], kvs[1]);
					}
				}
			}
		}
		return mapRet;
	}

	public LinkedHashMap<String, String> getContactTypeData(Context context) {
		return getContactTypeData(context, false);
	}

	/**
	 * Same record format and flag rule as getTaskTagData, over the contact type asset.
	 */
	public LinkedHashMap<String, String> getContactTypeData(Context context,
			boolean isAllData) {
		LinkedHashMap<String, String> mapRet = new LinkedHashMap<String, String>();
		String[] datas = Utils.getFromAssets(context, DICTIONARIES_CONTACT_TYPE)
				.split(";");
		if (datas != null && datas.length > 0) {
			for (String s : datas) {
				String[] kvs = s.split(",");
				if (isAllData) {
					mapRet.put(kvs[0], kvs[1]);
				} else {
					if ("1".equalsIgnoreCase(kvs[2])) {
						mapRet.put(kvs[0], kvs[1]);
					}
				}
			}
		}
		return mapRet;
	}

	public LinkedHashMap<String, String> getContactTagData(Context context) {
		return getContactTagData(context, false);
	}

	/**
	 * Same record format and flag rule as getTaskTagData, over the contact tag asset.
	 */
	public LinkedHashMap<String, String> getContactTagData(Context context,
			boolean isAllData) {
		LinkedHashMap<String, String> mapRet = new LinkedHashMap<String, String>();
		String[] datas = Utils.getFromAssets(context, DICTIONARIES_CONTACT_TAG)
				.split(";");
		if (datas != null && datas.length > 0) {
			for (String s : datas) {
				String[] kvs = s.split(",");
				if (isAllData) {
					mapRet.put(kvs[0], kvs[1]);
				} else {
					if ("1".equalsIgnoreCase(kvs[2])) {
						mapRet.put(kvs[0], kvs[1]);
					}
				}
			}
		}
		return mapRet;
	}

	/**
	 * Returns the raw ';'-separated entries, without splitting on ',' or filtering.
	 */
	public String[] getLocalFilters(Context context) {
		String[] datas = Utils.getFromAssets(context, DICTIONARIES_FILTERS)
				.split(";");
		return datas;
	}

	/**
	 * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call.
	 */
	private static class DictionariesToolHolder {
		private static final DictionariesTool INSTANCE = new DictionariesTool();
	}
}
