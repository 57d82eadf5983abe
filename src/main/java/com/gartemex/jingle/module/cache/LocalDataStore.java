/*
 * Reads and writes cached rows for download progress, custom field definitions and users. Each
 * call goes through the DatabaseHelper instance current at call time, so data lands in the active
 * tenant and user's database. Writes run inside SQLite transactions on the writable database.
 * endTransaction in finally commits only when setTransactionSuccessful was reached and otherwise
 * rolls back. Errors are printed and turned into false, null or empty results instead of being
 * thrown. Only the download methods are synchronized on the singleton.
 */
package com.gartemex.jingle.module.cache;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LocalDataStore {
	private LocalDataStore() {

	}

	public static LocalDataStore getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * The holder class is loaded on the first getInstance call, so the single instance is created
	 * lazily, and class initialization makes that creation thread-safe.
	 */
	private static class SingletonHolder {
		private static final LocalDataStore INSTANCE = new LocalDataStore();
	}

	public synchronized boolean isNewUrl(String url) {
		boolean bResult = false;
		try {
			Dao<DownloadInfo, String> dao = DatabaseHelper.getInstance().getDao(DownloadInfo.class);

			List<DownloadInfo> resultDataInfos = dao.queryForEq("url", url);
			// True only when the query succeeds and finds no row for the url; any exception yields
			// false, so a failed lookup reads as an already known url.
			bResult = (resultDataInfos.size() == 0);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bResult;
	}

	public synchronized void saveDownloadInfo(DownloadInfo downloadInfo) {
		SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
		try {
			Dao<DownloadInfo, String> dao = DatabaseHelper.getInstance().getDao(DownloadInfo.class);
			sqLiteDatabase.beginTransaction();
			// createOrUpdate inserts the row or overwrites the one with the same id, inside a
			// transaction that rolls back if it throws.
			dao.createOrUpdate(downloadInfo);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

	public synchronized DownloadInfo getDownloadInfo(String url) {
		// An empty url returns null without touching the database.
		if (!StringUtils.isEmpty(url)) {
			try {
				Dao<DownloadInfo, String> dao = DatabaseHelper.getInstance().getDao(DownloadInfo.class);

				List<DownloadInfo> downloadInfos = dao.queryForEq("url", url);
				if (downloadInfos.size() == 0) {
					return null;
				}
				// The caller gets a detached copy of the first matching row rather than the object
				// the DAO returned.
				List<DownloadInfo> resultDataInfos = copyDownloadInfos(downloadInfos);

				return resultDataInfos.get(0);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Copies only the url, thread id, start, end and completed size into fresh objects; any other
	 * field keeps the new object's default.
	 */
	private List<DownloadInfo> copyDownloadInfos(List<DownloadInfo> downloadInfos) {
		List<DownloadInfo> resultDataInfos = new ArrayList<DownloadInfo>();
		for (DownloadInfo rawInfo : downloadInfos) {
			DownloadInfo item = new DownloadInfo();
			item.setUrl(rawInfo.getUrl());
			item.setThreadId(rawInfo.getThreadId());
			item.setStartPos(rawInfo.getStartPos());
			item.setEndPos(rawInfo.getEndPos());
			item.setCompeleteSize(rawInfo.getCompeleteSize());
			resultDataInfos.add(item);
		}
		return resultDataInfos;
	}



	public synchronized void updateCompleteSize(String url, int completeSize) {
		SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
		try {
			Dao<DownloadInfo, String> dao = DatabaseHelper.getInstance().getDao(DownloadInfo.class);
			// The lookup runs before the transaction begins; with no row for the url, get(0)
			// throws IndexOutOfBoundsException, which is caught, so nothing is updated.
			List<DownloadInfo> resultDataInfos = dao.queryForEq("url", url);
			sqLiteDatabase.beginTransaction();
			resultDataInfos.get(0)
					.setCompeleteSize(completeSize);
			dao.update(resultDataInfos.get(0));
			sqLiteDatabase.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

	public boolean saveCustomDataList(List<CustomData> models) {
		boolean bResult = false;

		SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
		try {
			Dao<CustomData, String> dao = DatabaseHelper.getInstance().getDao(CustomData.class);
			sqLiteDatabase.beginTransaction();

			// 创建或更新
			for(CustomData model: models){
				dao.createOrUpdate(model);
			}
			bResult = true;

			sqLiteDatabase.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();
			bResult = false;
		} catch (Exception e) {
			e.printStackTrace();
			bResult = false;
		} finally {
			sqLiteDatabase.endTransaction();
		}

		return bResult;
	}

	public ArrayList<CustomData> getCustomDataByModule(String module) {
		ArrayList<CustomData> customDatas = new ArrayList<>();
		try {
			Dao<CustomData, String> dao = DatabaseHelper.getInstance().getDao(CustomData.class);

			Where<CustomData, String> conditions = dao.queryBuilder().where();
			// Picks the module's rows whose status is not 1; after any exception, the empty list
			// created above is returned.
			conditions.eq("module", module).and().ne("status", 1);
			customDatas = (ArrayList<CustomData>) conditions.query();

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customDatas;
	}

	public CustomData findCustomData(String fieldName, String module) {
		CustomData customData = null;
		try {
			Dao<CustomData, String> dao = DatabaseHelper.getInstance().getDao(CustomData.class);

			Where<CustomData, String> conditions = dao.queryBuilder().where();
			// Returns the first row matching both field name and module, or null when none matches
			// or the query fails.
			conditions.eq("fieldName", fieldName).and().eq("module", module);
			customData = conditions.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
			customData = null;
		} catch (Exception e) {
			e.printStackTrace();
			customData = null;
		}
		return customData;
	}


	public boolean saveUsers(List<UserBean> models, boolean isDel) {
		boolean bResult = false;

		SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
		try {
			Dao<UserBean, String> dao = DatabaseHelper.getInstance().getDao(UserBean.class);
			// Existing users are read before the transaction begins; with isDel they are deleted
			// inside it, so a later failure rolls the deletion back too.
			List<UserBean> userBeen = dao.queryBuilder().query();
			sqLiteDatabase.beginTransaction();

			// 需要时先删除所有记录, 再创建或更新
			if (isDel) {
				dao.delete(userBeen);
			}

			for(UserBean model: models){
				// The first write stores the model as given; the second stores it again after its
				// first group and role are copied into the single group and role fields.
				dao.createOrUpdate(model);
				if( model.getGroups() != null && model.getGroups().size()>0){
					model.setGroup(model.getGroups().get(0));
				}
				if(model.getRoles() != null&& model.getRoles().size()>0){
					model.setRole(model.getRoles().get(0));
				}
				dao.createOrUpdate(model);
			}
			bResult = true;

			sqLiteDatabase.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();
			bResult = false;
		} catch (Exception e) {
			e.printStackTrace();
			bResult = false;
		} finally {
			sqLiteDatabase.endTransaction();
		}

		return bResult;
	}

	public ArrayList<UserBean> getActiveUsers() {
		ArrayList<UserBean> models = new ArrayList<>();
		try {
			Dao<UserBean, String> dao = DatabaseHelper.getInstance().getDao(UserBean.class);

			// Only active users, sorted by full name in ascending order.
			models = (ArrayList<UserBean>) dao.queryBuilder().orderBy("fullname", true)
					.where().eq("active",true).query();

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return models;
	}
	public UserBean getUserById(String id) {
		UserBean model = null;
		try {
			Dao<UserBean, String> dao = DatabaseHelper.getInstance().getDao(UserBean.class);

			model = dao.queryBuilder().orderBy("fullname", true)
					.where().eq("id",id).queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
			model = null;
		} catch (Exception e) {
			e.printStackTrace();
			model = null;
		}

		return model;
	}
	public boolean hasUser(String id){
		boolean hasUser = false;
		try {
			Dao<UserBean, String> dao = DatabaseHelper.getInstance().getDao(UserBean.class);

			List<UserBean> userBeans = dao.queryBuilder().orderBy("fullname", true)
					.where().eq("id",id).query();

			// True when at least one row has this id; errors leave it false.
			if (userBeans.size() > 0) {
				hasUser = true;
			} else {
				hasUser = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasUser;
	}

}
