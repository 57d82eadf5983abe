/*
 * Keeps the app's business data in its local SQLite database through ORMLite DAOs and the writable
 * database, both fetched from DatabaseHelper on each call, behind one lazily created shared
 * instance. It covers team profiles and phone contacts, which get a one-character index for
 * alphabetical grouping, screens kept per type, call records and sale clues waiting for upload,
 * reminders per type, and one row of clue distribution parameters. Most writes run inside a
 * transaction begun on the writable database and ended in a finally block, so changes commit only
 * after setTransactionSuccessful. Most methods catch failures and report them as false, null, -1
 * or an empty result instead of throwing, so callers have to check those values.
 */
package com.gartemex.jingle.module.cache;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.module.entity.bean.CallRecordStayUpload;
import com.gartemex.jingle.module.entity.bean.ClueDistributionParams;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.CrmRemind;
import com.gartemex.jingle.module.entity.bean.PhoneContacts;
import com.gartemex.jingle.module.entity.bean.SaleClueStayUpload;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BusinessDatabase {

    /**
     * Tag passed to Logger by every log call in this class.
     */
    private String logTag = "DB_BUSINESS";

    /**
     * Holder idiom: the instance is created when getInstance first touches this nested class, and
     * JVM class initialization makes that happen once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static BusinessDatabase instance = new BusinessDatabase();
    }

    public static BusinessDatabase getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private so the holder's instance is the only one.
     */
    private BusinessDatabase() {
    }

    /************************************* contact **************************************/
    public boolean saveProfileList(List<ProfileInfo> data) {
        boolean bRet = true;
        // Replaces the stored team list with data in one transaction and derives display fields on
        // each entry before writing it. Any exception returns false, and because
        // setTransactionSuccessful is then skipped, endTransaction does not commit the
        // transaction.
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            Dao<ProfileInfo, Integer> profileDao = DatabaseHelper.getInstance().getDao(ProfileInfo.class);
            Where<ProfileInfo, Integer> where = profileDao.queryBuilder().where();
            // Read inside the transaction. Every profile except the signed-in user's is
            // removed, so data replaces all the others, while the user's own row survives even
            // when data lacks it.
            List<ProfileInfo> removedList = where.ne("id", PreferenceUtils.getString("user_id", "")).query();
            if (removedList != null && removedList.size() > 0) {
                profileDao.delete(removedList);
            }
            for (ProfileInfo info : data) {
                // For the signed-in user, agentNumber and agentExpiredAt come from the row already
                // stored rather than from data, so a refreshed list keeps those local values; with
                // no stored row they become "" and null.
                if (PreferenceUtils.getString("user_id", "").equals(info.getId())) {
                    ProfileInfo profile = getProfileById(info.getId());
                    info.setAgentNumber(profile == null ? "" : profile.getAgentNumber());
                    info.setAgentExpiredAt(profile == null ? null : profile.getAgentExpiredAt());
                }

                // Index letter rule: the first character of what PinyinUtils.normalize returns is
                // kept only when it is an uppercase A to Z. An empty result takes '#', which lies
                // outside that range, so substring never runs on an empty string. A result
                // starting with 'Z' stores "Z", and one starting with a digit or a lowercase
                // letter stores "#".
                char firstLetter;
                String firstPinyin = PinyinUtils.normalize(info.getFullName());
                if (StringUtils.isEmpty(firstPinyin)) {
                    firstLetter = "#".toCharArray()[0];
                } else {
                    firstLetter = firstPinyin.toCharArray()[0];
                }
                if (firstLetter <= 'Z' && firstLetter >= 'A') {
                    info.setFirstLetter(firstPinyin.substring(0, 1));
                } else {
                    info.setFirstLetter("#");
                }

                // Only the first group and the first role are flattened into the stored name
                // fields; with none, those fields keep whatever the entry already held.
                if (info.getGroups() != null &&
                        info.getGroups().size() > 0) {
                    info.setGroupsName(info.getGroups().get(0).getName());
                }
                if (info.getRoles() != null &&
                        info.getRoles().size() > 0) {
                    info.setRolesName(info.getRoles().get(0).getName());
                }
                // The avatar is copied from customData only when it holds a non-empty URL;
                // otherwise the entry's own avatarUrl stays in place.
                if (info.getCustomData() != null && !StringUtils.isEmpty(info.getCustomData().getAvatarUrl())) {
                    info.setAvatarUrl(info.getCustomData().getAvatarUrl());
                }
                // createOrUpdate rather than create is needed because the signed-in user's row was
                // kept above and may already exist.
                profileDao.createOrUpdate(info);
                Logger.logInfo(logTag, info.toString());
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            bRet = false;
            e.printStackTrace();
        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return bRet;
    }

    /**
     * Lists profiles whose status is 0, sorted by the stored index letter ascending; in byte order
     * "#" comes before "A", so the '#' group leads. Returns null when the query throws.
     */
    public ArrayList<ProfileInfo> getActiveProfiles() {
        ArrayList<ProfileInfo> infoList = null;
        try {
            Dao<ProfileInfo, Integer> profileDao = DatabaseHelper.getInstance().getDao(ProfileInfo.class);
            infoList = (ArrayList<ProfileInfo>) profileDao.queryBuilder().orderBy("firstLetter", true)
                    .where().eq("status", 0).query();
        } catch (SQLException e) {
            infoList = null;
            e.printStackTrace();
        } catch (Exception e) {
            infoList = null;
            e.printStackTrace();
        }
        return infoList;
    }

    /**
     * Returns the first profile whose id column equals userId, or null when none matches or the
     * query throws SQLException. Other exceptions reach the caller, since only SQLException is
     * caught. saveProfileList calls this inside its open transaction.
     */
    public ProfileInfo getProfileById(String userId) {
        ProfileInfo profile = null;
        try {
            Dao<ProfileInfo, Integer> profileDao = DatabaseHelper.getInstance().getDao(ProfileInfo.class);
            profile = profileDao.queryBuilder().where().eq("id", userId).queryForFirst();
        } catch (SQLException e) {
            profile = null;
            e.printStackTrace();
        }
        return profile;
    }

    /**
     * Substring search over fullName or userName, ordered by index letter and not filtered by
     * status. SelectArg sends each pattern as a bound argument, so quotes in content cannot change
     * the SQL, though % and _ in content still act as LIKE wildcards. For content "li" both
     * patterns become "%li%". On failure the empty list created above is returned rather than
     * null.
     */
    public ArrayList<ProfileInfo> searchProfiles(String content) {
        ArrayList<ProfileInfo> infoList = new ArrayList<ProfileInfo>();
        try {
            Dao<ProfileInfo, Integer> profileDao = DatabaseHelper.getInstance().getDao(ProfileInfo.class);
            Where<ProfileInfo, Integer> where = profileDao.queryBuilder().orderBy("firstLetter", true).where();
            where.like("fullName", new SelectArg("%" + content + "%")).or().like("userName", new SelectArg("%" + content + "%"));
            infoList = (ArrayList<ProfileInfo>) where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoList;
    }

    /**
     * Inserts or updates one profile as given. Unlike saveProfileList, it derives no index letter,
     * group, role or avatar fields, so those are stored as the caller left them. Returns false
     * when the write fails.
     */
    public boolean saveProfile(ProfileInfo profileInfo) {
        boolean bRet = true;

        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        try {
            Dao<ProfileInfo, Integer> profileDao = DatabaseHelper.getInstance().getDao(ProfileInfo.class);
            sqLiteDatabase.beginTransaction();
            profileDao.createOrUpdate(profileInfo);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            bRet = false;
            e.printStackTrace();
        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return bRet;
    }

    /**
     * Replaces every stored phone contact with contactsList in one transaction. The old rows are
     * deleted first, then each new entry gets its index letter by the same A to Z or '#' rule as
     * profiles before it is written. Any failure returns false, and the transaction is not marked
     * successful.
     */
    public boolean saveContacts(List<PhoneContacts> contactsList) {
        boolean bRet = true;

        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        try {
            Dao<PhoneContacts, Integer> daoContact = DatabaseHelper.getInstance().getDao(PhoneContacts.class);
            sqLiteDatabase.beginTransaction();

            // The table is queried twice, once to check for rows and once to pass the full list to
            // delete; an empty table skips the delete call.
            if (daoContact.queryBuilder().query().size() > 0) {
                daoContact.delete(daoContact.queryBuilder().query());
            }

            for (PhoneContacts item : contactsList) {
                String firstPinyin = PinyinUtils.normalize(item.getName());
                char firstLetter = StringUtils.isEmpty(firstPinyin) ? '#' : firstPinyin.toCharArray()[0];
                if (firstLetter <= 'Z' && firstLetter >= 'A') {
                    item.setFirstLetter(firstPinyin.substring(0, 1));
                } else {
                    item.setFirstLetter("#");
                }
                daoContact.createOrUpdate(item);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            bRet = false;
            e.printStackTrace();
        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return bRet;
    }

    /**
     * Looks up a contact by the exact phone string, with no reformatting of the number, and
     * returns its name. Returns "" when no contact matches or the query throws.
     */
    public String getContactNameByPhone(String phoneNumber) {
        String contactName = "";

        try {
            Dao<PhoneContacts, Integer> daoContact = DatabaseHelper.getInstance().getDao(PhoneContacts.class);
            PhoneContacts phoneContacts = daoContact.queryBuilder()
                    .where().eq("phone", phoneNumber).queryForFirst();
            if (phoneContacts == null) {
                return "";
            }
            contactName = phoneContacts.getName();
            Logger.logInfo(logTag, "");
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contactName;
    }

    /************************************* screen **************************************/
    public boolean saveScreens(List<CommonScreen> data, long updatedAt) {
        // Stores a batch of screens, each replacing any stored screen with the same id and type.
        // Returns false on the first failure, with the transaction left uncommitted.
        boolean bRet = true;
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            Dao<CommonScreen, Integer> screenDao = DatabaseHelper.getInstance().getDao(CommonScreen.class);
            for (CommonScreen screen : data) {
                // replace any stored screen with the same id and type
                CommonScreen existOne = screenDao.queryBuilder().where().eq("id", screen.getId()).and()
                        .eq("type", screen.getType()).queryForFirst();
                if (existOne != null) {
                    screenDao.delete(existOne);
                }

                // Every screen in the batch gets the same updatedAt, overwriting whatever value it
                // arrived with; getLatestScreenByType orders by this value.
                screen.setUpdatedAt(updatedAt);
                screenDao.create(screen);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            bRet = false;
            e.printStackTrace();
        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return bRet;
    }

    /**
     * Returns the screen of that type with the greatest updatedAt, or null when none exists or the
     * query fails. Screens from one saveScreens call share a timestamp, so when several rows tie
     * on the newest value this query does not fix which of them comes back.
     */
    public CommonScreen getLatestScreenByType(int screenType) {
        CommonScreen screen = null;
        try {
            Dao<CommonScreen, Integer> screenDao = DatabaseHelper.getInstance().getDao(CommonScreen.class);
            screen = screenDao.queryBuilder().orderBy("updatedAt", false)
                    .where().eq("type", screenType).queryForFirst();
        } catch (SQLException e) {
            screen = null;
            e.printStackTrace();
        } catch (Exception e) {
            screen = null;
            e.printStackTrace();
        }
        return screen;
    }

    /**
     * Returns every screen of the given type in no set order, or null when the query throws
     * SQLException.
     */
    public List<CommonScreen> getScreensByType(int screenType) {
        List<CommonScreen> screens = null;
        try {
            Dao<CommonScreen, String> screenDao = DatabaseHelper.getInstance().getDao(CommonScreen.class);
            screens = screenDao.queryBuilder().where().eq("type", screenType).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return screens;
    }

    /**
     * Queries the type's screens and deletes them one at a time, with no transaction opened here,
     * so a failure part way returns false while earlier rows stay deleted.
     */
    public boolean deleteScreensByType(int screenType) {
        boolean bRet = true;
        try {
            Dao<CommonScreen, Integer> screenDao = DatabaseHelper.getInstance().getDao(CommonScreen.class);
            List<CommonScreen> list = screenDao.queryBuilder().where().eq("type", screenType).query();
            for (CommonScreen item : list) {
                screenDao.delete(item);
            }
        } catch (SQLException e) {
            bRet = false;
            e.printStackTrace();
        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }
        return bRet;
    }

    /************************************* call record **************************************/
    public CallRecordStayUpload findStayUploadById(Dao<CallRecordStayUpload, String> mDao, int id) {
        // Looks up a pending call record by the id column through the caller's DAO, which lets
        // saveStayUpload use it inside its open transaction. Returns the first match, or null when
        // none exists or the query fails.
        CallRecordStayUpload usc = null;
        try {
            List<CallRecordStayUpload> salCluesUpload = mDao.queryForEq("id", id);
            if (salCluesUpload != null && salCluesUpload.size() > 0) {
                usc = salCluesUpload.get(0);
            }
        } catch (SQLException e) {
            usc = null;
            e.printStackTrace();
        }
        return usc;
    }

    /**
     * Returns all pending call records in ascending id order, or null when the query throws. The
     * size, or the null or empty case, is logged either way.
     */
    public ArrayList<CallRecordStayUpload> getStayUploads() {
        ArrayList<CallRecordStayUpload> stayList = null;
        try {
            Dao<CallRecordStayUpload, String> callRecordDao = DatabaseHelper.getInstance().getDao(CallRecordStayUpload.class);
            stayList = (ArrayList<CallRecordStayUpload>) callRecordDao.queryBuilder().orderBy("id", true).query();
        } catch (SQLException e) {
            stayList = null;
            e.printStackTrace();
        } finally {
            if (stayList == null || stayList.size() == 0) {
                Logger.logInfo(logTag, "getStayUploadBySaleClues list is null");
            } else {
                Logger.logInfo(logTag, "getStayUploadBySaleClues list size:" + stayList.size());
            }
            return stayList;
        }
    }

    /**
     * Returns 0 when the record was deleted as fully uploaded, 1 when it was saved, -1 on error.
     */
    public synchronized int saveStayUpload(CallRecordStayUpload callRecordStayUpload) {
        // Merges one upload result into the pending call record with the same id. The flags
        // FILE_SUCCESS and RECORD_SUCCESS mark two separate parts. When the stored row already has
        // one part and this call reports the other, the row is deleted and 0 is returned;
        // otherwise the incoming object is written and 1 is returned. synchronized keeps two calls
        // on the shared instance from interleaving this read, compare and write.
        boolean saveSuccess = false;
        int returnValue = 1;

        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        try {
            Dao<CallRecordStayUpload, String> callRecordDao = DatabaseHelper.getInstance().getDao(CallRecordStayUpload.class);
            sqLiteDatabase.beginTransaction();
            CallRecordStayUpload oldCRU = findStayUploadById(callRecordDao, callRecordStayUpload.getId());
            int oldFileTryCount = 0;
            int oldRecordTryCount = 0;
            boolean allDone = false;
            if (oldCRU != null) {
                int oldUploadFlag = oldCRU.getUploadFlag();
                int newUploadFlag = callRecordStayUpload.getUploadFlag();
                // Completion needs both flags in either order across two calls: stored
                // FILE_SUCCESS with incoming RECORD_SUCCESS, or stored RECORD_SUCCESS with
                // incoming FILE_SUCCESS. The same flag twice, or any other flag, keeps the row.
                // With no stored row allDone stays false, so a first call never deletes.
                if (oldUploadFlag == CallRecordStayUpload.UploadFlag.FILE_SUCCESS.getValue()) {
                    allDone = newUploadFlag == CallRecordStayUpload.UploadFlag.RECORD_SUCCESS.getValue();
                } else if (oldUploadFlag == CallRecordStayUpload.UploadFlag.RECORD_SUCCESS.getValue() &&
                        newUploadFlag == CallRecordStayUpload.UploadFlag.FILE_SUCCESS.getValue()) {
                    allDone = true;
                } else {
                    allDone = false;
                }
                // Stored counts are read only when a row exists; otherwise they start at 0, so a
                // first failed attempt records 1.
                oldFileTryCount = oldCRU.getFileTryCount();
                oldRecordTryCount = oldCRU.getRecordTryCount();
            }
            // -1 / -2 mark a failed attempt: bump the stored try count
            if (callRecordStayUpload.getFileTryCount() == -1) {
                callRecordStayUpload.setFileTryCount(++oldFileTryCount);
            }
            if (callRecordStayUpload.getRecordTryCount() == -2) {
                callRecordStayUpload.setRecordTryCount(++oldRecordTryCount);
            }
            if (allDone) {
                Logger.logInfo(logTag, "record and file is upload done, delete from db by id:" + callRecordStayUpload.getSaleClueId());
                // Deletes the stored row, which has the same id as the incoming one; the counts
                // computed above are not written in this case.
                callRecordDao.delete(oldCRU);
            } else {
                Logger.logInfo(logTag, "update sale clue upload uploadFlag:" + callRecordStayUpload.getUploadFlag() +
                        " from db by id:" + callRecordStayUpload.getSaleClueId());
                callRecordDao.createOrUpdate(callRecordStayUpload);
                saveSuccess = true;
            }
            sqLiteDatabase.setTransactionSuccessful();
            // Reached only after the commit mark; when anything above throws, the catch blocks set
            // -1 instead.
            returnValue = saveSuccess ? 1 : 0;
        } catch (SQLException e) {
            returnValue = -1;
            e.printStackTrace();
        } catch (Exception e) {
            returnValue = -1;
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
            return returnValue;
        }
    }

    /************************************* upload sale clue **************************************/
    public synchronized boolean saveSaleClueUpload(SaleClueStayUpload saleClueStayUpload) {
        // One entry point for both removing and upserting a pending sale clue, chosen by the
        // object's isDelete flag; returns false on failure. The log text ends in "deleted" or
        // "updated" because "d" is appended to the chosen word. synchronized serializes calls on
        // the shared instance.
        boolean bRet = true;
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        try {
            Dao<SaleClueStayUpload, String> saleClueDao = DatabaseHelper.getInstance().getDao(SaleClueStayUpload.class);
            sqLiteDatabase.beginTransaction();
            if (saleClueStayUpload.isDelete()) {
                saleClueDao.delete(saleClueStayUpload);
            } else {
                saleClueDao.createOrUpdate(saleClueStayUpload);
            }
            Logger.logInfo(logTag, "upload sale clue set db is ok by " + (saleClueStayUpload.isDelete() ? "delete" : "update") + "d ");
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            bRet = false;
            Logger.logInfo(logTag, "upload sale clue set db is fail by " + (saleClueStayUpload.isDelete() ? "delete" : "update") + "d ");
            e.printStackTrace();
        } catch (Exception e) {
            bRet = false;
            Logger.logInfo(logTag, "upload sale clue set db is fail by " + (saleClueStayUpload.isDelete() ? "delete" : "update") + "d ");
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return bRet;
    }

    /**
     * Returns all pending sale clues in ascending saleClueId order, or null, after logging, when
     * the query throws SQLException.
     */
    public ArrayList<SaleClueStayUpload> getSaleClueUploads() {
        ArrayList<SaleClueStayUpload> saleCluses = null;
        try {
            Dao<SaleClueStayUpload, String> saleCluesUploadDao = DatabaseHelper.getInstance().getDao(SaleClueStayUpload.class);
            saleCluses = (ArrayList<SaleClueStayUpload>) saleCluesUploadDao.queryBuilder().orderBy("saleClueId", true).query();
        } catch (SQLException e) {
            saleCluses = null;
            e.printStackTrace();
        } finally {
            if (saleCluses == null) {
                Logger.logInfo(logTag, "getUploadSaleClues list is null");
                return null;
            }
        }
        return saleCluses;
    }

    /************************************* user reminder **************************************/
    public boolean saveCrmRemind(CrmRemind crmRemind) {
        // Inserts one reminder with create rather than createOrUpdate, so it always attempts a new
        // row; returns false when that fails.
        boolean bRet = true;
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            Dao<CrmRemind, String> crmRemindDao = DatabaseHelper.getInstance().getDao(CrmRemind.class);
            crmRemindDao.create(crmRemind);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            bRet = false;
            e.printStackTrace();
        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return bRet;
    }

    /**
     * Reads up to 200 of the newest reminders of the type; after the trimming in
     * loadRemindsByTypeWithLimit, at most 101 are returned.
     */
    public ArrayList<CrmRemind> getRemindsByType(int remindType) {
        return loadRemindsByTypeWithLimit(remindType, 200);
    }

    /**
     * Fetches reminders of one type newest first by createdAt, capped at limit, and prunes the
     * database to the newest of those fetched. Returns an empty list instead of null when the
     * query fails.
     */
    public ArrayList<CrmRemind> loadRemindsByTypeWithLimit(int remindType, int limit) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        ArrayList<CrmRemind> remindList = null;
        try {
            Dao<CrmRemind, String> crmRemindDao = DatabaseHelper.getInstance().getDao(CrmRemind.class);
            remindList = (ArrayList<CrmRemind>) crmRemindDao.queryBuilder().orderBy("createdAt", false).limit(limit)
                    .where().eq("remindType", remindType).query();

            // trim the oldest reminds beyond the kept count
            if (remindList.size() > 100) {
                sqLiteDatabase.beginTransaction();
                // The inner finally ends the transaction even when a delete throws; the exception
                // then reaches the outer catch, and the list, with any removals already made, is
                // still returned.
                try {
                    for (int i = remindList.size() - 1; i >= 101; i--) {
                        crmRemindDao.delete(remindList.get(i));
                        remindList.remove(i);
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                } finally {
                    sqLiteDatabase.endTransaction();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return remindList == null ? new ArrayList<>() : remindList;
    }

    /**
     * Sets read on each given reminder object and updates its row, so the caller's list reflects
     * the change too. Null returns at once, an empty list commits an empty transaction, and
     * failures are only printed.
     */
    public void markRemindsRead(List<CrmRemind> reminds) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        if (reminds == null) {
            return;
        }
        try {
            Dao<CrmRemind, String> crmRemindDao = DatabaseHelper.getInstance().getDao(CrmRemind.class);
            sqLiteDatabase.beginTransaction();
            for (int i = 0; i < reminds.size(); i++) {
                reminds.get(i).setRead(true);
                crmRemindDao.update(reminds.get(i));
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Marks every unread reminder of the type as read in one transaction; querying read = false
     * avoids rewriting rows already read. Failures are only printed, and nothing is returned.
     */
    public void markRemindsReadByType(int remindType) {
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            Dao<CrmRemind, String> crmRemindDao = DatabaseHelper.getInstance().getDao(CrmRemind.class);
            ArrayList<CrmRemind> remindList = (ArrayList<CrmRemind>) crmRemindDao.queryBuilder()
                    .where().eq("remindType", remindType).and().eq("read", false).query();
            for (int i = 0; i < remindList.size(); i++) {
                remindList.get(i).setRead(true);
                crmRemindDao.update(remindList.get(i));
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /************************************* distribution clue **************************************/
    public boolean saveDistributionParams(ClueDistributionParams clueDistributionParams) {
        // A null argument means clear: the stored parameters are deleted and that result is
        // returned.
        if (clueDistributionParams == null) {
            return clearDistributionParams();
        }
        boolean bRet = true;
        // List fields are flattened to ';'-joined strings for storage: each element is prefixed
        // with ';' and the leading one is cut off, so [3, 7] becomes ";3;7" and then "3;7". A null
        // or empty list leaves the string field as the object already had it.
        if (clueDistributionParams.getAiCategory() != null && clueDistributionParams.getAiCategory().size() > 0) {
            String aiCategory = "";
            for (Integer categoryId : clueDistributionParams.getAiCategory()) {
                aiCategory += ";" + categoryId;
            }
            aiCategory = StringUtils.isEmpty(aiCategory) ? "" : aiCategory.substring(1);
            clueDistributionParams.setStringAiCategory(aiCategory);
        }
        // Owner ids are joined the same way, so ["a", "b"] gives "a;b".
        if (clueDistributionParams.getOwnerIds() != null && clueDistributionParams.getOwnerIds().size() > 0) {
            String ownerIds = "";
            for (String ownerId : clueDistributionParams.getOwnerIds()) {
                ownerIds += ";" + ownerId;
            }
            ownerIds = StringUtils.isEmpty(ownerIds) ? "" : ownerIds.substring(1);
            clueDistributionParams.setStringOwnerIds(ownerIds);
        }
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        try {
            Dao<ClueDistributionParams, String> clueDistributionParamsDao = DatabaseHelper.getInstance().getDao(ClueDistributionParams.class);
            clueDistributionParamsDao.queryBuilder().where().idEq("1");
            sqLiteDatabase.beginTransaction();
            // getDistributionParams and clearDistributionParams look up id "1", so they find the
            // saved row only when this object carries that id.
            clueDistributionParamsDao.createOrUpdate(clueDistributionParams);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            bRet = false;
            e.printStackTrace();
        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return bRet;
    }

    /**
     * Returns the stored parameters row with id "1", or null when it is absent or the query fails.
     * The ';'-joined strings are returned as stored and are not split back into lists here.
     */
    public ClueDistributionParams getDistributionParams() {
        ClueDistributionParams clueDistributionParams = null;
        try {
            Dao<ClueDistributionParams, String> clueDistributionParamsDao = DatabaseHelper.getInstance().getDao(ClueDistributionParams.class);
            List<ClueDistributionParams> list = clueDistributionParamsDao.queryBuilder().where().idEq("1").query();
            if (list != null && list.size() != 0) {
                clueDistributionParams = list.get(0);
            }
        } catch (SQLException e) {
            clueDistributionParams = null;
            e.printStackTrace();
        } catch (Exception e) {
            clueDistributionParams = null;
            e.printStackTrace();
        }
        return clueDistributionParams;
    }

    /**
     * Deletes the row with id "1", if present, in one transaction; the lookup runs before the
     * transaction starts. Returns false on failure.
     */
    private boolean clearDistributionParams() {
        boolean bRet = true;
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getWritableDatabase();
        try {
            Dao<ClueDistributionParams, String> clueDistributionParamsDao = DatabaseHelper.getInstance().getDao(ClueDistributionParams.class);
            List<ClueDistributionParams> list = clueDistributionParamsDao.queryBuilder().where().idEq("1").query();
            sqLiteDatabase.beginTransaction();
            for (ClueDistributionParams params : list) {
                clueDistributionParamsDao.delete(params);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            bRet = false;
            e.printStackTrace();
        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return bRet;
    }
}
