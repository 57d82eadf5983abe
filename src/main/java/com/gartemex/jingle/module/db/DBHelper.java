/*
 * Opens an OrmLite SQLite database whose file name is built from the tenant id and user id stored
 * in preferences. getInstance checks those ids on each call; when they differ from the cached
 * pair, it closes the current helper and opens the other file. The same 15 entity tables are
 * created on first open and rebuilt when the version code changes, which drops all of their data.
 * DAOs are cached per helper in a map keyed by the entity's simple class name.
 */
package com.gartemex.jingle.module.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.bean.Location;
import com.gartemex.jingle.module.entity.bean.MessageBean;
import com.gartemex.jingle.module.entity.bean.PhoneContacts;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.realm.ConsumerPoolRealm;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;
import com.gartemex.jingle.module.entity.realm.CustomerRealm;
import com.gartemex.jingle.module.entity.realm.FollowupRealm;
import com.gartemex.jingle.module.entity.realm.RecordRealm;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static DBHelper helper;
    /**
     * Start empty so that the first getInstance call normally takes the rebuild branch and sets
     * the file name.
     */
    private static String userId = "";
    private static String tenantId = "";
    private Map<String, Dao> daos;
    private static final String DB_PREFIX = "tenant_";
    private static final String DB_SUFFIX = "_uccc_jingle.db";
    /**
     * Despite its name, this holds the database file name given to the superclass constructor, so
     * it must be assigned before any new DBHelper is built.
     */
    private static String TABLE_NAME = "";

    private DBHelper() {
        // The database version is the app's version code, so installing a build with a different
        // code triggers onUpgrade.
        super(Utils.getContext(), TABLE_NAME, null, JingleApplication.versionCode);
        daos = new HashMap<>();
    }

    public static DBHelper getInstance() {
        // Each tenant/user pair gets its own database file
        if (!SPTool.getString("sptool_tenant_id", "null").equals(tenantId) || !SPTool.getString("user_id", "null").equals(userId)) {
            tenantId = SPTool.getString("sptool_tenant_id", "null");
            userId = SPTool.getString("user_id", "null");
            // For example, tenant "t1" and user "u9" give "tenant_t1_user_u9_uccc_jingle.db";
            // missing preferences give "null" in both places.
            TABLE_NAME = DB_PREFIX + tenantId + "_user_" + userId + DB_SUFFIX;
            if (helper == null) {
                helper = new DBHelper();
            } else {
                if (helper.isOpen()) {
                    // The old helper is closed before it is replaced so that its connection to the
                    // previous tenant's file is released.
                    helper.close();
                }
                helper = null;
                helper = new DBHelper();
            }
        }else {
            if (helper == null) {
                helper = new DBHelper();
            }
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // The order of creation here matches the order of drops in dropTables; an entity added
            // to one list needs adding to the other, or it will not be rebuilt on upgrade.
            TableUtils.createTable(connectionSource, WorkBean.class);
            TableUtils.createTable(connectionSource, ConsumerPoolRealm.class);
            TableUtils.createTable(connectionSource, ConsumerRealm.class);
            TableUtils.createTable(connectionSource, ContactBean.class);
            TableUtils.createTable(connectionSource, MessageBean.class);
            TableUtils.createTable(connectionSource, DownloadInfo.class);
            TableUtils.createTable(connectionSource, CustomData.class);
            TableUtils.createTable(connectionSource, UserBean.class);
            TableUtils.createTable(connectionSource, Location.class);
            TableUtils.createTable(connectionSource, ProfileInfo.class);
            TableUtils.createTable(connectionSource, PhoneContacts.class);
            TableUtils.createTable(connectionSource, Sale.class);
            TableUtils.createTable(connectionSource, CustomerRealm.class);
            TableUtils.createTable(connectionSource, FollowupRealm.class);
            TableUtils.createTable(connectionSource, RecordRealm.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Upgrades do not migrate anything: every table is dropped and recreated empty.
            dropTables(connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void dropTables(ConnectionSource connectionSource) throws SQLException {
        try {
            if (connectionSource == null) {
                // A null source falls back to this helper's own, so callers outside an upgrade can
                // pass null.
                connectionSource = this.getConnectionSource();
            }
            // The true flag makes each drop ignore errors, for example a table that does not exist
            // yet.
            TableUtils.dropTable(connectionSource, WorkBean.class, true);
            TableUtils.dropTable(connectionSource, ConsumerPoolRealm.class, true);
            TableUtils.dropTable(connectionSource, ConsumerRealm.class, true);
            TableUtils.dropTable(connectionSource, ContactBean.class, true);
            TableUtils.dropTable(connectionSource, MessageBean.class, true);
            TableUtils.dropTable(connectionSource, DownloadInfo.class, true);
            TableUtils.dropTable(connectionSource, CustomData.class, true);
            TableUtils.dropTable(connectionSource, UserBean.class, true);
            TableUtils.dropTable(connectionSource, Location.class, true);
            TableUtils.dropTable(connectionSource, ProfileInfo.class, true);
            TableUtils.dropTable(connectionSource, PhoneContacts.class, true);
            TableUtils.dropTable(connectionSource, Sale.class, true);
            TableUtils.dropTable(connectionSource, CustomerRealm.class, true);
            TableUtils.dropTable(connectionSource, FollowupRealm.class, true);
            TableUtils.dropTable(connectionSource, RecordRealm.class, true);
            SQLiteDatabase database = null;
            try {
                database = getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onCreate uses only the connection source, so table creation still runs even if
            // getting the writable database failed and database is null.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        // The cache key is the simple class name, so two entity classes with the same simple name
        // in different packages would share one cached DAO.
        String className = clazz.getSimpleName();
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            // Only the first request for a class reaches OrmLite; later requests on this helper
            // get the same DAO from the map.
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        // getInstance calls this on the old helper before switching to another tenant's or user's
        // file.
        super.close();
        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
        }
    }
}
