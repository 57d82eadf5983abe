package com.gartemex.jingle.module.cache;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.bean.SaleClue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the calls and sale clues last fetched from the server in the user's cache database
 * (DatabaseHelper). Their tables are made on first use.
 */
public class ContactCache {
	private static final String logTag = "ContactCache";

	public static ContactCache getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		private static final ContactCache INSTANCE = new ContactCache();
	}

	public boolean saveCalls(List<CallBean> calls) {
		return save(CallBean.class, calls);
	}

	public boolean saveCall(CallBean call) {
		List<CallBean> calls = new ArrayList<>();
		calls.add(call);
		return save(CallBean.class, calls);
	}

	/**
	 * Stores the call as it is now, e.g. after it was marked read with scannedAt.
	 */
	public boolean updateCall(CallBean call) {
		return saveCall(call);
	}

	public boolean saveSaleClues(List<SaleClue> clues) {
		return save(SaleClue.class, clues);
	}

	public boolean saveSaleClue(SaleClue clue) {
		List<SaleClue> clues = new ArrayList<>();
		clues.add(clue);
		return save(SaleClue.class, clues);
	}

	/**
	 * Creates or replaces each row by id in one transaction; false when anything fails.
	 */
	private synchronized <T> boolean save(Class<T> clazz, List<T> models) {
		boolean bResult = false;
		SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
		try {
			TableUtils.createTableIfNotExists(DatabaseHelper.getInstance().getConnectionSource(), clazz);
			Dao<T, String> dao = DatabaseHelper.getInstance().getDao(clazz);
			sqLiteDatabase.beginTransaction();
			for (T model : models) {
				dao.createOrUpdate(model);
			}
			sqLiteDatabase.setTransactionSuccessful();
			bResult = true;
		} catch (SQLException e) {
			Logger.logError(logTag, e.getMessage());
		} finally {
			if (sqLiteDatabase.inTransaction()) {
				sqLiteDatabase.endTransaction();
			}
		}
		return bResult;
	}
}
