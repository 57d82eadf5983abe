/*
 * Opens a separate SQLite database for each tenant and user through ORMLite and caches its DAOs.
 * getInstance compares the ids stored in preferences with the ones it last saw. When they differ,
 * it closes the current helper and opens one on a database file named from the new ids. A version
 * increase drops and recreates the tables, so stored rows do not survive an upgrade.
 */
package com.gartemex.jingle.module.cache;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.entity.bean.CallRecordStayUpload;
import com.gartemex.jingle.module.entity.bean.ClueDistributionParams;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CrmRemind;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.bean.DealBean;
import com.gartemex.jingle.module.entity.bean.Location;
import com.gartemex.jingle.module.entity.bean.PhoneContacts;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.bean.SaleClueStayUpload;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.realm.ConsumerPoolRealm;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static DatabaseHelper instance;
	private Map<String, Dao> daoMap = new HashMap<>();
	/**
	 * Ids and file name from the last getInstance call that saw a change; the constructor reads
	 * dbName, so it must be set before an instance is built.
	 */
	private static String tenantId = "";
	private static String userId = "";
	private static String dbName = "";

	private DatabaseHelper() {
		// The schema version is the app's version code, so each new version code triggers
		// onUpgrade.
		super(AppContext.getContext(), dbName, null, JingleApplication.versionCode);
	}

	public static DatabaseHelper getInstance() {
		// Missing preferences fall back to the text "null", giving a file such as
		// tenant_null_user_null_uccc_jingle.db.
		String tenantId_ = PreferenceUtils.getString("sptool_tenant_id","null");
		String userId_ = PreferenceUtils.getString("user_id","null");

		if (tenantId_.equals(tenantId) && userId_.equals(userId)) {
			if (instance == null) {
				instance = new DatabaseHelper();
			}
		} else {
			tenantId = PreferenceUtils.getString("sptool_tenant_id","null");
			userId = PreferenceUtils.getString("user_id","null");
			// For tenant 7 and user 42 this gives tenant_7_user_42_uccc_jingle.db.
			dbName = "tenant_" + tenantId + "_user_" + userId + "_uccc_jingle.db";

			if (instance == null) {
				instance = new DatabaseHelper();
			} else {
				// The old helper is closed before the new one is built, so the previous tenant's
				// database is not left open.
				if (instance.isOpen()) {
					instance.close();
				}

				instance = null;
				instance = new DatabaseHelper();
			}
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource conn) {
		try {
			// createTable fails if the table already exists, and an exception stops the remaining
			// creations; only CrmRemind uses the if-not-exists variant.
			TableUtils.createTable(conn, DownloadInfo.class);
			TableUtils.createTable(conn, CustomData.class);
			TableUtils.createTable(conn, UserBean.class);
			TableUtils.createTable(conn, Location.class);
			TableUtils.createTable(conn, ProfileInfo.class);
			TableUtils.createTable(conn, PhoneContacts.class);
			TableUtils.createTable(conn, DealBean.class);
			TableUtils.createTable(conn, CommonScreen.class);
			TableUtils.createTable(conn, CallRecordStayUpload.class);
			TableUtils.createTable(conn, SaleClueStayUpload.class);
			TableUtils.createTable(conn, ClueDistributionParams.class);
			TableUtils.createTableIfNotExists(conn, CrmRemind.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource conn, int oldVersion, int newVersion)  {
		try {
			// The old and new versions are ignored, so every upgrade drops and recreates the
			// tables.
			rebuildTables(conn);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重建表
	 * @throws SQLException
	 */
	public void rebuildTables(ConnectionSource conn) throws SQLException {
		try {
			// A null source means the helper's own connection, which lets callers outside
			// onUpgrade trigger a rebuild.
			if (conn == null) {
				conn = this.getConnectionSource();
			}
			// The true flag makes dropTable ignore errors, so a table that never existed does not
			// abort the rebuild.
			TableUtils.dropTable(conn, DownloadInfo.class, true);
			TableUtils.dropTable(conn, ConsumerPoolRealm.class, true);
			TableUtils.dropTable(conn, ConsumerRealm.class, true);
			TableUtils.dropTable(conn, SaleClue.class, true);
			TableUtils.dropTable(conn, Sale.class, true);
			TableUtils.dropTable(conn, DealBean.class, true);
			TableUtils.dropTable(conn, ContactBean.class, true);
			TableUtils.dropTable(conn, CustomData.class, true);
			TableUtils.dropTable(conn, UserBean.class, true);
			TableUtils.dropTable(conn, Location.class, true);
			TableUtils.dropTable(conn, ProfileInfo.class, true);
			TableUtils.dropTable(conn, PhoneContacts.class, true);
			TableUtils.dropTable(conn, CommonScreen.class, true);
			TableUtils.dropTable(conn, CallRecordStayUpload.class, true);
			TableUtils.dropTable(conn, SaleClueStayUpload.class, true);
			TableUtils.dropTable(conn, CrmRemind.class, true);
			TableUtils.dropTable(conn, ClueDistributionParams.class, true);
			// onCreate uses only the connection source, so even if opening the writable database
			// fails and leaves null here, the tables are still recreated.
			SQLiteDatabase sqLiteDatabase = null;
			try {
				sqLiteDatabase = getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			onCreate(sqLiteDatabase, conn);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Dao getDao(Class clazz) throws SQLException {
		// DAOs are cached per helper instance under the class's simple name, so a new helper after
		// a tenant switch starts with an empty cache.
		String className = clazz.getSimpleName();
		Dao dao = null;
		if (daoMap.containsKey(className)) {
			dao = daoMap.get(className);
		}
		if (dao == null) {
			dao = super.getDao(clazz);
			daoMap.put(className, dao);
		}
		return dao;
	}

	@Override
	public void close() {
		super.close();
		for (String key : daoMap.keySet()) {
			Dao dao = daoMap.get(key);
		}
	}

}
