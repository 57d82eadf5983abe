/*
 * Reads and writes the app's local SQLite tables through ORMLite DAOs taken from the DBHelper
 * singleton, covering the consumer pool, consumers, contacts, messages, download progress, custom
 * fields, users, customers, follow-ups and call records. Writes that must land together run inside
 * a transaction on DBHelper's writable SQLiteDatabase and only commit once
 * setTransactionSuccessful has been reached. Read methods turn the stored realm rows into bean
 * objects with ReflectionUtils and hand back an empty list or null when there is nothing to return
 * or a query fails. Filter queries share filterTime, which turns a numeric time code into a begin
 * and end range from DateUtils. Most failures are printed rather than thrown, so callers learn of
 * them only through a false result or an empty one.
 */
package com.gartemex.jingle.module.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.common.utils.ReflectionUtils;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.bean.MessageBean;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.realm.ConsumerPoolRealm;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.entity.realm.CustomerRealm;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.entity.realm.FollowupBean;
import com.gartemex.jingle.module.entity.realm.FollowupRealm;
import com.gartemex.jingle.module.entity.realm.RecordBean;
import com.gartemex.jingle.module.entity.realm.RecordRealm;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own beyond its tag, so every piece of state lives in the database and any
 * thread may call the unsynchronized methods. Only the download-info methods take the instance
 * lock.
 */
public class RealmBusiness {

    /**
     * The private constructor leaves the holder class as the only place an instance is made.
     */
    private RealmBusiness() {

    }

    /**
     * Holder idiom: RealmBusinessHolder is only initialised on the first call here, and the JVM's
     * class-initialisation rules make that creation happen exactly once, even under concurrent
     * first calls.
     */
    public static RealmBusiness getInstance() {
        return RealmBusinessHolder.INSTANCE;
    }

    private static class RealmBusinessHolder {
        private static final RealmBusiness INSTANCE = new RealmBusiness();
    }

    private static final String TAG = "RealmBusiness";

    /**
     * Replaces the whole pool table with the given list in a single transaction, carrying over
     * scannedAt from any old row with the same id. Returns false on SQLException. In that case
     * setTransactionSuccessful is skipped, so endTransaction rolls the delete back and the old
     * rows survive.
     */
    public boolean updateConsumerPool(List<ConsumerPoolRealm> consumers) {
        boolean ok = true;
        DBHelper helper = DBHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            Dao<ConsumerPoolRealm, String> dao = helper.getDao(ConsumerPoolRealm.class);
            db.beginTransaction();
            // The old rows are read before the delete so their scannedAt values are still in
            // memory after the table has been emptied.
            List<ConsumerPoolRealm> results = dao.queryForAll();
            dao.delete(results);
            for (ConsumerPoolRealm consumer : consumers) {
                ConsumerPoolRealm cacheBean = null;
                // Each incoming consumer is compared against every old row, so the work grows as
                // incoming times old. Old rows with a null id never match, and if several share an
                // id the last one wins. Example: old id "7" with scannedAt 1500 and incoming id
                // "7" with scannedAt 0 leaves 1500 on the stored row.
                for (ConsumerPoolRealm result : results) {
                    if (result.getId() != null && result.getId().equals(consumer.getId())) {
                        cacheBean = result;
                    }
                }
                if (cacheBean != null) {
                    consumer.setScannedAt(cacheBean.getScannedAt());
                }
                // createOrUpdate decides between insert and update by the id field.
                dao.createOrUpdate(consumer);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, otherwise it rolls the
            // whole batch back.
            db.endTransaction();
            return ok;
        }
    }

    /**
     * Because the list version first deletes every stored pool row, calling this leaves the pool
     * table holding only this one consumer.
     */
    public boolean updateConsumerPool(ConsumerPoolRealm consumerPoolRealm) {
        List<ConsumerPoolRealm> consumers = new ArrayList<>();
        consumers.add(consumerPoolRealm);
        return updateConsumerPool(consumers);
    }

    /**
     * Every pool row, whatever its status, converted to ConsumerBean. Gives an empty list for an
     * empty table or on SQLException.
     */
    public List<ConsumerBean> getPoolCustomers() {
        List<ConsumerBean> consumers = new ArrayList<>();
        List<ConsumerPoolRealm> consumersResult = new ArrayList<>();
        try {
            Dao<ConsumerPoolRealm, String> dao = DBHelper.getInstance().getDao(ConsumerPoolRealm.class);
            consumersResult = dao.queryForAll();
            // Conversion is skipped on an empty result, so the initial empty list is what gets
            // returned.
            if (consumersResult.size() > 0) {
                consumers = ReflectionUtils.realmListToBeanList(consumersResult, ConsumerBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return consumers;
        }
    }

    /**
     * Builds a filtered pool query with ORMLite's clause stack: each eq, ne or between pushes a
     * clause, and or(n) or and(n) pops the last n clauses and pushes them back as one. filterTime
     * here uses its own codes: 0 calcToday, 1 getWeekTime, 2 getMonthDate, anything else a default
     * TimeBetweenVo. The range always applies to createdAt.
     */
    public List<ConsumerBean> getConsumerPool(int filterTime, List<String> owner, List<Integer> level, int timeRange, int updatedAt, int createdAt) {
        List<ConsumerBean> customers = new ArrayList<>();
        List<ConsumerPoolRealm> consumerPoolRealms = new ArrayList<>();
        try {
            Dao<ConsumerPoolRealm, String> dao = DBHelper.getInstance().getDao(ConsumerPoolRealm.class);
            QueryBuilder<ConsumerPoolRealm, String> queryBuilder = dao.queryBuilder();
            Where<ConsumerPoolRealm, String> where = queryBuilder.where();
            DateUtils.TimeBetweenVo timedVo;
            if (filterTime == 0) {
                timedVo = DateUtils.getInstance().calcToday();
            } else if (filterTime == 1) {
                timedVo = DateUtils.getInstance().getWeekTime();
            } else if (filterTime == 2) {
                timedVo = DateUtils.getInstance().getMonthDate();
            } else {
                // An inner TimeBetweenVo made from the DateUtils singleton. Its begin and end are
                // whatever its constructor leaves.
                timedVo = DateUtils.getInstance().new TimeBetweenVo();
            }
            where.between("createdAt", timedVo.getBegin(), timedVo.getEnd());
            // A "0" anywhere in owner switches the owner filter off. For owner ["12","15"] the
            // loop pushes userId = 12 and userId = 15, and or(2) merges them into one clause. The
            // else branch pushes status <> '1' instead, so this slot still holds exactly one
            // clause and the later and(3) count stays right.
            if (owner != null && owner.size() > 0 && !owner.contains("0")) {
                for (String i : owner) {
                    where.eq("userId", i);
                }
                where.or(owner.size());
            } else {
                where.ne("status", "1");
            }
            // level holds indexes into Constants.LEVEL, and a first element of 0 switches the
            // filter off. For [1,3] the clause becomes level = LEVEL[1] OR level = LEVEL[3]. An
            // index outside LEVEL throws, the generic catch takes it, and an empty list comes
            // back.
            if (level != null && level.size() > 0 && level.get(0) != 0) {
                for (Integer i : level) {
                    where.eq("level", Constants.LEVEL[i]);
                }
                where.or(level.size());
            } else {
                where.ne("status", "1");
            }
            // join the time, owner and level clauses
            where.and(3);
            // The three optional ranges are filterTime codes, with 0 meaning off. Each and() ties
            // its between to the combined clause built so far. A nonzero createdAt narrows
            // createdAt a second time, so both ranges must hold.
            if (timeRange != 0) {
                DateUtils.TimeBetweenVo remindVo = filterTime(timeRange);
                where.and().between("activedAt", remindVo.getBegin(), remindVo.getEnd());
            }
            if (updatedAt != 0) {
                DateUtils.TimeBetweenVo createdVo = filterTime(updatedAt);
                where.and().between("updatedAt", createdVo.getBegin(), createdVo.getEnd());
            }
            if (createdAt != 0) {
                DateUtils.TimeBetweenVo createdVo = filterTime(createdAt);
                where.and().between("createdAt", createdVo.getBegin(), createdVo.getEnd());
            }
            // where.query runs the finished statement. Converting to beans only happens for a
            // non-empty result.
            consumerPoolRealms = where.query();
            if (consumerPoolRealms.size() > 0) {
                customers = ReflectionUtils.realmListToBeanList(consumerPoolRealms, ConsumerBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return customers;
        }
    }

    /**
     * Upserts consumers without clearing the table, keeping each stored row's scannedAt and
     * choosing the member value. Everything runs in one transaction, and an SQLException rolls
     * back the whole batch and returns false.
     */
    public boolean updateConsumer(List<ConsumerRealm> consumers, int member) {
        boolean ok = true;
        DBHelper helper = DBHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            Dao<ConsumerRealm, String> dao = DBHelper.getInstance().getDao(ConsumerRealm.class);
            db.beginTransaction();
            for (ConsumerRealm consumer : consumers) {
                // One id lookup per consumer through the same DAO, done before the row is
                // overwritten so the old values can still be read.
                ConsumerRealm cacheBean = getConsumerById(dao, consumer.getId());
                if (cacheBean != null) {
                    consumer.setScannedAt(cacheBean.getScannedAt());
                    // A stored row whose member is BASIC_OWNER[2] or BASIC_OWNER[3] and differs
                    // from the requested member becomes BASIC_OWNER[4]. Any other case, including
                    // new rows, takes member as given. Example: stored [2] with requested [3]
                    // gives [4], while stored [2] with requested [2] stays [2].
                    if (cacheBean.getMember() != member && (cacheBean.getMember() == Constants.BASIC_OWNER[2] || cacheBean.getMember() == Constants.BASIC_OWNER[3])) {
                        consumer.setMember(Constants.BASIC_OWNER[4]);
                    } else {
                        consumer.setMember(member);
                    }
                } else {
                    consumer.setMember(member);
                }
                dao.createOrUpdate(consumer);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return ok;
        }
    }

    /**
     * Unlike the pool wrapper, this leaves every other consumer row in place, since the list
     * version never deletes.
     */
    public boolean updateConsumer(ConsumerRealm consumerRealm, int member) {
        List<ConsumerRealm> consumers = new ArrayList<>();
        consumers.add(consumerRealm);
        return updateConsumer(consumers, member);
    }

    /**
     * This is a soft delete: rows are kept with status AppConfig.STATUS_CODES[1], which searchConsumer
     * filters out. Each row is updated separately outside a transaction, so a failure midway
     * leaves the earlier rows already marked.
     */
    public boolean deleteAllCustomer() {
        boolean ok = true;
        try {
            Dao<ConsumerRealm, String> dao = DBHelper.getInstance().getDao(ConsumerRealm.class);
            // All rows are loaded and written back one by one. An empty table performs no updates
            // and returns true.
            List<ConsumerRealm> results = dao.queryForAll();
            for (ConsumerRealm consumer : results) {
                consumer.setStatus(AppConfig.STATUS_CODES[1]);
                dao.update(consumer);
            }
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } finally {
            return ok;
        }
    }

    /**
     * Takes the caller's DAO so updateConsumer can reuse the one it already holds. Returns the
     * first row whose id matches, or null when none matches or the query fails.
     */
    public ConsumerRealm getConsumerById(Dao<ConsumerRealm, String> dao, String id) {
        ConsumerRealm consumer = null;
        try {
            List<ConsumerRealm> consumers = dao.queryForEq("id", id);
            if (consumers != null && consumers.size() > 0) {
                consumer = consumers.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return consumer;
        }
    }

    /**
     * Same lookup as getConsumerById, run against the pool table.
     */
    public ConsumerPoolRealm getConsumerPoolById(Dao<ConsumerPoolRealm, String> dao, String id) {
        ConsumerPoolRealm consumer = null;
        try {
            List<ConsumerPoolRealm> consumers = dao.queryForEq("id", id);
            if (consumers != null && consumers.size() > 0) {
                consumer = consumers.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return consumer;
        }
    }

    /**
     * Hard-deletes the consumer with this id, but only if its status is "0". A row with any other
     * status is left alone and the method still returns true.
     */
    public boolean removeConsumer(String consuemrId) {
        boolean ok = true;
        List<ConsumerRealm> consumerRealms = new ArrayList<>();
        SQLiteDatabase database = DBHelper.getInstance().getWritableDatabase();
        try {
            Dao<ConsumerRealm, String> dao = DBHelper.getInstance().getDao(ConsumerRealm.class);
            QueryBuilder<ConsumerRealm, String> queryBuilder = dao.queryBuilder();
            Where<ConsumerRealm, String> where = queryBuilder.where();
            where.eq("status", "0").and().eq("id", consuemrId);
            consumerRealms = where.query();
            // The transaction is only begun when there is something to delete. That is why finally
            // checks inTransaction, because endTransaction is only valid after beginTransaction.
            if (consumerRealms.size() > 0) {
                database.beginTransaction();
                dao.delete(consumerRealms);
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        } finally {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            return ok;
        }
    }

    /**
     * Same as removeConsumer, applied to the pool table.
     */
    public boolean removePoolConsumer(String consuemrId) {
        boolean ok = true;
        List<ConsumerPoolRealm> consumerRealms = new ArrayList<>();
        SQLiteDatabase database = DBHelper.getInstance().getWritableDatabase();
        try {
            Dao<ConsumerPoolRealm, String> dao = DBHelper.getInstance().getDao(ConsumerPoolRealm.class);
            QueryBuilder<ConsumerPoolRealm, String> queryBuilder = dao.queryBuilder();
            Where<ConsumerPoolRealm, String> where = queryBuilder.where();
            where.eq("status", "0").and().eq("id", consuemrId);
            consumerRealms = where.query();
            if (consumerRealms.size() > 0) {
                database.beginTransaction();
                dao.delete(consumerRealms);
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        } finally {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            return ok;
        }
    }

    /**
     * Every consumer row, including those that deleteAllCustomer marked with STATUS_CODES[1].
     */
    public List<ConsumerBean> getConsumerList() {
        List<ConsumerRealm> consumerResult = new ArrayList<>();
        List<ConsumerBean> consumers = new ArrayList<>();
        try {
            Dao<ConsumerRealm, String> dao = DBHelper.getInstance().getDao(ConsumerRealm.class);
            consumerResult = dao.queryForAll();
            if (consumerResult.size() > 0) {
                consumers = ReflectionUtils.realmListToBeanList(consumerResult, ConsumerBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return consumers;
        }
    }

    /**
     * Filtered consumer query. The base clause is status <> '1', and member picks one of four
     * clauses using the user_id from SPTool (default ""). BASIC_OWNER[3] selects rows not owned by
     * the user whose member is [3] or [4]. [0] selects rows owned by the user, [1] selects status
     * '0', and [2] selects member [0], [2] or [4]. The later and(4) expects the status, member,
     * owner and level clauses on the stack, so member is expected to match one of these four
     * values.
     */
    public List<ConsumerBean> getConsumerList(int member, List<String> owner, List<Integer> level, int timeRange, int updatedAt, int createdAt) {
        List<ConsumerBean> customers = new ArrayList<>();
        List<ConsumerRealm> consumerResult = new ArrayList<>();
        try {
            String userId = SPTool.getString("user_id", "");
            Dao<ConsumerRealm, String> dao = DBHelper.getInstance().getDao(ConsumerRealm.class);
            QueryBuilder<ConsumerRealm, String> queryBuilder = dao.queryBuilder();
            Where<ConsumerRealm, String> where = queryBuilder.where().ne("status", "1");
            // Nested calls push their clauses first, and each and or or given Where arguments pops
            // that many clauses, so the whole branch leaves a single clause on the stack.
            if (member == Constants.BASIC_OWNER[3]) {
                where.and(
                        where.ne("ownerId", userId),
                        where.or(
                                where.eq("member", Constants.BASIC_OWNER[3]),
                                where.eq("member", Constants.BASIC_OWNER[4])));
            } else if (member == Constants.BASIC_OWNER[0]) {
                where.eq("ownerId", userId);
            } else if (member == Constants.BASIC_OWNER[1]) {
                where.eq("status", "0");
            } else if (member == Constants.BASIC_OWNER[2]) {
                where.or(where.eq("member", Constants.BASIC_OWNER[2]), where.eq("member", Constants.BASIC_OWNER[4]), where.eq("member", Constants.BASIC_OWNER[0]));
            }
            // Same shape as the pool filter, but here the ids are matched against ownerId rather
            // than userId. A "0" in the list turns the filter off, and the status <> '1'
            // placeholder keeps the clause count at four.
            if (owner != null && owner.size() > 0 && !owner.contains("0")) {
                for (String i : owner) {
                    where.eq("ownerId", i);
                }
                where.or(owner.size());
            } else {
                where.ne("status", "1");
            }

            // Level indexes map through Constants.LEVEL. A leading 0 means no level filter, and
            // the placeholder clause keeps the slot filled.
            if (level != null && level.size() > 0 && level.get(0) != 0) {
                for (Integer i : level) {
                    where.eq("level", Constants.LEVEL[i]);
                }
                where.or(level.size());
            } else {
                where.ne("status", "1");
            }
            // join the status, member, owner and level clauses
            where.and(4);
            // Optional ranges on activedAt, updatedAt and createdAt, each a filterTime code where
            // 0 means off, and each joined with and() to the combined clause.
            if (timeRange != 0) {
                DateUtils.TimeBetweenVo activedVo = filterTime(timeRange);
                where.and().between("activedAt", activedVo.getBegin(), activedVo.getEnd());
            }
            if (updatedAt != 0) {
                DateUtils.TimeBetweenVo updatedVo = filterTime(updatedAt);
                where.and().between("updatedAt", updatedVo.getBegin(), updatedVo.getEnd());
            }
            if (createdAt != 0) {
                DateUtils.TimeBetweenVo createdVo = filterTime(createdAt);
                where.and().between("createdAt", createdVo.getBegin(), createdVo.getEnd());
            }
            consumerResult = where.query();
            if (consumerResult.size() > 0) {
                customers = ReflectionUtils.realmListToBeanList(consumerResult, ConsumerBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return customers;
        }
    }

    /**
     * Writes the consumer exactly as given in its own transaction. Unlike updateConsumer, it
     * leaves scannedAt and member untouched, so the caller's values are stored.
     */
    public boolean updateScannedConsumer(ConsumerRealm consumer) {
        boolean ok = true;
        DBHelper helper = DBHelper.getInstance();
        SQLiteDatabase database = helper.getWritableDatabase();
        try {
            Dao<ConsumerRealm, String> dao = helper.getDao(ConsumerRealm.class);
            database.beginTransaction();
            dao.createOrUpdate(consumer);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        } finally {
            database.endTransaction();
            return ok;
        }
    }

    /**
     * Pool-table counterpart of the method above, also writing the row as given.
     */
    public boolean updateScannedConsumer(ConsumerPoolRealm consumer) {
        boolean ok = true;
        DBHelper helper = DBHelper.getInstance();
        SQLiteDatabase database = helper.getWritableDatabase();
        try {
            Dao<ConsumerPoolRealm, String> dao = helper.getDao(ConsumerPoolRealm.class);
            database.beginTransaction();
            dao.createOrUpdate(consumer);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        } finally {
            database.endTransaction();
            return ok;
        }
    }

    /**
     * Consumers with status "0" that have a nonzero scannedAt, ordered by scannedAt ascending so
     * the earliest scan comes first.
     */
    public ArrayList<ConsumerBean> getScannedConsumer() {
        ArrayList<ConsumerBean> customers = new ArrayList<>();
        List<ConsumerRealm> consumers = new ArrayList<>();
        try {
            Dao<ConsumerRealm, String> dao = DBHelper.getInstance().getDao(ConsumerRealm.class);
            QueryBuilder<ConsumerRealm, String> queryBuilder = dao.queryBuilder().orderBy("scannedAt", true);
            Where<ConsumerRealm, String> where = queryBuilder.where();
            where.eq("status", "0").and().ne("scannedAt", 0L);
            // getStatement builds the SQL text so the filter can be seen in the log under the tag
            // "WHERE".
            Log.i("WHERE", where.getStatement());
            consumers = where.query();
            if (consumers.size() > 0) {
                customers = ReflectionUtils.realmListToBeanList(consumers, ConsumerBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return customers;
        }
    }

    /**
     * Consumers whose name contains keyword, excluding status STATUS_CODES[1], ordered by
     * firstLetter. Unlike the other search methods, this returns null rather than an empty list
     * when nothing matches or a query fails. searchAllConsumer checks for that null.
     */
    public ArrayList<ConsumerBean> searchConsumer(String keyword) {
        ArrayList<ConsumerBean> consumers = null;
        try {
            Dao<ConsumerRealm, String> dao = DBHelper.getInstance().getDao(ConsumerRealm.class);
            QueryBuilder<ConsumerRealm, String> queryBuilder = dao.queryBuilder().orderBy("firstLetter", true);
            Where<ConsumerRealm, String> where = queryBuilder.where();
            where.and(where.like("name", new SelectArg("%" + keyword + "%")), where.ne("status", AppConfig.STATUS_CODES[1]));
            List<ConsumerRealm> result = where.query();
            if (result.size() > 0) {
                consumers = ReflectionUtils.realmListToBeanList(result, ConsumerBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return consumers;
        }
    }

    /**
     * Same search as searchConsumer on the pool table, but it returns an empty list when nothing
     * matches.
     */
    public ArrayList<ConsumerBean> searchConsumerPool(String keyword) {
        ArrayList<ConsumerBean> consumers = new ArrayList<>();
        ArrayList<ConsumerPoolRealm> consumerPools = new ArrayList<>();
        try {
            Dao<ConsumerPoolRealm, String> dao = DBHelper.getInstance().getDao(ConsumerPoolRealm.class);
            QueryBuilder<ConsumerPoolRealm, String> queryBuilder = dao.queryBuilder().orderBy("firstLetter", true);
            Where<ConsumerPoolRealm, String> where = queryBuilder.where();
            where.and(where.like("name", new SelectArg("%" + keyword + "%")), where.ne("status", AppConfig.STATUS_CODES[1]));
            List<ConsumerPoolRealm> result = where.query();
            if (result.size() > 0) {
                consumers = ReflectionUtils.realmListToBeanList(result, ConsumerBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return consumers;
        }
    }

    /**
     * Consumer matches come first, then pool matches. No de-duplication is done, so an id present
     * in both tables appears twice.
     */
    public ArrayList<ConsumerBean> searchAllConsumer(String keyword) {
        ArrayList<ConsumerBean> all = new ArrayList<>();

        ArrayList<ConsumerBean> consumers = searchConsumer(keyword);
        ArrayList<ConsumerBean> consumerPools = searchConsumerPool(keyword);

        // The null check is needed because searchConsumer can return null.
        if (consumers != null && consumers.size() != 0) {
            for (ConsumerBean consumer : consumers) {
                all.add(consumer);
            }
        }

        if (consumerPools != null && consumerPools.size() != 0) {
            for (ConsumerBean consumer : consumerPools) {
                all.add(consumer);
            }
        }

        return all;
    }

    /**
     * Collects the phone of every contact row, whatever its status, in firstLetter order. A null
     * phone is added as it is.
     */
    public ArrayList<String> getLocalConsumer() {
        ArrayList<String> phones = new ArrayList<>();
        List<ContactBean> consumers = new ArrayList<>();
        try {
            Dao<ContactBean, String> dao = DBHelper.getInstance().getDao(ContactBean.class);
            QueryBuilder<ContactBean, String> queryBuilder = dao.queryBuilder().orderBy("firstLetter", true);
            consumers = queryBuilder.query();
            if (consumers != null && consumers.size() > 0) {
                for (ContactBean contact : consumers) {
                    phones.add(contact.getPhone());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return phones;
        }
    }

    /**
     * Contacts whose customerId equals id, most recently active first, with no status filter.
     * Returns the initial empty list if the query fails.
     */
    public List<ContactBean> getConnectContactByConsumer(String id) {
        List<ContactBean> contacts = new ArrayList<>();
        try {
            Dao<ContactBean, String> dao = DBHelper.getInstance().getDao(ContactBean.class);
            QueryBuilder<ContactBean, String> queryBuilder = dao.queryBuilder().orderBy("activedAt", false);
            Where<ContactBean, String> where = queryBuilder.where();
            where.eq("customerId", id);
            contacts = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return contacts;
        }
    }

    /**
     * Upserts a single contact through the list version, which leaves the other rows in place.
     */
    public boolean updateConnectContact(ContactBean contact, int member) {
        List<ContactBean> contacts = new ArrayList<>();
        contacts.add(contact);
        return updateConnectContact(contacts, member);
    }

    /**
     * Upserts contacts in one transaction and picks member from the stored row. The result is
     * BASIC_OWNER[4] when the stored member is [2] and differs from the request, or when the
     * stored member is [3] whatever the request. Example: stored [3] with requested [3] gives [4]
     * here, while updateConsumer would keep [3]. New rows take member as given.
     */
    public boolean updateConnectContact(List<ContactBean> contacts, int member) {
        boolean ok = true;
        DBHelper helper = DBHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            Dao<ContactBean, String> dao = helper.getDao(ContactBean.class);
            db.beginTransaction();
            for (ContactBean bean : contacts) {
                // getContactById fetches its own DAO and runs one query per contact.
                ContactBean cacheBean = getContactById(bean.getId());
                if (cacheBean != null) {
                    if ((cacheBean.getMember() != member && cacheBean.getMember() == Constants.BASIC_OWNER[2]) || (cacheBean.getMember() == Constants.BASIC_OWNER[3])) {
                        bean.setMember(Constants.BASIC_OWNER[4]);
                    } else {
                        bean.setMember(member);
                    }
                } else {
                    bean.setMember(member);
                }
                dao.createOrUpdate(bean);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return ok;
        }
    }

    /**
     * True when at least one contact with this phone has a status other than 1. queryForFirst
     * stops at the first match.
     */
    public boolean isExistConnect(String phone) {
        boolean ok = false;
        try {
            Dao<ContactBean, String> dao = DBHelper.getInstance().getDao(ContactBean.class);
            Where<ContactBean, String> where = dao.queryBuilder().where();
            ContactBean bean = where.ne("status", 1).and().eq("phone", phone).queryForFirst();
            if (bean != null) {
                ok = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return ok;
        }
    }

    /**
     * Soft delete: each contact is marked with status 1 and written back one by one, outside any
     * transaction. An empty table returns true.
     */
    public boolean deleteAllConnectContact() {
        boolean ok = true;
        try {
            Dao<ContactBean, String> dao = DBHelper.getInstance().getDao(ContactBean.class);
            List<ContactBean> results = dao.queryForAll();
            for (ContactBean contact : results) {
                contact.setStatus(1);
                dao.update(contact);
            }
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } finally {
            return ok;
        }
    }

    /**
     * First contact whose id matches, whatever its status, or null.
     */
    public ContactBean getContactById(String id) {
        ContactBean contactBean = null;
        try {
            Dao<ContactBean, String> dao = DBHelper.getInstance().getDao(ContactBean.class);
            List<ContactBean> contacts = dao.queryForEq("id", id);
            if (contacts != null && contacts.size() > 0) {
                contactBean = contacts.get(0);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return contactBean;
        }
    }

    /**
     * Every contact whose status is not 1, ordered by the letter column. Returns the initial empty
     * list if the query fails.
     */
    public ArrayList<ContactBean> getConsumerContacts() {
        ArrayList<ContactBean> contacts = new ArrayList<>();
        try {
            Dao<ContactBean, String> dao = DBHelper.getInstance().getDao(ContactBean.class);
            QueryBuilder<ContactBean, String> queryBuilder = dao.queryBuilder().orderBy("letter", true);
            Where<ContactBean, String> where = queryBuilder.where();
            contacts = (ArrayList) where.ne("status", 1).query();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return contacts;
        }
    }

    /**
     * Same as getConsumerContacts, further narrowed to names containing keyWord. The pattern is
     * bound through SelectArg.
     */
    public ArrayList<ContactBean> getConsumerContactsByName(String keyWord) {
        ArrayList<ContactBean> contacts = new ArrayList<>();
        try {
            Dao<ContactBean, String> dao = DBHelper.getInstance().getDao(ContactBean.class);
            QueryBuilder<ContactBean, String> queryBuilder = dao.queryBuilder().orderBy("letter", true);
            Where<ContactBean, String> where = queryBuilder.where();
            contacts = (ArrayList) where.ne("status", 1).and().like("name", new SelectArg("%" + keyWord + "%")).query();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return contacts;
        }
    }

    /**
     * Filtered contact query ordered by letter, with the owner code choosing the member clause.
     * BASIC_OWNER[0] keeps the user's own rows, [3] keeps rows owned by others with member [3] or
     * [4], and [1] keeps status 0. [2] keeps rows whose id column differs from the user id and
     * whose member is [0], [2] or [4]. The later and(2) expects this clause plus the ownerId
     * clause on the stack.
     */
    public ArrayList<ContactBean> getConnectContact(boolean isLetter, int owner, List<Integer> ownerId, int activedTime, int updatedTime, int createdTime) {
        ArrayList<ContactBean> contacts = new ArrayList<>();
        try {
            Dao<ContactBean, String> dao = DBHelper.getInstance().getDao(ContactBean.class);
            QueryBuilder<ContactBean, String> queryBuilder = dao.queryBuilder().orderBy("letter", true);
            Where<ContactBean, String> where = queryBuilder.where();
            String userId = SPTool.getString("user_id", "");
            if (owner == Constants.BASIC_OWNER[0]) {
                where.eq("ownerId", userId);
            } else if (owner == Constants.BASIC_OWNER[3]) {
                where.and(
                        where.ne("ownerId", userId),
                        where.or(
                                where.eq("member", Constants.BASIC_OWNER[3]),
                                where.eq("member", Constants.BASIC_OWNER[4])));
            } else if (owner == Constants.BASIC_OWNER[1]) {
                where.eq("status", 0);
            } else if (owner == Constants.BASIC_OWNER[2]) {
                where.and(
                        where.ne("id", userId),
                        where.or(
                                where.eq("member", Constants.BASIC_OWNER[2]),
                                where.eq("member", Constants.BASIC_OWNER[4]),
                                where.eq("member", Constants.BASIC_OWNER[0])));
            }
            // A 0 in ownerId turns the filter off. Otherwise each id is compared with ownerId and
            // the comparisons are OR-ed. The status <> '1' placeholder keeps the clause count at
            // two.
            if (ownerId != null && ownerId.size() > 0 && !ownerId.contains(0)) {
                for (Integer i : ownerId) {
                    where.eq("ownerId", i);
                }
                where.or(ownerId.size());
            } else {
                where.ne("status", "1");
            }
            // join the member and owner clauses
            where.and(2);
            // Optional ranges on activedAt, updatedAt and createdAt, each a filterTime code where
            // 0 means off.
            if (activedTime != 0) {
                DateUtils.TimeBetweenVo activedVo = filterTime(activedTime);
                where.and().between("activedAt", activedVo.getBegin(), activedVo.getEnd());
            }
            if (updatedTime != 0) {
                DateUtils.TimeBetweenVo updatedVo = filterTime(updatedTime);
                where.and().between("updatedAt", updatedVo.getBegin(), updatedVo.getEnd());
            }
            if (createdTime != 0) {
                DateUtils.TimeBetweenVo createdVo = filterTime(createdTime);
                where.and().between("createdAt", createdVo.getBegin(), createdVo.getEnd());
            }
            contacts = (ArrayList) where.query();

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return contacts;
        }

    }

    /**
     * Contacts whose name contains keyword, excluding the status AppConfig.STATUS_CODES[1],
     * ordered by firstLetter.
     */
    public ArrayList<ContactBean> searchConnectContact(String keyword) {
        ArrayList<ContactBean> contacts = new ArrayList<>();
        try {
            Dao<ContactBean, String> dao = DBHelper.getInstance().getDao(ContactBean.class);
            QueryBuilder<ContactBean, String> queryBuilder = dao.queryBuilder().orderBy("firstLetter", true);
            Where<ContactBean, String> where = queryBuilder.where();
            where.and(where.like("name", new SelectArg("%" + keyword + "%")), where.ne("status", AppConfig.STATUS_CODES[1]));
            contacts = (ArrayList) where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return contacts;
        }
    }

    /**
     * When several non-deleted contacts share this phone, the firstLetter order decides which one
     * queryForFirst returns. Returns null when none match.
     */
    public ContactBean getConnectContactByPhone(String phone) {
        ContactBean contact = null;
        try {
            Dao<ContactBean, String> dao = DBHelper.getInstance().getDao(ContactBean.class);
            QueryBuilder<ContactBean, String> queryBuilder = dao.queryBuilder().orderBy("firstLetter", true);
            Where<ContactBean, String> where = queryBuilder.where();
            where.eq("phone", phone).and().ne("status", 1);
            contact = where.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return contact;
        }
    }

    /**
     * Hard-deletes every contact with this id. A transaction is begun only when rows were found,
     * hence the inTransaction check in finally.
     */
    public boolean deleteConnectContactById(String id) {
        boolean ok = true;
        DBHelper instance = DBHelper.getInstance();
        SQLiteDatabase database = instance.getWritableDatabase();
        try {
            Dao<ContactBean, String> dao = instance.getDao(ContactBean.class);
            List<ContactBean> contacts = dao.queryForEq("id", id);
            if (contacts != null && contacts.size() > 0) {
                database.beginTransaction();
                dao.delete(contacts);
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } finally {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            return ok;
        }
    }

    /**
     * Hard-deletes the consumer rows with this id whatever their status, unlike removeConsumer,
     * which only removes status "0".
     */
    public boolean clearInadmissibilityConsumer(String id) {
        boolean ok = true;
        List<ConsumerRealm> results = new ArrayList<>();
        SQLiteDatabase database = DBHelper.getInstance().getWritableDatabase();
        try {
            Dao<ConsumerRealm, String> dao = DBHelper.getInstance().getDao(ConsumerRealm.class);
            results = dao.queryForEq("id", id);
            database.beginTransaction();
            if (results.size() > 0) {
                dao.delete(results);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        } finally {
            database.endTransaction();
            return ok;
        }
    }

    /**
     * Hard-deletes every contact linked to this customerId.
     */
    public boolean clearInadmissibilityContact(String customerId) {
        boolean ok = true;
        List<ContactBean> results = new ArrayList<>();
        SQLiteDatabase database = DBHelper.getInstance().getWritableDatabase();
        try {
            Dao<ContactBean, String> dao = DBHelper.getInstance().getDao(ContactBean.class);
            results = dao.queryForEq("customerId", customerId);
            database.beginTransaction();
            if (results.size() > 0) {
                dao.delete(results);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        } finally {
            database.endTransaction();
            return ok;
        }
    }

    /**
     * Upserts each message by id in one transaction. Any failure rolls the batch back and returns
     * false.
     */
    public boolean updateMessages(List<MessageBean> messages) {
        boolean ok = true;
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        try {
            Dao<MessageBean, String> dao = DBHelper.getInstance().getDao(MessageBean.class);
            db.beginTransaction();
            for (MessageBean bean : messages) {
                dao.createOrUpdate(bean);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return ok;
        }
    }

    /**
     * The list version's boolean result is dropped here, so a failure goes unnoticed by the
     * caller.
     */
    public void updateMessages(MessageBean message) {
        List<MessageBean> list = new ArrayList<>();
        list.add(message);
        updateMessages(list);
    }

    /**
     * All messages, newest ctime first.
     */
    public List<MessageBean> getMessages() {
        List<MessageBean> messages = new ArrayList<>();
        try {
            Dao<MessageBean, String> dao = DBHelper.getInstance().getDao(MessageBean.class);
            messages = dao.queryBuilder().orderBy("ctime", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return messages;
        }
    }

    /**
     * Hard-deletes every message row. An empty table still commits an empty transaction and
     * returns true.
     */
    public boolean clearMessages() {
        boolean ok = true;
        List<MessageBean> results = new ArrayList<>();
        SQLiteDatabase database = DBHelper.getInstance().getWritableDatabase();
        try {
            Dao<MessageBean, String> dao = DBHelper.getInstance().getDao(MessageBean.class);
            results = dao.queryForAll();
            database.beginTransaction();
            if (results.size() > 0) {
                dao.delete(results);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        } finally {
            database.endTransaction();
            return ok;
        }
    }

    /**
     * Every download-info method is synchronized on the singleton, so these calls run one at a
     * time. This returns true when no row holds this url, false when at least one does, and also
     * false if the query fails.
     */
    public synchronized boolean isHasInfos(String urlStr) {
        boolean hasInfos = false;
        try {
            Dao<DownloadInfo, String> dao = DBHelper.getInstance().getDao(DownloadInfo.class);
            ArrayList<DownloadInfo> loadInfos = (ArrayList<DownloadInfo>) dao.queryForEq("url", urlStr);
            if (loadInfos.size() == 0) {
                hasInfos = true;
            } else {
                hasInfos = false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return hasInfos;
        }
    }

    /**
     * Upserts one download row. Errors are only printed, so the caller is never told of a failed
     * write.
     */
    public synchronized void saveInfo(DownloadInfo info) {
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        try {
            Dao<DownloadInfo, String> dao = DBHelper.getInstance().getDao(DownloadInfo.class);
            db.beginTransaction();
            dao.createOrUpdate(info);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rows for this url, returned as fresh copies made by fillDownloadInfos. An empty list comes
     * back if nothing matches or the query fails.
     */
    public synchronized List<DownloadInfo> getInfos(String urlStr) {
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        try {
            Dao<DownloadInfo, String> dao = DBHelper.getInstance().getDao(DownloadInfo.class);
            List<DownloadInfo> infos = dao.queryForEq("url", urlStr);
            downloadInfos = fillDownloadInfos(infos);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return downloadInfos;
        }
    }

    /**
     * First copied row for this url, or null if there are none.
     */
    public synchronized DownloadInfo getInfo(String urlStr) {
        DownloadInfo downloadInfo = null;
        try {
            Dao<DownloadInfo, String> dao = DBHelper.getInstance().getDao(DownloadInfo.class);
            List<DownloadInfo> infos = dao.queryForEq("url", urlStr);
            if (infos.size() != 0) {
                downloadInfo = fillDownloadInfos(infos).get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return downloadInfo;
        }
    }

    /**
     * Copies only url, threadId, startPos, endPos and compeleteSize into new objects. Anything
     * else a DownloadInfo holds keeps its no-arg constructor's value, and changing a copy does not
     * touch the row objects the DAO returned.
     */
    private List<DownloadInfo> fillDownloadInfos(List<DownloadInfo> infos) {
        List<DownloadInfo> mInfos = new ArrayList<>();
        for (DownloadInfo info : infos) {
            DownloadInfo mInfo = new DownloadInfo();
            mInfo.setUrl(info.getUrl());
            mInfo.setThreadId(info.getThreadId());
            mInfo.setStartPos(info.getStartPos());
            mInfo.setEndPos(info.getEndPos());
            mInfo.setCompeleteSize(info.getCompeleteSize());
            mInfos.add(mInfo);
        }
        return mInfos;
    }

    /**
     * Sets compeleteSize on the first row for this url only, then writes that row back. With no
     * row, get(0) throws, the generic catch prints it, and nothing is written.
     */
    public synchronized void updateInfo(String urlStr, int completeIndex) {
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        try {
            List<DownloadInfo> infos = DBHelper.getInstance().getDao(DownloadInfo.class).queryForEq("url", urlStr);
            db.beginTransaction();
            infos.get(0).setCompeleteSize(completeIndex);
            DBHelper.getInstance().getDao(DownloadInfo.class).update(infos.get(0));
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Hard-deletes every row for this url, so the next isHasInfos call for it returns true.
     */
    public synchronized void deleteDownloadInfo(String urlStr) {
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        try {
            Dao<DownloadInfo, String> dao = DBHelper.getInstance().getDao(DownloadInfo.class);
            List<DownloadInfo> infos = dao.queryForEq("url", urlStr);
            db.beginTransaction();
            if (infos.size() > 0) {
                dao.delete(infos);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Upserts the custom fields by id in one transaction, returning false on failure.
     */
    public boolean updateCustomData(List<CustomData> customDatas) {
        boolean ok = true;
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        try {
            Dao<CustomData, String> dao = DBHelper.getInstance().getDao(CustomData.class);
            db.beginTransaction();
            for (CustomData custom : customDatas) {
                dao.createOrUpdate(custom);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return ok;
        }
    }

    /**
     * Every custom-field row, whatever its status.
     */
    public ArrayList<CustomData> getCustomData() {
        ArrayList<CustomData> customDatas = new ArrayList<>();
        try {
            Dao<CustomData, String> dao = DBHelper.getInstance().getDao(CustomData.class);
            customDatas = (ArrayList) dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return customDatas;
        }
    }

    /**
     * Custom fields of one module whose status is not 1.
     */
    public ArrayList<CustomData> getModuleCustomData(String module) {
        ArrayList<CustomData> customDatas = new ArrayList<>();
        try {
            Dao<CustomData, String> dao = DBHelper.getInstance().getDao(CustomData.class);
            QueryBuilder<CustomData, String> queryBuilder = dao.queryBuilder();
            Where<CustomData, String> where = queryBuilder.where();
            where.eq("module", module).and().ne("status", 1);
            customDatas = (ArrayList<CustomData>) where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return customDatas;
        }
    }

    /**
     * First row matching both fieldName and module, whatever its status, or null.
     */
    public CustomData getCustomData(String fieldName, String module) {
        CustomData customData = null;
        try {
            Dao<CustomData, String> dao = DBHelper.getInstance().getDao(CustomData.class);
            QueryBuilder<CustomData, String> queryBuilder = dao.queryBuilder();
            Where<CustomData, String> where = queryBuilder.where();
            where.eq("fieldName", fieldName).and().eq("module", module);
            customData = where.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return customData;
        }
    }

    /**
     * Upserts users in one transaction. With replaceAll, the existing rows, read just before the
     * transaction, are all deleted first. Each user is written twice: once as given, then again
     * after group and role are set from the first entries of groups and roles. Example: groups
     * [g1, g2] stores group g1.
     */
    public boolean updateUser(List<UserBean> users, boolean replaceAll) {
        boolean ok = true;
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        try {
            Dao<UserBean, String> dao = DBHelper.getInstance().getDao(UserBean.class);
            ArrayList<UserBean> userList = (ArrayList<UserBean>) dao.queryBuilder().query();
            db.beginTransaction();
            if (replaceAll) {
                dao.delete(userList);
            }
            for (UserBean user : users) {
                dao.createOrUpdate(user);
                if (user.getGroups() != null && user.getGroups().size() > 0) {
                    user.setGroup(user.getGroups().get(0));
                }
                if (user.getRoles() != null && user.getRoles().size() > 0) {
                    user.setRole(user.getRoles().get(0));
                }
                dao.createOrUpdate(user);
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return ok;
        }
    }

    /**
     * Passes replaceAll true, so after this call the user table holds only this user.
     */
    public boolean updateUser(UserBean user) {
        List<UserBean> users = new ArrayList<>();
        users.add(user);
        return updateUser(users, true);
    }

    /**
     * Hard-deletes every user outside any transaction, returning false on SQLException.
     */
    public boolean deleteAllUser() {
        boolean ok = true;
        try {
            Dao<UserBean, String> dao = DBHelper.getInstance().getDao(UserBean.class);
            List<UserBean> results = dao.queryForAll();
            dao.delete(results);
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } finally {
            return ok;
        }
    }

    /**
     * Only users whose active flag is true, ordered by fullname.
     */
    public ArrayList<UserBean> getUsers() {
        ArrayList<UserBean> users = new ArrayList<>();
        try {
            Dao<UserBean, String> dao = DBHelper.getInstance().getDao(UserBean.class);
            QueryBuilder<UserBean, String> queryBuilder = dao.queryBuilder().orderBy("fullname", true);
            users = (ArrayList<UserBean>) queryBuilder.where().eq("active", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return users;
        }
    }

    /**
     * First user with this id, active or not, or null.
     */
    public UserBean getUser(String id) {
        UserBean user = null;
        try {
            Dao<UserBean, String> dao = DBHelper.getInstance().getDao(UserBean.class);
            QueryBuilder<UserBean, String> queryBuilder = dao.queryBuilder().orderBy("fullname", true);
            user = queryBuilder.where().eq("id", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return user;
        }
    }

    /**
     * True when at least one user row has this id. Inactive users count.
     */
    public boolean hasUser(String id) {
        boolean ok = false;
        try {
            Dao<UserBean, String> dao = DBHelper.getInstance().getDao(UserBean.class);
            QueryBuilder<UserBean, String> queryBuilder = dao.queryBuilder().orderBy("fullname", true);
            List<UserBean> users = queryBuilder.where().eq("id", id).query();
            if (users.size() > 0) {
                ok = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            ok = false;
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        } finally {
            return ok;
        }
    }

    /**
     * Users whose fullname contains keyword, including inactive ones, ordered by firstLetter.
     */
    public ArrayList<UserBean> searchUser(String keyword) {
        ArrayList<UserBean> users = new ArrayList<>();
        try {
            Dao<UserBean, String> dao = DBHelper.getInstance().getDao(UserBean.class);
            QueryBuilder<UserBean, String> queryBuilder = dao.queryBuilder().orderBy("firstLetter", true);
            Where<UserBean, String> where = queryBuilder.where();
            where.like("fullname", new SelectArg("%" + keyword + "%"));
            users = (ArrayList<UserBean>) where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return users;
        }
    }

    /**
     * Upserts the customers by id in one transaction; the table is not cleared first.
     */
    public boolean updateCustomer(List<CustomerRealm> customers) {
        boolean ok = true;
        DBHelper helper = DBHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            Dao<CustomerRealm, String> dao = helper.getDao(CustomerRealm.class);
            db.beginTransaction();
            for (CustomerRealm customer : customers) {
                dao.createOrUpdate(customer);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return ok;
        }
    }

    /**
     * Unlike the consumer-pool wrapper, this leaves every other customer row in place.
     */
    public boolean updateCustomer(CustomerRealm customerRealm) {
        List<CustomerRealm> customers = new ArrayList<>();
        customers.add(customerRealm);
        return updateCustomer(customers);
    }

    /**
     * Every customer not marked deleted (status 1), in firstLetter order.
     */
    public List<CustomerBean> getCustomerList() {
        return getCustomerList(0, 0, 0);
    }

    /**
     * Each argument is a filter popup position: 0 means no filter, position i + 1 selects
     * Constants.CATEGORY[i], Constants.TYPE[i] or Constants.SOURCE[i].
     */
    public List<CustomerBean> getCustomerList(int category, int status, int source) {
        List<CustomerBean> customers = new ArrayList<>();
        try {
            Dao<CustomerRealm, String> dao = DBHelper.getInstance().getDao(CustomerRealm.class);
            QueryBuilder<CustomerRealm, String> queryBuilder = dao.queryBuilder().orderBy("firstLetter", true);
            Where<CustomerRealm, String> where = queryBuilder.where();
            where.ne("status", new SelectArg(AppConfig.STATUS_CODES[1]));
            // Example: category 3 filters on Constants.CATEGORY[2]. The status argument is matched
            // against the type column, not the status column, and a position past the end of its
            // array throws into the generic catch, returning an empty list.
            if (category != 0) {
                where.and().eq("category", new SelectArg(Constants.CATEGORY[category - 1]));
            }
            if (status != 0) {
                where.and().eq("type", new SelectArg(Constants.TYPE[status - 1]));
            }
            if (source != 0) {
                where.and().eq("source", new SelectArg(Constants.SOURCE[source - 1]));
            }
            List<CustomerRealm> result = where.query();
            if (result.size() > 0) {
                customers = ReflectionUtils.realmListToBeanList(result, CustomerBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return customers;
        }
    }

    /**
     * Customers not marked deleted whose name or phone contains the keyword.
     */
    public List<CustomerBean> searchCustomerList(String keyword) {
        List<CustomerBean> customers = new ArrayList<>();
        try {
            Dao<CustomerRealm, String> dao = DBHelper.getInstance().getDao(CustomerRealm.class);
            QueryBuilder<CustomerRealm, String> queryBuilder = dao.queryBuilder().orderBy("firstLetter", true);
            // Builds (name LIKE pattern OR phone LIKE pattern) AND status <> STATUS_CODES[1]. The
            // inner or is pushed first, then and combines it with the status clause.
            Where<CustomerRealm, String> where = queryBuilder.where();
            where.and(where.or(where.like("name", new SelectArg("%" + keyword + "%")),
                    where.like("phone", new SelectArg("%" + keyword + "%"))),
                    where.ne("status", new SelectArg(AppConfig.STATUS_CODES[1])));
            List<CustomerRealm> result = where.query();
            if (result.size() > 0) {
                customers = ReflectionUtils.realmListToBeanList(result, CustomerBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return customers;
        }
    }

    /**
     * Every stored customer row, whatever its status.
     */
    public List<CustomerBean> getLocalCustomers() {
        List<CustomerBean> customers = new ArrayList<>();
        try {
            Dao<CustomerRealm, String> dao = DBHelper.getInstance().getDao(CustomerRealm.class);
            List<CustomerRealm> result = dao.queryForAll();
            if (result.size() > 0) {
                customers = ReflectionUtils.realmListToBeanList(result, CustomerBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return customers;
        }
    }

    /**
     * The customer with this id, or null.
     */
    public CustomerBean findCustomerById(String id) {
        // Rows marked with STATUS_CODES[1] are excluded here too, so a soft-deleted id gives null.
        return findCustomer("id", id);
    }

    /**
     * The first customer not marked deleted with this phone, or null.
     */
    public CustomerBean findCustomerByPhone(String phone) {
        return findCustomer("phone", phone);
    }

    /**
     * field goes straight into the SQL as a column name, so callers must pass a real column. Only
     * the value is bound through SelectArg. realmToBean's result is cast to CustomerBean.
     */
    private CustomerBean findCustomer(String field, String value) {
        CustomerBean customer = null;
        try {
            Dao<CustomerRealm, String> dao = DBHelper.getInstance().getDao(CustomerRealm.class);
            Where<CustomerRealm, String> where = dao.queryBuilder().where();
            where.eq(field, new SelectArg(value)).and().ne("status", new SelectArg(AppConfig.STATUS_CODES[1]));
            CustomerRealm result = where.queryForFirst();
            if (result != null) {
                customer = (CustomerBean) ReflectionUtils.realmToBean(result, CustomerBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return customer;
        }
    }

    /**
     * Upserts the follow-ups by id in one transaction.
     */
    public boolean updateFollowupList(List<FollowupRealm> followups) {
        boolean ok = true;
        DBHelper helper = DBHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            Dao<FollowupRealm, String> dao = helper.getDao(FollowupRealm.class);
            db.beginTransaction();
            for (FollowupRealm followup : followups) {
                dao.createOrUpdate(followup);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return ok;
        }
    }

    /**
     * Upserts a single follow-up through the list version, leaving other rows alone.
     */
    public boolean updateFollowup(FollowupRealm followupRealm) {
        List<FollowupRealm> followups = new ArrayList<>();
        followups.add(followupRealm);
        return updateFollowupList(followups);
    }

    /**
     * The follow-ups of one customer (contactId), newest start first.
     */
    public ArrayList<FollowupBean> getFollowupByCustomer(String customerId) {
        ArrayList<FollowupBean> followups = new ArrayList<>();
        try {
            Dao<FollowupRealm, String> dao = DBHelper.getInstance().getDao(FollowupRealm.class);
            QueryBuilder<FollowupRealm, String> queryBuilder = dao.queryBuilder().orderBy("startAt", false);
            // The contactId column is matched against the customerId argument.
            queryBuilder.where().eq("contactId", new SelectArg(customerId));
            List<FollowupRealm> result = queryBuilder.query();
            if (result.size() > 0) {
                followups = ReflectionUtils.realmListToBeanList(result, FollowupBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return followups;
        }
    }

    /**
     * Follow-ups whose subject contains the keyword, newest start first. time is a filterTime code
     * (0 or less: any time), progress Constants.PROGRESS[0] means any progress, type 0 any type.
     */
    public ArrayList<FollowupBean> getFollowupListByKeyword(String keyword, int time, String progress, int type) {
        ArrayList<FollowupBean> followups = new ArrayList<>();
        try {
            Dao<FollowupRealm, String> dao = DBHelper.getInstance().getDao(FollowupRealm.class);
            QueryBuilder<FollowupRealm, String> queryBuilder = dao.queryBuilder().orderBy("startAt", false);
            Where<FollowupRealm, String> where = queryBuilder.where();
            where.like("subject", new SelectArg("%" + keyword + "%"));
            // Only a time above 0 adds a startAt range, mapped through filterTime.
            if (time > 0) {
                DateUtils.TimeBetweenVo timeVo = filterTime(time);
                where.and().between("startAt", timeVo.getBegin(), timeVo.getEnd());
            }
            // Progress is compared with equals against PROGRESS[0], so only that exact text turns
            // the filter off.
            if (!Constants.PROGRESS[0].equals(progress)) {
                where.and().eq("progress", new SelectArg(progress));
            }
            // type is stored and compared as text. Example: type 3 becomes type = '3'.
            if (type != 0) {
                where.and().eq("type", new SelectArg(String.valueOf(type)));
            }
            List<FollowupRealm> result = where.query();
            if (result.size() > 0) {
                followups = ReflectionUtils.realmListToBeanList(result, FollowupBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return followups;
        }
    }

    /**
     * Upserts the call records by id in one transaction.
     */
    public boolean updateRecord(List<RecordRealm> records) {
        boolean ok = true;
        DBHelper helper = DBHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            Dao<RecordRealm, String> dao = helper.getDao(RecordRealm.class);
            db.beginTransaction();
            for (RecordRealm record : records) {
                dao.createOrUpdate(record);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            ok = false;
            e.printStackTrace();
        } finally {
            db.endTransaction();
            return ok;
        }
    }

    /**
     * Upserts a single call record through the list version.
     */
    public boolean updateRecord(RecordRealm recordRealm) {
        List<RecordRealm> records = new ArrayList<>();
        records.add(recordRealm);
        return updateRecord(records);
    }

    /**
     * Call records, newest first. status: 1 connected (duration above 0), 2 not connected, else
     * any; time: a filterTime code on callTime (0: any time); duration: 1 under a minute, 2 one to
     * five minutes, 3 over five minutes, else any.
     */
    public List<RecordBean> getRecordList(int status, int time, int duration) {
        List<RecordBean> records = new ArrayList<>();
        try {
            Dao<RecordRealm, String> dao = DBHelper.getInstance().getDao(RecordRealm.class);
            QueryBuilder<RecordRealm, String> queryBuilder = dao.queryBuilder().orderBy("callTime", false);
            Where<RecordRealm, String> where = queryBuilder.where();
            where.isNotNull("id");
            if (status == 1) {
                where.and().gt("duration", 0);
            } else if (status == 2) {
                where.and().eq("duration", 0);
            }
            if (time != 0) {
                DateUtils.TimeBetweenVo timeVo = filterTime(time);
                where.and().between("callTime", timeVo.getBegin(), timeVo.getEnd());
            }
            // between includes its ends, so a 60 or 300 second call matches code 2 only. Code 1
            // (below 60) and code 3 (above 300) exclude those values. Combined with status 1, code
            // 1 keeps calls lasting 1 to 59 seconds.
            if (duration == 1) {
                where.and().lt("duration", 60);
            } else if (duration == 2) {
                where.and().between("duration", 60, 300);
            } else if (duration == 3) {
                where.and().gt("duration", 300);
            }
            List<RecordRealm> result = where.query();
            if (result.size() > 0) {
                records = ReflectionUtils.realmListToBeanList(result, RecordBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return records;
        }
    }

    /**
     * The call records with this other party's number, newest first.
     */
    public List<RecordBean> getRecordList(String otherDN) {
        // Exact match on otherDN, bound through SelectArg, newest callTime first.
        List<RecordBean> records = new ArrayList<>();
        try {
            Dao<RecordRealm, String> dao = DBHelper.getInstance().getDao(RecordRealm.class);
            QueryBuilder<RecordRealm, String> queryBuilder = dao.queryBuilder().orderBy("callTime", false);
            queryBuilder.where().eq("otherDN", new SelectArg(otherDN));
            List<RecordRealm> result = queryBuilder.query();
            if (result.size() > 0) {
                records = ReflectionUtils.realmListToBeanList(result, RecordBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return records;
        }
    }

    /**
     * The call record with this id, or null.
     */
    public RecordBean getRecordById(String id) {
        // First record with this id, converted through realmToBean, or null.
        RecordBean record = null;
        try {
            Dao<RecordRealm, String> dao = DBHelper.getInstance().getDao(RecordRealm.class);
            RecordRealm result = dao.queryBuilder().where().eq("id", new SelectArg(id)).queryForFirst();
            if (result != null) {
                record = (RecordBean) ReflectionUtils.realmToBean(result, RecordBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return record;
        }
    }

    /**
     * Call records whose number or contact name contains the keyword, newest first.
     */
    public List<RecordBean> searchRecordList(String keyword) {
        // otherDN LIKE pattern OR contactName LIKE pattern, pushed as two clauses and merged by
        // or. % and _ in keyword act as wildcards.
        List<RecordBean> records = new ArrayList<>();
        try {
            Dao<RecordRealm, String> dao = DBHelper.getInstance().getDao(RecordRealm.class);
            QueryBuilder<RecordRealm, String> queryBuilder = dao.queryBuilder().orderBy("callTime", false);
            Where<RecordRealm, String> where = queryBuilder.where();
            where.or(where.like("otherDN", new SelectArg("%" + keyword + "%")),
                    where.like("contactName", new SelectArg("%" + keyword + "%")));
            List<RecordRealm> result = where.query();
            if (result.size() > 0) {
                records = ReflectionUtils.realmListToBeanList(result, RecordBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            return records;
        }
    }

    /**
     * Maps a time code to a DateUtils range: 1 getMonthDate, 2 getQuarterDate, 3 getYearDate, 4
     * calcYesterday, 5 calcToday, 6 getLastWeekDay, 7 getWeekTime, 9 getLastMonthDate. Every other
     * value, including 0 and 8, gets a default TimeBetweenVo. Callers skip this method for 0, so
     * they never produce that range on purpose.
     */
    public DateUtils.TimeBetweenVo filterTime(int time) {
        DateUtils.TimeBetweenVo timeVo;
        switch (time) {
            case 1:
                timeVo = DateUtils.getInstance().getMonthDate();
                break;
            case 2:
                timeVo = DateUtils.getInstance().getQuarterDate();
                break;
            case 3:
                timeVo = DateUtils.getInstance().getYearDate();
                break;
            case 4:
                timeVo = DateUtils.getInstance().calcYesterday();
                break;
            case 5:
                timeVo = DateUtils.getInstance().calcToday();
                break;
            case 6:
                timeVo = DateUtils.getInstance().getLastWeekDay();
                break;
            case 7:
                timeVo = DateUtils.getInstance().getWeekTime();
                break;
            case 9:
                timeVo = DateUtils.getInstance().getLastMonthDate();
                break;
            default:
                timeVo = DateUtils.getInstance().new TimeBetweenVo();
                break;
        }
        return timeVo;
    }

}
