/*
 * Wraps a per-tenant, per-user Realm database behind a lazily created singleton that stores and
 * reads contacts, tasks, messages, call records, download progress rows and search keywords. Each
 * public method opens its own Realm through getUcccJingleRealm, runs one query or one write
 * transaction, and closes that Realm before returning. Managed Realm objects can't be used once
 * their Realm is closed, so readers first copy each result into fresh unmanaged objects through
 * the fill helpers. Tasks are stored as TaskRealm rows and converted from Task on the way in and
 * back to Task on the way out. The download-info methods are synchronized on the shared instance.
 */
package com.gartemex.jingle.module.db;

import android.support.annotation.NonNull;

import com.gartemex.jingle.common.ui.views.fiter.Filter_Object;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.entity.realm.DownloadInfo;
import com.gartemex.jingle.module.entity.contact.MakeCallResponse;
import com.gartemex.jingle.module.entity.mine.Message;
import com.gartemex.jingle.module.entity.task.Task;
import com.gartemex.jingle.module.entity.task.TaskRealm;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：Realm工具类
 */
public class RealmUtils {

    /**
     * Log tag for the result dumps in the sort-by-time contact readers and the task list readers.
     */
    private static final String TAG = RealmUtils.class.getSimpleName();
    /**
     * Together with DB_SUFFIX it wraps the tenant and user ids into the database file name built
     * in getUcccJingleRealm.
     */
    private static final String DB_PREFIX = "tenant_";
    private static final String DB_SUFFIX = "_uccc_jingle.realm";

    //单例模式
    private static class RealmUtilsHolder {
        /**
         * The holder class is loaded only on the first getInstance call, so JVM class
         * initialization creates the single instance lazily without explicit locking.
         */
        private static final RealmUtils INSTANCE = new RealmUtils();
    }

    /**
     * Private so that getInstance is the only way to reach the shared instance.
     */
    private RealmUtils() {}

    public static RealmUtils getInstance() {
        return RealmUtilsHolder.INSTANCE;
    }

    /**
     * Created on the first Realm open and reused by every later configuration, so all databases
     * opened through this instance share one migration object.
     */
    private JingleRealmMigration migration = null;

    /**
     * 获取当前租户和用户对应的 Realm
     *
     * @return
     */
    private Realm getUcccJingleRealm() {
        if (migration == null) {
            migration = new JingleRealmMigration();
        }

        // The file name comes from two saved preferences: tenant 7 and user 42 give
        // tenant_7_user_42_uccc_jingle.realm, so switching tenant or user opens a separate
        // database, and a missing preference puts the literal text null in its place. The schema
        // version follows the app version code, so raising the version code makes Realm run the
        // migration on an existing file.
        RealmConfiguration config = new RealmConfiguration.Builder(Utils.getContext())
                .name(DB_PREFIX + SPTool.getString("sptool_tenant_id", "null")
                        + "_user_" + SPTool.getString("user_id", "null") + DB_SUFFIX)
                .schemaVersion(JingleApplication.versionCode)
                .migration(migration)
                .build();
        // Realm.getInstance hands out a reference-counted instance; every caller here closes it
        // when done, and objects read from it must be copied before that close.
        Realm realm = Realm.getInstance(config);
        return realm;
    }

    /**
     * 更新联系人列表,如果id相同，则更新,否则添加
     *
     * @param lists
     */
    public void updateContacts(List<Contact> lists) {
        // copyToRealmOrUpdate matches rows by the Contact primary key, so an entry whose key
        // already exists overwrites the stored row and the rest are inserted; the write has to sit
        // between beginTransaction and commitTransaction.
        Realm realm = getUcccJingleRealm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(lists);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 添加或更新联系人
     *
     * @param contact
     */
    public void updateContact(Contact contact) {
        // Single-contact form of updateContacts: inserts or overwrites by primary key in its own
        // transaction.
        Realm realm = getUcccJingleRealm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(contact);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 必须复制转换成List<Contact>
     *
     * @param lists
     */
    private List<Contact> fillContacts(List<Contact> lists) {
        // Builds detached copies field by field; a field added to Contact but not listed here is
        // dropped from every contact returned by the readers below.
        List<Contact> contacts = new ArrayList<Contact>();
        for (Contact contact : lists) {
            Contact mContact = new Contact();
            mContact.setId(contact.getId());
            mContact.setTenant_id(contact.getTenant_id());
            mContact.setSalesmanId(contact.getSalesmanId());
            mContact.setCreatedAt(contact.getCreatedAt());
            mContact.setLastContactDateTime(contact.getLastContactDateTime());
            mContact.setName(contact.getName());
            mContact.setPhone(contact.getPhone());
            mContact.setStatus(contact.getStatus());
            mContact.setType(contact.getType());
            mContact.setUpdatedAt(contact.getUpdatedAt());
            mContact.setAddress(contact.getAddress());
            mContact.setHouseType(contact.getHouseType());
            //首字母为空时根据名字生成
            mContact.setFirstLetter(contact.getFirstLetter() != null ? contact.getFirstLetter() : PinYinUtils.cn2FirstSpell(contact.getName()));
            mContact.setRemark(contact.getRemark());
            //设置是否标记
            mContact.setStarred(contact.getStarred());
            mContact.setCallAt(contact.getCallAt());
            // 设置联系人是否本地添加
            mContact.setIsLocal(contact.getIsLocal());
            contacts.add(mContact);
        }
        return contacts;
    }

    /**
     * 根据id获取联系人
     *
     * @return Contact
     */
    public Contact findContactById(String id) {
        Realm realm = getUcccJingleRealm();
        // Rows whose status is delete count as removed and are never returned; if several rows
        // share the id only the first copy is returned, and null means no live row matched.
        RealmResults<Contact> results = realm.where(Contact.class)
                .equalTo("id",id)
                .notEqualTo("status", "delete")
                .findAll();
        Contact value = null;
        if (results.size() != 0) {
            List<Contact> list = fillContacts(results);
            value = list.get(0);
        }
        realm.close();
        return value;
    }


    /**
     * 获取所有联系人  升序
     *
     * @return List<Contact>
     */
    public List<Contact> getContacts() {
        Realm realm = getUcccJingleRealm();
        // Two-key sort: contacts with the higher starred value come first, then firstLetter
        // ascending within each starred group, so a starred contact under Z still precedes an
        // unstarred one under A.
        RealmResults<Contact> results = realm.where(Contact.class)
                .notEqualTo("status", "delete")//不查询删除状态
                .findAllSorted("starred", Sort.DESCENDING, "firstLetter", Sort.ASCENDING);
        List<Contact> lists = fillContacts(results);
        realm.close();
        return lists;
    }

    /**
     * 获取指定分类的所有联系人
     *
     * @return List<Contact>
     */
    public List<Contact> getContacts(String type) {
        Realm realm = getUcccJingleRealm();
        // Same order as getContacts(), limited to rows whose type equals the argument exactly.
        RealmResults<Contact> results = realm.where(Contact.class)
                .notEqualTo("status", "delete")
                .equalTo("type", type)
                .findAllSorted("starred", Sort.DESCENDING, "firstLetter", Sort.ASCENDING);
        List<Contact> lists = fillContacts(results);
        realm.close();
        return lists;
    }

    /**
     * 获取所有联系人  降序
     *
     * @return List<Contact>
     */
    public List<Contact> getContactsDESC() {
        Realm realm = getUcccJingleRealm();
        // Only the secondary key flips to descending; starred stays descending, so the starred
        // block still leads.
        RealmResults<Contact> results = realm.where(Contact.class)
                .notEqualTo("status", "delete")//不查询删除状态
                .findAllSorted("starred", Sort.DESCENDING, "firstLetter", Sort.DESCENDING);
        List<Contact> lists = fillContacts(results);
        realm.close();
        return lists;
    }

    /**
     * 获取指定分类的所有联系人  降序
     *
     * @return List<Contact>
     */
    public List<Contact> getContactsDESC(String type) {
        Realm realm = getUcccJingleRealm();
        RealmResults<Contact> results = realm.where(Contact.class)
                .notEqualTo("status", "delete")//不查询删除状态
                .equalTo("type", type)
                .findAllSorted("starred", Sort.DESCENDING, "firstLetter", Sort.DESCENDING);
        List<Contact> lists = fillContacts(results);
        realm.close();
        return lists;
    }

    /**
     * 获取所有联系人  按联系时间 升序
     *
     * @return List<Contact>
     */
    public List<Contact> getContactsSortTime() {
        Realm realm = getUcccJingleRealm();
        // Within each starred group the earliest callAt comes first; the whole result set is
        // logged before it is copied.
        RealmResults<Contact> results = realm.where(Contact.class)
                .notEqualTo("status", "delete")
                .findAllSorted("starred", Sort.DESCENDING, "callAt", Sort.ASCENDING);
        LogUtil.i(TAG, results.toString());
        List<Contact> lists = fillContacts(results);
        realm.close();
        return lists;
    }

    /**
     * 获取指定分类的所有联系人  按联系时间 升序
     *
     * @return List<Contact>
     */
    public List<Contact> getContactsSortTime(String type) {
        Realm realm = getUcccJingleRealm();
        RealmResults<Contact> results = realm.where(Contact.class)
                .notEqualTo("status", "delete")
                .equalTo("type", type)
                .findAllSorted("starred", Sort.DESCENDING, "callAt", Sort.ASCENDING);
        LogUtil.i(TAG, results.toString());
        List<Contact> lists = fillContacts(results);
        realm.close();
        return lists;
    }


    /**
     * 获取所有联系人  按联系时间 降序
     *
     * @return List<Contact>
     */
    public List<Contact> getContactsSortTimeDESC() {
        Realm realm = getUcccJingleRealm();
        // Same as getContactsSortTime but with the latest callAt first within each starred group.
        RealmResults<Contact> results = realm.where(Contact.class)
                .notEqualTo("status", "delete")
                .findAllSorted("starred", Sort.DESCENDING, "callAt", Sort.DESCENDING);
        LogUtil.i(TAG, results.toString());
        List<Contact> lists = fillContacts(results);
        realm.close();
        return lists;
    }

    /**
     * 获取指定分类的所有联系人  按联系时间 降序
     *
     * @return List<Contact>
     */
    public List<Contact> getContactsSortTimeDESC(String type) {
        Realm realm = getUcccJingleRealm();
        RealmResults<Contact> results = realm.where(Contact.class)
                .notEqualTo("status", "delete")
                .equalTo("type", type)
                .findAllSorted("starred", Sort.DESCENDING, "callAt", Sort.DESCENDING);
        LogUtil.i(TAG, results.toString());
        List<Contact> lists = fillContacts(results);
        realm.close();
        return lists;
    }

    /**
     * 搜索name、phone或demand包含传入参数的联系人
     *
     * @param name
     * @return
     */
    public List<Contact> searchContactsByAll(String name) {
        // An empty query returns an empty list without opening the database; any other value, null
        // included, goes on to the query.
        if ("".equals(name)) {
            return new ArrayList<Contact>();
        }
        Realm realm = getUcccJingleRealm();
        // Substring match on name, phone or demand, with the not-deleted condition chained after
        // the or-group; contains compares case-sensitively by Realm's default.
        RealmResults<Contact> results = realm.where(Contact.class)
                .contains("name", name).or()
                .contains("phone", name).or() //模糊查询
                .contains("demand", name)
                .notEqualTo("status", "delete")//不查询删除状态
                .findAll();
        results.sort("firstLetter");   //对结果集进行排序
        List<Contact> contacts = fillContacts(results);
        realm.close();
        return contacts;
    }

    /**
     * 搜索指定分类中phone包含传入参数的联系人
     *
     * @param type
     * @param name
     * @return
     */
    public List<Contact> searchContactsByType(String type, String name) {
        if ("".equals(name)) {
            return new ArrayList<Contact>();
        }
        Realm realm = getUcccJingleRealm();
        // Unlike searchContactsByAll, only the phone field is searched, and only within the given
        // type.
        RealmResults<Contact> results = realm.where(Contact.class)
                .equalTo("type", type)
                .contains("phone", name) //按电话号码模糊查询
                .notEqualTo("status", "delete")//不查询删除状态
                .findAll();
        results.sort("firstLetter");   //对结果集进行排序
        List<Contact> contacts = fillContacts(results);
        realm.close();
        return contacts;
    }

    /**
     * 根据电话号码搜索联系人
     *
     * @param phone
     * @return
     */
    public Contact searchContactByPhone(String phone) {
        Realm realm = getUcccJingleRealm();
        // Exact phone match; when several live contacts share a number the first wins, and null is
        // returned when none matches.
        RealmResults<Contact> results = realm.where(Contact.class)
                .equalTo("phone", phone)
                .notEqualTo("status", "delete")
                .findAll();
        Contact contact = null;
        if (results.size() > 0) {
            contact = fillContacts(results).get(0);
        }
        realm.close();
        return contact;
    }


    /**
     * 搜索带有签约标签的联系人
     *
     * @param name
     * @return
     */
    public List<Contact> searchContactsByContract(String name) {
        if ("".equals(name)) {
            return new ArrayList<Contact>();
        }
        Realm realm = getUcccJingleRealm();
        // Adds a status equal to agreed condition ahead of the same name, phone and demand
        // substring conditions used by searchContactsByAll.
        RealmResults<Contact> results = realm.where(Contact.class)
                .equalTo("status", "agreed")
                .contains("name", name).or()
                .contains("phone", name).or() //模糊查询
                .contains("demand", name)
                .notEqualTo("status", "delete")//不查询删除状态
                .findAll();
        results.sort("firstLetter");   //对结果集进行排序
        List<Contact> contacts = fillContacts(results);
        realm.close();
        return contacts;
    }

    /**
     * 获取所有本地联系人
     *
     * @return List<Contact>
     */
    public List<Contact> getLocalContact() {
        Realm realm = getUcccJingleRealm();
        // Local contacts are those whose isLocal equals 1; unlike most contact readers this one
        // does not exclude rows with status delete.
        RealmResults<Contact> results = realm.where(Contact.class)
                .equalTo("isLocal", 1)
                .findAll();
        List<Contact> lists = fillContacts(results);
        realm.close();
        return lists;
    }

    /**
     * 删除指定id的联系人
     *
     * @param id
     */
    public boolean deleteContact(String id) {
        Realm realm = getUcccJingleRealm();
        // Only the first live row with this id is removed, and it is deleted from the database
        // rather than given status delete; the method returns true whether or not anything
        // matched.
        RealmResults<Contact> results = realm.where(Contact.class)
                .equalTo("id", id)
                .notEqualTo("status", "delete")
                .findAll();
        if (results.size() != 0) {
            realm.beginTransaction();
            results.remove(0);
            realm.commitTransaction();
        }
        realm.close();
        return true;
    }

    /**
     * 清空联系人
     */
    public boolean clearContacts() {
        Realm realm = getUcccJingleRealm();
        // Matches every Contact row, including those with status delete, and results.clear()
        // deletes them all in one transaction.
        RealmResults<Contact> results = realm.where(Contact.class).findAll();
        realm.beginTransaction();
        results.clear();
        realm.commitTransaction();
        realm.close();
        return true;
    }

    /**
     * 更新任务列表,如果id相同，则更新,否则添加
     *
     * @param list
     */
    public void updateTask(List<Task> list) {
        Realm realm = getUcccJingleRealm();
        realm.beginTransaction();
        // Each Task is copied into a TaskRealm, the stored form, inside the open transaction, and
        // the whole list is upserted by primary key in one call at the end.
        List<TaskRealm> mlist = new ArrayList<>();
        for (Task task : list) {
            TaskRealm mtaskRealm = new TaskRealm();
            mtaskRealm.setStatus(task.getStatus());
            mtaskRealm.setCreatedAt(task.getCreatedAt());
            mtaskRealm.setId(task.getId());
            mtaskRealm.setType(task.getType());
            mtaskRealm.setRemark(task.getRemark());
            mtaskRealm.setSubject(task.getSubject());
            mtaskRealm.setContactId(task.getContactId());
            mtaskRealm.setPlannedCompletion(task.getPlannedCompletion());
            // Phase is kept only when it equals done or undone ignoring case, so DONE is stored as
            // DONE; anything else, null included, is stored as undone.
            if(("done".equalsIgnoreCase(task.getPhase()))||("undone".equalsIgnoreCase(task.getPhase()))){
                mtaskRealm.setPhase(task.getPhase());
            }else{
                mtaskRealm.setPhase("undone");
            }
            mtaskRealm.setHouseId(task.getHouseId());
            mtaskRealm.setUpdatedAt(task.getUpdatedAt());
            // Starred is kept only for the strings 1 or 0; any other value, null included, becomes
            // 0, so every task written by this method carries one of those two.
            if(("1".equalsIgnoreCase(task.getStarred()))||("0".equalsIgnoreCase(task.getStarred()))){
                mtaskRealm.setStarred(task.getStarred());
            }else{
                mtaskRealm.setStarred("0");
            }
            mtaskRealm.setPlannedCompletionName(task.getPlannedCompletionName());
            mtaskRealm.setTypeName(task.getTypeName());
            mtaskRealm.setHouseName(task.getHouseName());
            mtaskRealm.setContactName(task.getContactName());
            mtaskRealm.setContactPhone(task.getContactPhone());
            mlist.add(mtaskRealm);
        }
        realm.copyToRealmOrUpdate(mlist);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 更新任务 根据ID
     *
     * @param task
     */
    public void updateTask(Task task) {
        // Unlike the list overload, phase and starred are copied as given, without being
        // normalized to done/undone or 1/0.
        Realm realm = getUcccJingleRealm();
        realm.beginTransaction();
        TaskRealm mtaskRealm = new TaskRealm();
        mtaskRealm.setStatus(task.getStatus());
        mtaskRealm.setCreatedAt(task.getCreatedAt());
        mtaskRealm.setId(task.getId());
        mtaskRealm.setType(task.getType());
        mtaskRealm.setRemark(task.getRemark());
        mtaskRealm.setSubject(task.getSubject());
        mtaskRealm.setContactId(task.getContactId());
        mtaskRealm.setPlannedCompletion(task.getPlannedCompletion());
        mtaskRealm.setPhase(task.getPhase());
        mtaskRealm.setHouseId(task.getHouseId());
        mtaskRealm.setUpdatedAt(task.getUpdatedAt());
        mtaskRealm.setStarred(task.getStarred());
        mtaskRealm.setPlannedCompletionName(task.getPlannedCompletionName());
        mtaskRealm.setTypeName(task.getTypeName());
        mtaskRealm.setHouseName(task.getHouseName());
        mtaskRealm.setContactName(task.getContactName());
        mtaskRealm.setContactPhone(task.getContactPhone());
        realm.copyToRealmOrUpdate(mtaskRealm);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 根据单列 多列值查询任务
     *
     * @param fileds     多个筛选字段数组
     * @param values     多个筛选值数组
     * @param fieldNames 多个排序字段数组
     * @param sortAsc    多个排序值数组 是否升序
     * @return
     */
    public List<Task> findTaskByFiled(String[] fileds, String[] values, String[] fieldNames, boolean[] sortAsc) {
        Realm realm = getUcccJingleRealm();
        RealmQuery<TaskRealm> rq = realm.where(TaskRealm.class);
        RealmResults<TaskRealm> results = null;
        // Filters apply only when both arrays are present, non-empty and of equal length;
        // otherwise the query has no filter and returns every task. Each field/value pair adds an
        // equality condition, and all of them must hold together.
        if (fileds != null && fileds.length > 0 && values != null && values.length > 0 && values.length == fileds.length) {
            for (int i = 0; i < fileds.length; i++) {
                rq.equalTo(fileds[i], values[i]);
            }
        }
        // Example: fieldNames {starred, createdAt} with sortAsc {false, true} sorts by starred
        // descending, then createdAt ascending; without both sort arrays the result is newest
        // createdAt first.
        if (fieldNames != null && fieldNames.length > 0 && sortAsc != null && sortAsc.length > 0) {
            Sort[] sorts = new Sort[sortAsc.length];
            for (int i = 0; i < sortAsc.length; i++) {
                if (sortAsc[i]) {
                    sorts[i] = Sort.ASCENDING;
                } else {
                    sorts[i] = Sort.DESCENDING;
                }
            }
            results = rq.findAllSorted(fieldNames, sorts);
        } else {
            results = rq.findAllSorted("createdAt", Sort.DESCENDING);
        }
        List<Task> tasks = fillTasks(results);
        realm.close();
        return tasks;
    }

    /**
     * 根据单列值查询任务
     *
     * @param filed          筛选字段名
     * @param value          筛选值
     * @param sortFieldNames 可不传
     * @param sortAsc        可不传
     * @return
     */
    public List<Task> findTaskByFiled(String filed, String value, String[] sortFieldNames, boolean[] sortAsc) {
        // Wraps the single field and value in one-element arrays so the array overload does the
        // querying; null sort arrays fall back to createdAt descending.
        String[] fileds = {filed};
        String[] values = {value};
        return findTaskByFiled(fileds, values, sortFieldNames, sortAsc);
    }

    /**
     * 通过ContactId查询任务
     * @param value
     * @return
     */
    public List<Task> findTaskByContact(String value){
        Realm realm = getUcccJingleRealm();
        RealmResults<TaskRealm> results = null;
        results = realm.where(TaskRealm.class)
                .equalTo("contactId", value)
                .findAll();
        // Starts as an empty list, so a contact with no tasks gets an empty list rather than null.
        List<Task> tasks = new ArrayList<>();
        if (results.size() != 0) {
            tasks = fillTasks(results);
        }
        realm.close();
        return tasks;
    }

    /**
     * 获取所有任务
     *
     * @return List<Task>
     */
    public List<Task> getTasks() {
        Realm realm = getUcccJingleRealm();
        // No sort is applied, so tasks come in Realm's stored order; logging the list after close
        // works because the entries are detached copies.
        RealmResults<TaskRealm> results = realm.where(TaskRealm.class)
                .findAll();
        List<Task> lists = fillTasks(results);
        realm.close();
        LogUtil.i(TAG, lists.toString());
        return lists;
    }


    /**
     * 获取所有任务 按指定字段排序,默认按创建时间倒序
     *
     * @return List<Task>
     */
    public List<Task> getTaskListBySort(String[] fieldNames, boolean[] sortAsc) {
        Realm realm = getUcccJingleRealm();
        RealmResults<TaskRealm> results = null;
        if (fieldNames != null && fieldNames.length > 0 && sortAsc != null && sortAsc.length > 0) {
            Sort[] sorts = new Sort[sortAsc.length];
            for (int i = 0; i < sortAsc.length; i++) {
                if (sortAsc[i]) {
                    sorts[i] = Sort.ASCENDING;
                } else {
                    sorts[i] = Sort.DESCENDING;
                }
            }
            // The arrays pair up by index: sortAsc[i] true means ascending on fieldNames[i]. No
            // filter is applied, so every task is returned.
            results = realm.where(TaskRealm.class).findAllSorted(fieldNames, sorts);
        } else {
            results = realm.where(TaskRealm.class).findAllSorted("createdAt", Sort.DESCENDING);
        }
        List<Task> lists = fillTasks(results);
        realm.close();
        LogUtil.i(TAG, lists.toString());
        return lists;
    }

    /**
     * 搜索subject包含传入参数的任务
     *
     * @param name
     * @return
     */
    public List<Task> searchTasksBysubject(String name) {
        Realm realm = getUcccJingleRealm();
        // Case-sensitive substring match on subject.
        RealmResults<TaskRealm> results = realm.where(TaskRealm.class)
                .contains("subject", name)
                .findAll();

        List<Task> tasks = fillTasks(results);
        realm.close();
        return tasks;
    }

    /**
     * 通过  phase 状态查询
     *
     * @return 根据状态过滤
     */
    public List<Task> searchTasksByphase(String statu) {
        Realm realm = getUcccJingleRealm();
        // Matches phase by substring rather than by equality.
        RealmResults<TaskRealm> results = realm.where(TaskRealm.class)
                .contains("phase", statu)
                .findAll();
        List<Task> tasks = fillTasks(results);
        realm.close();
        return tasks;
    }


    public List<Task> searchTaskType(String type){
        Realm realm = getUcccJingleRealm();
        // Substring match on the type field, not an exact match.
        RealmResults<TaskRealm> results = realm.where(TaskRealm.class)
                .contains("type", type).findAll();
        List<Task> tasks = fillTasks(results);
        realm.close();
        return tasks;
    }

    /**
     * 必须复制转换成List<Task>
     *
     * @param results
     */
    @NonNull
    private List<Task> fillTasks(RealmResults<TaskRealm> results) {
        // Copies each managed TaskRealm into a plain Task so the list stays readable after the
        // caller closes the Realm; an empty result gives an empty list, never null.
        List<Task> tasks = new ArrayList<>();
        if (results.size() != 0) {
            for (TaskRealm taskRealm : results) {
                Task task = new Task();
                task.setStatus(taskRealm.getStatus());
                task.setCreatedAt(taskRealm.getCreatedAt());
                task.setId(taskRealm.getId());
                task.setType(taskRealm.getType());
                task.setRemark(taskRealm.getRemark());
                task.setSubject(taskRealm.getSubject());
                task.setContactId(taskRealm.getContactId());
                task.setPlannedCompletion(taskRealm.getPlannedCompletion());
                task.setPhase(taskRealm.getPhase());
                task.setHouseId(taskRealm.getHouseId());
                task.setUpdatedAt(taskRealm.getUpdatedAt());
                task.setStarred(taskRealm.getStarred());
                task.setPlannedCompletionName(taskRealm.getPlannedCompletionName());
                task.setTypeName(taskRealm.getTypeName());
                task.setHouseName(taskRealm.getHouseName());
                task.setContactName(taskRealm.getContactName());
                task.setContactPhone(taskRealm.getContactPhone());
                tasks.add(task);
            }
        }
        return tasks;
    }

    /**
     * 删除指定id的任务
     *
     * @param id
     */
    public boolean deleteTaskById(String id) {
        Realm realm = getUcccJingleRealm();
        // Deletes the first row with this id from the database; the method returns false whether
        // or not a row was removed.
        RealmResults<TaskRealm> results = realm.where(TaskRealm.class)
                .equalTo("id", id)
                .findAll();
        if (results.size() != 0) {
            realm.beginTransaction();
            results.remove(0);
            realm.commitTransaction();
        }
        realm.close();
        return false;
    }

    /**
     * 更新消息
     *
     * @param list
     */
    public void updateMessages(List<Message> list) {
        Realm realm = getUcccJingleRealm();
        realm.beginTransaction();
        // Upsert by the Message primary key, so storing the same messages again overwrites every
        // stored field, a read flag set locally included.
        realm.copyToRealmOrUpdate(list);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 获取所有消息 按时间倒序
     * @return
     */
    public List<Message> getMessages() {
        Realm realm = getUcccJingleRealm();
        // Newest ctime first.
        RealmResults<Message> results = realm.where(Message.class).findAllSorted("ctime", Sort.DESCENDING);
        List<Message> lists = fillMessages(results);
        realm.close();
        return lists;
    }

    /**
     * 标记消息为已读
     *
     * @param message
     */
    public void setMessageRead(Message message) {
        // Flag 1 marks the message as read; it is set on the caller's object first, so that object
        // shows the change too, and the upsert then writes all its fields over the stored row.
        message.setFlag((byte) 1);
        Realm realm = getUcccJingleRealm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(message);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 必须复制转换成List<Message>
     *
     * @param lists
     */
    private List<Message> fillMessages(List<Message> lists) {
        // Copies the eight message fields into unmanaged objects; any field not listed here is not
        // carried over.
        List<Message> messages = new ArrayList<Message>();
        for (Message message : lists) {
            Message mMessage = new Message();
            mMessage.setUuid(message.getUuid());
            mMessage.setLink(message.getLink());
            mMessage.setTitle(message.getTitle());
            mMessage.setContent(message.getContent());
            mMessage.setCtime(message.getCtime());
            mMessage.setFlag(message.getFlag());
            mMessage.setTaskId(message.getTaskId());
            mMessage.setTaskType(message.getTaskType());
            messages.add(mMessage);
        }
        return messages;

    }

    /**
     * 更新通话记录
     *
     * @param calls
     */
    public void updateCalls(List<MakeCallResponse> calls) {

        Realm realm = getUcccJingleRealm();
        realm.beginTransaction();
        // Upsert by the MakeCallResponse primary key.
        realm.copyToRealmOrUpdate(calls);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 更新单个通话记录
     *
     * @param call
     */
    public void updateCalls(MakeCallResponse call) {
        Realm realm = getUcccJingleRealm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(call);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 获取第一条通话记录
     *
     * @param callID
     * @return
     */
    public MakeCallResponse getCall(String callID) {
        Realm realm = getUcccJingleRealm();
        // The query has no condition, so the result is the first call in stored order, or null
        // when no call is stored.
        List<MakeCallResponse> results = realm.where(MakeCallResponse.class).findAll();
        MakeCallResponse call = null;
        if(results.size()>0) {
            call = fillCall(results).get(0);
        }
        realm.close();
        return call;
    }

    /**
     * 通过外部号码查询通话记录
     * @param otherDN
     * @return
     */
    public List<MakeCallResponse> findCallsByOtherDN(String otherDN){
        Realm realm = getUcccJingleRealm();
        // Exact match on the other party's number, with the latest callTime first.
        List<MakeCallResponse> results = realm.where(MakeCallResponse.class).equalTo("otherDN", otherDN).findAllSorted("callTime", Sort.DESCENDING);
        List<MakeCallResponse> records = fillCall(results);
        realm.close();
        return records;
    }

    /**
     * 必须复制转换成List<MakeCallResponse>
     *
     * @param lists
     */
    private List<MakeCallResponse> fillCall(List<MakeCallResponse> lists) {
        List<MakeCallResponse> calls = new ArrayList<MakeCallResponse>();
        for (MakeCallResponse call : lists) {
            MakeCallResponse mCall = new MakeCallResponse();
            mCall.setId(call.getId());
            mCall.setCallID(call.getCallID());
            mCall.setThisDN(call.getThisDN());
            mCall.setOtherDN(call.getOtherDN());
            mCall.setCallTime(call.getCallTime());
            mCall.setSalesmanId(call.getSalesmanId());
            mCall.setRecordURL(call.getRecordURL());
            mCall.setRecordDuration(call.getRecordDuration());
            mCall.setCreatedTimestamp(call.getCreatedTimestamp());
            mCall.setPlayIcon(call.getPlayIcon());
            mCall.setStateDesc(call.getStateDesc());
            calls.add(mCall);
        }
        return calls;

    }

    /**
     * 判断是否没有数据
     *
     * @param urlStr
     * @return
     */
    public synchronized boolean isHasInfos(String urlStr) {
        // Returns true when no download row exists for the url, meaning no progress is saved yet.
        // Like the other download-info methods it is synchronized, so calls from several download
        // threads run one at a time on the shared instance.
        Realm realm = getUcccJingleRealm();
        boolean b = false;
        RealmResults<DownloadInfo> loadInfos = realm.where(DownloadInfo.class).equalTo("url", urlStr).findAll();
        if (loadInfos.size() == 0) {
            b = true;
        }
        realm.close();
        return b;
    }

    /**
     * 保存所有数据
     *
     * @param loadInfos
     */
    public synchronized void saveInfos(List<DownloadInfo> loadInfos) {
        Realm realm = getUcccJingleRealm();
        realm.beginTransaction();
        // copyToRealm only inserts; unlike copyToRealmOrUpdate it does not merge with rows already
        // stored.
        realm.copyToRealm(loadInfos);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 保存一条数据
     *
     * @param downloadInfo
     */
    public synchronized void saveInfo(DownloadInfo downloadInfo) {
        Realm realm = getUcccJingleRealm();
        realm.beginTransaction();
        realm.copyToRealm(downloadInfo);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 获取指定下载链接下的下载信息集合
     *
     * @param urlStr
     * @return
     */
    public synchronized List<DownloadInfo> getInfos(String urlStr) {
        Realm realm = getUcccJingleRealm();
        List<DownloadInfo> infos = null;
        // Returns an empty list, not null, when the url has no rows, because fillDownloadInfos
        // always builds a new list.
        RealmResults<DownloadInfo> realmResults = realm.where(DownloadInfo.class).equalTo("url", urlStr).findAll();
        infos = fillDownloadInfos(realmResults);
        realm.close();
        return infos;
    }

    /**
     * 获取指定下载链接下的下载信息
     *
     * @param urlStr
     * @return
     */
    public synchronized DownloadInfo getInfo(String urlStr) {
        Realm realm = getUcccJingleRealm();
        DownloadInfo downloadInfo = null;
        // Only the first row for the url is returned; null when there is none.
        RealmResults<DownloadInfo> loadInfos = realm.where(DownloadInfo.class).equalTo("url", urlStr).findAll();
        if (loadInfos.size() != 0) {
            List<DownloadInfo> infos = fillDownloadInfos(loadInfos);
            downloadInfo = infos.get(0);
        }
        realm.close();
        return downloadInfo;
    }

    /**
     * 复制对象
     *
     * @param loadInfos
     * @return
     */
    private List<DownloadInfo> fillDownloadInfos(List<DownloadInfo> loadInfos) {
        // Copies url, thread id, start and end positions, completed size and path into detached
        // objects.
        List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : loadInfos) {
            DownloadInfo mInfo = new DownloadInfo();
            mInfo.setUrl(info.getUrl());
            mInfo.setThreadId(info.getThreadId());
            mInfo.setStartPos(info.getStartPos());
            mInfo.setEndPos(info.getEndPos());
            mInfo.setCompeleteSize(info.getCompeleteSize());
            mInfo.setPath(info.getPath());
            infos.add(mInfo);
        }
        return infos;
    }

    /**
     * 更新指定下载链接下的下载信息
     *
     * @param urlStr
     * @param completeIndex
     */
    public synchronized void updateInfo(String urlStr, int completeIndex) {
        Realm realm = getUcccJingleRealm();
        // Precondition: at least one row must exist for urlStr, since get(0) is called without a
        // size check. Only that first row changes; setting a field on a managed object inside the
        // transaction writes it to the database at commit.
        RealmResults<DownloadInfo> loadInfos = realm.where(DownloadInfo.class).equalTo("url", urlStr).findAll();
        realm.beginTransaction();
        loadInfos.get(0).setCompeleteSize(completeIndex);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 更新指定下载下载链接的保存路径
     *
     * @param url
     * @param percent
     */
    public synchronized void updateInfoPath(String url, String percent) {
        Realm realm = getUcccJingleRealm();
        // Same pattern as updateInfo: the second argument is stored as the path of the first row
        // for the url, and that row must exist.
        RealmResults<DownloadInfo> loadInfos = realm.where(DownloadInfo.class).equalTo("url", url).findAll();
        realm.beginTransaction();
        loadInfos.get(0).setPath(percent);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 删除指定下载链接下的下载信息
     *
     * @param urlStr
     */
    public synchronized void deleteDownloadInfo(String urlStr) {
        Realm realm = getUcccJingleRealm();
        // Deletes every row for the url; with no match the transaction commits with nothing
        // changed.
        RealmResults<DownloadInfo> loadInfos = realm.where(DownloadInfo.class).equalTo("url", urlStr).findAll();
        realm.beginTransaction();
        loadInfos.clear();
        realm.commitTransaction();
        realm.close();
    }


    /**
     * 更新房源搜索中的关键字
     * @param lists
     */
    public void updateRealtySearchKeyword(List<Filter_Object> lists) {
        Realm realm = getUcccJingleRealm();
        realm.beginTransaction();
        // Upsert by the Filter_Object primary key.
        realm.copyToRealmOrUpdate(lists);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 获取所有房源搜索关键字
     *
     * @return List<Filter_Object>
     */
    public List<Filter_Object> getRealtySearchKeyword() {
        Realm realm = getUcccJingleRealm();
        RealmResults<Filter_Object> results = realm.where(Filter_Object.class).findAll();
        // Copied before close, as in the other readers, because the managed results become
        // unusable once the Realm closes.
        List<Filter_Object> realtySearchKeyword = fillRealtySearchKeyword(results);
        realm.close();
        return realtySearchKeyword;
    }

    /**
     * 必须复制转换成List<Filter_Object>
     *
     * @param lists
     */
    public List<Filter_Object> fillRealtySearchKeyword(List<Filter_Object> lists) {
        // Only mName is copied, so every other Filter_Object field reads as its default in the
        // returned list.
        List<Filter_Object> filter_objects = new ArrayList<Filter_Object>();
        for (Filter_Object fObjec : lists) {
            Filter_Object filter_object = new Filter_Object();
            filter_object.setmName(fObjec.getmName());
            filter_objects.add(filter_object);
        }
        return filter_objects;
    }

    /**
     * 清空追加搜索数据
     */
    public boolean clearRealtySearchKeyword() {
        Realm realm = getUcccJingleRealm();
        // Deletes every stored keyword in one transaction.
        RealmResults<Filter_Object> results = realm.where(Filter_Object.class).findAll();
        realm.beginTransaction();
        results.clear();
        realm.commitTransaction();
        realm.close();
        return true;
    }

    /**
     * 根据某几个筛选字段查询联系人
     *
     * @param queryFields 筛选字段数组
     * @param queryValues 筛选值数组
     * @param sortFields  排序字段数组
     * @param sortValues  排序升降序数组  true 升序  false 降序
     * @return List<Contact>
     */
    public List<Contact> findContactByField(String[] queryFields, String[] queryValues, String[] sortFields, boolean[] sortValues) {
        Realm realm = getUcccJingleRealm();
        RealmQuery<Contact> rq = realm.where(Contact.class);
        // Filtering is skipped entirely unless both arrays are non-null, non-empty and of equal
        // length. Unlike most contact readers, rows with status delete are not excluded.
        if (queryFields != null && queryFields.length > 0 && queryValues != null && queryValues.length > 0 && queryFields.length == queryValues.length) {
            for (int i = 0; i < queryFields.length; i++) {
                rq.equalTo(queryFields[i], queryValues[i]);
            }
        }
        RealmResults<Contact> results = null;
        // Here the two sort arrays must also match in length; otherwise contacts come back with
        // the newest updatedAt first.
        if (sortFields != null && sortFields.length > 0 && sortValues != null && sortValues.length > 0 && sortFields.length == sortValues.length) {
            Sort[] sorts = new Sort[sortFields.length];
            for (int i = 0; i < sortFields.length; i++) {
                if (sortValues[i]) {
                    sorts[i] = Sort.ASCENDING;
                } else {
                    sorts[i] = Sort.DESCENDING;
                }
            }
            results = rq.findAllSorted(sortFields, sorts);
        } else {
            results = rq.findAllSorted("updatedAt", Sort.DESCENDING);
        }
        List<Contact> lists = fillContacts(results);
        realm.close();
        return lists;
    }


}
