/*
 * Singleton data-access layer that reads and writes work items, locations, staff profiles, phone
 * contacts and sales through the ORMLite DAOs and SQLite database supplied by DBHelper. Write
 * methods wrap their DAO calls in SQLiteDatabase transactions and catch SQLException themselves,
 * so callers see failure only as false, null or an empty list. The daily work view is built in two
 * steps: refreshPersonalWorksByDate makes sure the day has a summary row, through hasSummary,
 * which also revives a soft-deleted one, and insertSummary, then it queries the day through
 * getPersonalWorksByDate. Many queries treat status 1 as deleted, and the current user's id and
 * name come from the SPTool keys "user_id" and "user_name".
 */
package com.gartemex.jingle.module.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.bean.Location;
import com.gartemex.jingle.module.entity.bean.PhoneContacts;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * @fileName: DBBusiness
 * @fileFunctions: 封装操作数据库的功能
 */

public class DBBusiness {

    /**
     * Log tag used when printing the built WHERE statements and staff rows.
     */
    private String TAG = "DB_BUSINESS";

    private DBBusiness() {

    }

    /**
     * Holder-class singleton: INSTANCE is created only when getInstance first touches this class,
     * and the JVM's class initialisation makes that creation happen once even with concurrent
     * callers.
     */
    private static class DBBusinessHolder {
        private static DBBusiness INSTANCE = new DBBusiness();
    }

    public static DBBusiness getInstance() {
        return DBBusinessHolder.INSTANCE;
    }

    /**
     * Upserts every item in one transaction, so the batch is stored whole or not at all when an
     * SQLException is thrown. Returns true when the transaction was marked successful and false
     * after an SQLException.
     */
    public boolean updateWork(List<WorkBean> workBeanList, int range) {
        DBHelper helper = DBHelper.getInstance();
        Dao<WorkBean, String> workDao;
        SQLiteDatabase database = helper.getWritableDatabase();
        boolean isSuccess = true;
        try {
            workDao = helper.getDao(WorkBean.class);
            database.beginTransaction();

            for (WorkBean workBean : workBeanList) {
                // Every item in the batch is stamped with the caller's range, overwriting whatever
                // range it arrived with.
                workBean.setRange(range);
                if (workBean.getLocation() != null) {
                    workBean.setLocationId(workBean.getLocation().getId());
                    // The nested Location is upserted first and its id is copied into locationId,
                    // so the work row refers to it by id. updateLocation opens a nested
                    // transaction on the same database; under Android's nesting rules, an inner
                    // transaction that ends without success makes the outer endTransaction roll
                    // back as well, even though updateLocation only returns false.
                    updateLocation(workBean.getLocation());
                }
                // For workType 4, contactId is rebuilt as a comma-wrapped list of members whose
                // contactType is CONTACT_TYPES[0]. Ids 12 and 34 give ",12,34,", and no such
                // member gives ",". Without customData or a "contact" entry, the stored contactId
                // is left unchanged.
                if (workBean.getWorkType() == 4) {
                    String contactId = ",";
                    if (workBean.getCustomData() != null && workBean.getCustomData().get("contact") != null) {
                        for (ConferenceMember conferenceMember : workBean.getCustomData().get("contact")) {
                            if (AppConfig.CONTACT_TYPES[0].equals(conferenceMember.getContactType())) {
                                contactId += conferenceMember.getContactId() + ",";
                            }
                        }
                        workBean.setContactId(contactId);
                    }
                }
                // createOrUpdate inserts when no row has this id and updates otherwise, so
                // resending an item replaces its stored fields.
                workDao.createOrUpdate(workBean);
            }
            // Without this mark, endTransaction below rolls back every row written in the loop.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return isSuccess;
    }

    /**
     * Wraps a single item in a list so it shares the batch path, including the range stamp and the
     * location upsert.
     */
    public boolean updateWork(WorkBean workBean, int range) {
        List<WorkBean> workBeans = new ArrayList<>();
        workBeans.add(workBean);
        return updateWork(workBeans, range);
    }

    /**
     * @description 删除所有日程，但是要保留工作小结
     * @return 是否删除成功
     */
    public boolean deleteAllWork() {
        // Rows whose workType is WORK_TYPE[3], the type insertSummary gives to summaries, are
        // excluded from the query and so survive. No transaction wraps the loop, so an
        // SQLException part way through leaves the rows handled before it already deleted and
        // returns false.
        boolean isSuccess = true;
        try {
            Dao<WorkBean, String> workDao = DBHelper.getInstance().getDao(WorkBean.class);
            QueryBuilder<WorkBean, String> queryBuilder = workDao.queryBuilder();
            Where<WorkBean, String> where = queryBuilder.where();
            List<WorkBean> workBeans = where.ne("workType", Constants.WORK_TYPE[3]).query();
            for (WorkBean workBean : workBeans) {
                // Each row is saved with status 1 and then removed, so both the update and the
                // delete run for every row.
                workBean.setStatus(1);
                workDao.update(workBean);
                workDao.delete(workBean);
            }
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Returns every stored work row, including those with status 1; on an SQLException the empty
     * list made here is returned.
     */
    public List<WorkBean> getWorks() {
        List<WorkBean> workBeans = new ArrayList<>();
        try {
            Dao<WorkBean, String> workDao = DBHelper.getInstance().getDao(WorkBean.class);
            workBeans = workDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return workBeans;
    }

    /**
     * @description 查询指定日期的个人日程
     * @param currentDate 指定的日期
     * @return 指定日期的工作日程列表
     */
    public List<WorkBean> refreshPersonalWorksByDate(Date currentDate) {
        // nowTime and the day window from calcToday decide whether a missing summary may be
        // created; the list itself always comes from getPersonalWorksByDate.
        long nowTime = System.currentTimeMillis();
        // Defaults to 0 when no registration time is stored, which makes the registration check
        // pass for any day whose end is not negative. For example, a day that begins after
        // nowTime, such as tomorrow, gets no summary, and neither does a day that ended before
        // registration.
        long registerTime = SPTool.getLong("user_created_at", 0);
        DateUtils.TimeBetweenVo timeBetweenVo = DateUtils.getInstance().calcToday(currentDate);
        // 只有该日结束不早于注册时间、且该日开始不晚于当前时间，才会补建当日小结
        if (!hasSummary(currentDate) && timeBetweenVo.getEnd() >= registerTime && timeBetweenVo.getBegin() <= nowTime) {
            insertSummary(currentDate);
        }
        // insertSummary may have changed the time of day on currentDate in place before this call.
        return getPersonalWorksByDate(currentDate);
    }

    /**
     * 判断某一日是否有工作小结
     *
     * @return 是否有工作小结
     */
    public boolean hasSummary(Date currentDate) {
        //没有当日小结时是否新建小结，在refreshPersonalWorksByDate中进行
        boolean hasNewAdd = false;
        // hasSummary returns true when any summary row exists in the day window, whatever its
        // status, and returns false both when none exists and after an SQLException.
        try {
            Dao<WorkBean, String> dao = DBHelper.getInstance().getDao(WorkBean.class);
            QueryBuilder<WorkBean, String> queryBuilder = dao.queryBuilder();
            Where<WorkBean, String> where = queryBuilder.where();
            DateUtils.TimeBetweenVo timeBetweenVo = DateUtils.getInstance().calcToday(currentDate);
            // Finds rows of workType WORK_TYPE[3] whose createdAt falls in the day's begin to end
            // window, which is where insertSummary places new summaries.
            List<WorkBean> resultWorks = where.between("createdAt", timeBetweenVo.getBegin(), timeBetweenVo.getEnd()).and().eq("workType", Constants.WORK_TYPE[3]).query();
            if (resultWorks != null && resultWorks.size() > 0) {
                //小结可能已被标记删除，但数据库内数据还在，因此需要恢复
                int status = resultWorks.get(0).getStatus();
                // Only the first match is checked and revived: its status goes from 1 back to 0
                // and it is saved through updateWork, which also sets its range to BASIC_OWNER[0].
                if (status == 1) {
                    resultWorks.get(0).setStatus(0);
                    updateWork(resultWorks.get(0), Constants.BASIC_OWNER[0]);
                }
                hasNewAdd = true;
            } else {
                //无当日的小结
                hasNewAdd = false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hasNewAdd;
    }
    /**
     * 创建一条当日小结，并存入数据库中
     */
    public void insertSummary(Date currentDate) {
        // Builds a local summary row for the chosen day and stores it. The id comes from a counter
        // in SPTool, and the row is owned by and assigned to the current user.
        WorkBean summary = new WorkBean();
        // The counter is incremented and saved before the insert, so the id is used up even if
        // create fails. For example, a stored value of 5 gives the id "6_local" and leaves 6
        // stored.
        int id = SPTool.getInt("sptool_work_id", 0);
        id++;
        SPTool.saveInt("sptool_work_id", id);
        summary.setId(id + "_local");
        summary.setOwnerId(SPTool.getString("user_id", ""));
        summary.setTitle("工作小结");
        summary.setOperatePermission("1,2,3,4");
        summary.setOwnerId(SPTool.getString("user_id", ""));
        summary.setUserId(SPTool.getString("user_id", ""));
        summary.setOwnerName(SPTool.getString("user_name", ""));
        summary.setUserName(SPTool.getString("user_name", ""));
        DateUtils.getInstance().calcToday(currentDate);
        Calendar calendar = Calendar.getInstance();
        // The three setters below change the caller's Date object in place. createdAt becomes the
        // chosen day at the current hour, minute and second, which keeps it inside that day's
        // window for hasSummary.
        long current = System.currentTimeMillis();
        //创建时间为选中日期加上当前的时分秒
        currentDate.setHours(TimeUtils.getShi(current));
        currentDate.setMinutes(TimeUtils.getFen(current));
        currentDate.setSeconds(TimeUtils.getMiao(current));

        calendar.setTime(currentDate);
        summary.setCreatedAt(calendar.getTimeInMillis());
        summary.setWorkType(Constants.WORK_TYPE[3]);
        DBHelper helper = DBHelper.getInstance();
        Dao<WorkBean, String> dao;
        SQLiteDatabase database = helper.getWritableDatabase();
        try {
            dao = helper.getDao(WorkBean.class);
            // Only create is used, not createOrUpdate, so an id that already exists makes create
            // throw. The exception is printed and the transaction rolls back.
            database.beginTransaction();
            dao.create(summary);

            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
    /**
     * @description 查询指定日期的个人日程
     * @param currentDate 指定的日期
     * @return 指定日期的工作日程列表
     */
    public List<WorkBean> getPersonalWorksByDate(Date currentDate) {
        // Returns the current user's non-deleted items for one day, sorted by the raw ORDER BY
        // below; on an SQLException the list stays empty.
        List<WorkBean> workBeans = new ArrayList<>();
        try {
            Dao<WorkBean, String> dao = DBHelper.getInstance().getDao(WorkBean.class);
            DateUtils.TimeBetweenVo timeBetweenVo = DateUtils.getInstance().calcToday(currentDate);
            LogUtil.i("WORK_DATA", timeBetweenVo.getBegin() + "--" + timeBetweenVo.getEnd());
            // Falls back to "0" when no user id is stored, so the contact and owner conditions
            // then compare against that value.
            String userId = SPTool.getString("user_id", "0");
            // Sort key one maps workType 4 to 1, so those items sort among type 1 items. Key two
            // is the time of day counted from midnight UTC; for example, 9:00 gives 32400000,
            // which comes before 10:00 at 36000000. A zero time becomes 86400000, placing it after
            // all timed items. Other types have no ELSE, so they get NULL, which SQLite sorts
            // first in ascending order.
            QueryBuilder<WorkBean, String> queryBuilder = dao.queryBuilder();
            // conferenceStarttime、remindTime为毫秒时间戳，对一天的毫秒数取余后按当日时刻排序
            queryBuilder.orderByRaw("CASE WHEN workType=4 THEN 1 ELSE workType END," +
                    "CASE WHEN ((remindTime=0 AND workType=1) OR (conferenceStarttime=0 AND workType=4)) THEN 86400000 " +
                    "WHEN (workType=4 AND conferenceStarttime!=0) THEN conferenceStarttime%86400000 " +
                    "WHEN (workType=1 AND remindTime!=0) THEN remindTime%86400000 " +
                    "END");
            // Each where.eq, like or between call pushes a clause onto the builder's stack, and
            // the and or or calls around them combine their arguments. The result is: status is
            // not 1, the user is the owner or appears in contactId, and one of the day conditions
            // holds. The pattern "%,id,%" matches the comma-wrapped list that updateWork builds;
            // for example, ",12,34," matches user 34.
            Where<WorkBean, String> where = queryBuilder.where();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. It is compared with
            // remindDay for items of remindType WORK_REMIND_TYPE[2].
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            // Day of the month, starting at 1, compared with remindDay for remindType
            // WORK_REMIND_TYPE[3]. An item of type WORK_TYPE[1] with workStatus WORK_STATUS[0]
            // shows when its deadline is today. Otherwise, while the deadline is later, it shows
            // by its remind rule: remindTime today, every day once created, on the weekday, or on
            // the month day.
            int monthDay = calendar.get(Calendar.DAY_OF_MONTH);

            // status不为1
            where.and(where.ne("status", 1),
                    where.and(
                            where.or(
                                    where.like("contactId", "%," + userId + ",%"),
                                    where.eq("ownerId", userId)
                            ),
                            where.or(
                                    where.and(
                                            where.or(
                                                    where.eq("workType", Constants.WORK_TYPE[2]),
                                                    where.eq("workType", Constants.WORK_TYPE[3])
                                            ),
                                            where.between("createdAt", timeBetweenVo.getBegin(), timeBetweenVo.getEnd())
                                    ),
                                    where.and(
                                            where.eq("workType", Constants.WORK_TYPE[4]),
                                            where.between("conferenceStarttime", timeBetweenVo.getBegin(), timeBetweenVo.getEnd())
                                    ),
                                    where.and(
                                            where.eq("workType", Constants.WORK_TYPE[1]),
                                            where.eq("workStatus", Constants.WORK_STATUS[0]),
                                            where.or(
                                                    where.between("deadline", timeBetweenVo.getBegin(), timeBetweenVo.getEnd()),
                                                    where.and(
                                                            where.eq("remindType", Constants.WORK_REMIND_TYPE[0]),
                                                            where.gt("deadline", timeBetweenVo.getEnd()),
                                                            where.between("remindTime", timeBetweenVo.getBegin(), timeBetweenVo.getEnd())
                                                    ),
                                                    where.and(
                                                            where.eq("remindType", Constants.WORK_REMIND_TYPE[1]),
                                                            where.gt("deadline", timeBetweenVo.getEnd()),
                                                            where.le("createdAt", timeBetweenVo.getEnd())
                                                    ),
                                                    where.and(
                                                            where.eq("remindType", Constants.WORK_REMIND_TYPE[2]),
                                                            where.gt("deadline", timeBetweenVo.getEnd()),
                                                            where.eq("remindDay", weekDay)
                                                    ),
                                                    where.and(
                                                            where.eq("remindType", Constants.WORK_REMIND_TYPE[3]),
                                                            where.gt("deadline", timeBetweenVo.getEnd()),
                                                            where.eq("remindDay", monthDay)
                                                    )
                                            )
                                    )
                            )
                    )
            );
            // Logs the generated SQL; getStatement renders the clause with the same stack that
            // query uses.
            LogUtil.i(TAG, where.getStatement());
            workBeans = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return workBeans;
    }

    /**
     * Builds an AND of optional filters over non-deleted works, newest createdAt first. Filter
     * lists are ignored when they are null, empty or start with 0, and an id of 0 skips the time
     * filters.
     */
    public ArrayList<WorkBean> getFirmWorksByFilters(int range, ArrayList<Integer> ownerId, int remindAtId, int createdAtId, ArrayList<Integer> type, ArrayList<Integer> status) {
        ArrayList<WorkBean> workBeans = new ArrayList<>();
        try {
            Dao<WorkBean, String> dao = DBHelper.getInstance().getDao(WorkBean.class);
            // numWhere counts the top-level clauses on the builder's stack, and
            // where.and(numWhere) at the end joins exactly that many. Each filter block must leave
            // one combined clause and add one to the count, or the final and pops the wrong
            // clauses.
            int numWhere = 0;
            String userId = SPTool.getString("user_id", "0");
            QueryBuilder<WorkBean, String> queryBuilder = dao.queryBuilder().orderBy("createdAt", false);
            // This status clause is always the first of the counted clauses.
            Where<WorkBean, String> where = queryBuilder.where().ne("status", 1);

            numWhere++;
            // For BASIC_OWNER[0], only the user's own items. For BASIC_OWNER[2], range is
            // BASIC_OWNER[0], [2] or [4]. For BASIC_OWNER[3], items not owned by the user whose
            // range is [3] or [4]. Any other range value adds no clause. For example, range
            // BASIC_OWNER[0] with no other filters gives numWhere 2: status is not 1 AND ownerId
            // is the user.
            if (range == Constants.BASIC_OWNER[0]) {
                where.eq("ownerId", userId);
                numWhere++;
            } else if (range == Constants.BASIC_OWNER[2]) {
                where.or(where.eq("range", Constants.BASIC_OWNER[0])
                        , where.eq("range", Constants.BASIC_OWNER[2]),
                        where.eq("range", Constants.BASIC_OWNER[4]));
                numWhere++;
            } else if (range == Constants.BASIC_OWNER[3]) {
                where.and(where.ne("ownerId", userId), where.or(where.eq("range",
                        Constants.BASIC_OWNER[3]), where.eq("range", Constants.BASIC_OWNER[4])));
                numWhere++;
            }

            // Pushes one equality per id and then merges them with or(size) into a single clause.
            // For example, ids [7, 9] become ownerId = 7 OR ownerId = 9.
            if (ownerId != null && ownerId.size() > 0 && ownerId.get(0) != 0) {
                for (Integer id : ownerId) {
                    where.eq("ownerId", id);
                }
                where.or(ownerId.size());
                numWhere++;
            }

            //传入的id对应于筛选中的时间选项
            if (0 != remindAtId) {
                // Window for the deadline filter, picked from DateUtils by the option id, as each
                // case is labelled.
                DateUtils.TimeBetweenVo remindAtVo;
                switch (remindAtId) {
                    case 1://本月
                        remindAtVo = DateUtils.getInstance().getMonthDate();
                        break;
                    case 2://本季度
                        remindAtVo = DateUtils.getInstance().getQuarterDate();
                        break;
                    case 3://本年
                        remindAtVo = DateUtils.getInstance().getYearDate();
                        break;
                    case 4://昨天
                        remindAtVo = DateUtils.getInstance().calcYesterday();
                        break;
                    case 5://今天
                        remindAtVo = DateUtils.getInstance().calcToday();
                        break;
                    case 6://上周
                        remindAtVo = DateUtils.getInstance().getLastWeekDay();
                        break;
                    case 7://本周
                        remindAtVo = DateUtils.getInstance().getWeekTime();
                        break;
                    case 9://上月
                        remindAtVo = DateUtils.getInstance().getLastMonthDate();
                        break;
                    case 11://明天
                        remindAtVo = DateUtils.getInstance().calcTomorrow();
                        break;
                    case 8://下周
                        remindAtVo = DateUtils.getInstance().getNextWeekDay();
                        break;
                    case 10://下月
                        remindAtVo = DateUtils.getInstance().getNextMonthDate();
                        break;
                    default:
                        // Ids not listed, such as 12, get a freshly constructed TimeBetweenVo, so
                        // the window is whatever that object holds by default.
                        remindAtVo = Objects.requireNonNull(DateUtils.getInstance()).new TimeBetweenVo();
                        break;
                }
                where.and(where.between("deadline", remindAtVo.getBegin(), remindAtVo.getEnd())
                        , where.ne("workType", Constants.WORK_TYPE[2]));
                // The deadline must fall in the chosen window, and items of workType WORK_TYPE[2]
                // are left out. Both parts are combined into one clause.
                numWhere++;
            }

            // The created-at filter uses the same ids as the remind filter except 8, 10 and 11,
            // which have no case here and reach the default.
            if (0 != createdAtId) {
                DateUtils.TimeBetweenVo createdAtVo;
                switch (createdAtId) {
                    case 1://本月
                        createdAtVo = DateUtils.getInstance().getMonthDate();
                        break;
                    case 2://本季度
                        createdAtVo = DateUtils.getInstance().getQuarterDate();
                        break;
                    case 3://本年
                        createdAtVo = DateUtils.getInstance().getYearDate();
                        break;
                    case 4://昨天
                        createdAtVo = DateUtils.getInstance().calcYesterday();
                        break;
                    case 5://今天
                        createdAtVo = DateUtils.getInstance().calcToday();
                        break;
                    case 6://上周
                        createdAtVo = DateUtils.getInstance().getLastWeekDay();
                        break;
                    case 7://本周
                        createdAtVo = DateUtils.getInstance().getWeekTime();
                        break;
                    case 9://上月
                        createdAtVo = DateUtils.getInstance().getLastMonthDate();
                        break;
                    default:
                        // Unknown ids, including 8, 10 and 11, use a freshly constructed
                        // TimeBetweenVo window.
                        createdAtVo = Objects.requireNonNull(DateUtils.getInstance()).new TimeBetweenVo();
                        break;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(createdAtVo.getBegin()));
                int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
                int monthDay = calendar.get(Calendar.DAY_OF_MONTH);
                where.and(where.ne("workType", Constants.WORK_TYPE[2]), where.or(
                        where.and(
                                where.eq("remindType", Constants.WORK_REMIND_TYPE[0]),
                                where.between("remindTime", createdAtVo.getBegin(), createdAtVo.getEnd())
                        ),
                        where.and(
                                where.eq("remindType", Constants.WORK_REMIND_TYPE[1]),
                                where.ge("deadline", createdAtVo.getBegin()),
                                where.le("createdAt", createdAtVo.getEnd())
                        ),
                        where.and(
                                where.eq("remindType", Constants.WORK_REMIND_TYPE[2]),
                                where.ge("deadline", createdAtVo.getBegin()),
                                where.le("createdAt", createdAtVo.getEnd())
                        ),
                        where.and(
                                where.eq("remindType", Constants.WORK_REMIND_TYPE[3]),
                                where.ge("deadline", createdAtVo.getBegin()),
                                where.le("createdAt", createdAtVo.getEnd())
                        )));
                // Excludes WORK_TYPE[2] and then matches by remind rule. For WORK_REMIND_TYPE[0],
                // remindTime lies in the window. For the other three types, the span from
                // createdAt to deadline overlaps the window, meaning the deadline is not before
                // its start and the creation is not after its end.
                numWhere++;
            }

            if (type != null && type.size() > 0 && type.get(0) != 0) {
                // Each entry pushes exactly one clause, which keeps or(type.size()) below matching
                // the stack. Picking WORK_TYPE[2] or WORK_TYPE[3] brings in both, so the list
                // [WORK_TYPE[1], WORK_TYPE[3]] becomes workType=[1] OR (workType=[2] OR
                // workType=[3]).
                for (int i = 0; i < type.size(); i++) {
                    //判断编号是否为任务，若为任务，则为workType为1的
                    if (type.get(i).intValue() == Constants.WORK_TYPE[1]) {
                        where.eq("workType", Constants.WORK_TYPE[1]);
                    } else if (type.get(i).intValue() == Constants.WORK_TYPE[2] || type.get(i).intValue() == Constants.WORK_TYPE[3]) {
                        where.or(
                                where.eq("workType", Constants.WORK_TYPE[2]),
                                where.eq("workType", Constants.WORK_TYPE[3])
                        );
                    } else {
                        where.eq("workType", type.get(i));
                    }
                }
                where.or(type.size());
                numWhere++;
            }

            // The workStatus values are ORed and then ANDed with workType not being WORK_TYPE[2].
            // The and(2) call folds both into one clause, so numWhere grows by one.
            if (status != null && status.size() > 0 && status.get(0) != 0) {
                for (Integer id : status) {
                    where.eq("workStatus", id);
                }
                where.or(status.size());
                where.ne("workType", Constants.WORK_TYPE[2]);
                where.and(2);
                numWhere++;
            }

            where.and(numWhere);
            LogUtil.i(TAG, where.getStatement());
            // Runs the single clause left after the final and(numWhere); on an SQLException the
            // empty list made above is returned.
            workBeans = (ArrayList<WorkBean>) where.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return workBeans;
    }

    /**
     * Non-deleted works whose customerId equals the given id; an SQLException gives an empty list.
     */
    public ArrayList<WorkBean> getWorksByConsumer(String consumerId) {
        List<WorkBean> workBeans = new ArrayList<>();
        try {
            Dao<WorkBean, String> dao = DBHelper.getInstance().getDao(WorkBean.class);
            QueryBuilder<WorkBean, String> queryBuilder = dao.queryBuilder();
            Where<WorkBean, String> where = queryBuilder.where();
            workBeans = where.ne("status", 1).and().eq("customerId", consumerId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (ArrayList<WorkBean>) workBeans;
    }

    /**
     * The caller supplies the DAO to query. Returns the first non-deleted row with this id, or
     * null when there is none or an SQLException is thrown.
     */
    public WorkBean getWorkById(Dao<WorkBean, String> dao, String workId) {
        WorkBean workBean = null;
        DBHelper.getInstance().getReadableDatabase();
        List<WorkBean> workBeans;
        try {
            QueryBuilder<WorkBean, String> queryBuilder = dao.queryBuilder();
            Where<WorkBean, String> where = queryBuilder.where();
            workBeans = where.ne("status", 1).and().eq("id", workId).query();
            if (workBeans != null && workBeans.size() > 0) {
                workBean = workBeans.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return workBean;
    }

    /**
     * Title search. SelectArg sends the pattern as a bound parameter, so the keyword is not
     * spliced into the SQL text, but a % or _ inside it still acts as a LIKE wildcard.
     */
    public ArrayList<WorkBean> searchWorks(String keyWord) {
        ArrayList<WorkBean> workBeans = new ArrayList<>();
        try {
            Dao<WorkBean, String> dao = DBHelper.getInstance().getDao(WorkBean.class);
            QueryBuilder<WorkBean, String> queryBuilder = dao.queryBuilder();
            Where<WorkBean, String> where = queryBuilder.where();
            workBeans = (ArrayList<WorkBean>) where.like("title", new SelectArg("%" + keyWord + "%")).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return workBeans;
    }

    /**
     * Only the id of the argument is used. The stored row is loaded by that id and deleted inside
     * a transaction, and false is returned after an SQLException.
     */
    public boolean deleteWork(WorkBean workBean) {
        DBHelper helper = DBHelper.getInstance();
        Dao<WorkBean, String> workDao;
        SQLiteDatabase database = helper.getWritableDatabase();
        boolean isSuccess = true;
        try {
            workDao = helper.getDao(WorkBean.class);
            database.beginTransaction();
            WorkBean workBean1 = workDao.queryBuilder().where().eq("id", workBean.getId()).queryForFirst();
            workDao.delete(workBean1);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return isSuccess;
    }


    /**
     * Upserts one location in its own transaction. Any exception, not only SQLException, is caught
     * and reported as false.
     */
    public boolean updateLocation(Location location) {
        boolean isSuccess = true;
        SQLiteDatabase database = DBHelper.getInstance().getWritableDatabase();
        try {
            Dao<Location, String> workDao = DBHelper.getInstance().getDao(Location.class);
            database.beginTransaction();
            workDao.createOrUpdate(location);
            database.setTransactionSuccessful();
        } catch (SQLException e1) {
            isSuccess = false;
            e1.printStackTrace();
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return isSuccess;
    }

    /**
     * Returns the first location with this id, or null when none matches or any exception is
     * caught.
     */
    public Location getLocationById(String locationId) {
        Location location = null;
        try {
            Dao<Location, String> workDao = DBHelper.getInstance().getDao(Location.class);
            location = workDao.queryBuilder().where().eq("id", locationId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }


    /**
     * Full sync: the stored staff list is replaced by staffList.
     */
    public boolean updateStaff(List<ProfileInfo> staffList) {
        return updateStaff(staffList, true);
    }

    /**
     * Upserts profiles after deriving fields used for display and sorting. With replaceAll false,
     * existing rows are kept and only the given ids are written.
     */
    private boolean updateStaff(List<ProfileInfo> staffList, boolean replaceAll) {
        SQLiteDatabase database = DBHelper.getInstance().getWritableDatabase();
        boolean isSuccess = true;
        try {

            Dao<ProfileInfo, String> profileInfoDao = DBHelper.getInstance().getDao(ProfileInfo.class);
            // With replaceAll, the staff table is replaced, not merged. All stored profiles are
            // read here and deleted inside the transaction, so any failure below rolls back and
            // keeps the old rows.
            ArrayList<ProfileInfo> infoArrayList = (ArrayList<ProfileInfo>) profileInfoDao.queryBuilder().query();
            database.beginTransaction();
            if (replaceAll) {
                profileInfoDao.delete(infoArrayList);
            }
            for (ProfileInfo profileInfo : staffList) {
                // firstLetter is the first character of cn2FirstSpell's result when it is an
                // uppercase A to Z; anything else, such as a lowercase letter or a digit, gives
                // "#". For example, a result starting with "Z" gives "Z".
                String pinYin = PinYinUtils.cn2FirstSpell(profileInfo.getFullName());
                char letter = pinYin.toCharArray()[0];
                if (letter <= 'Z' && letter >= 'A') {
                    String firstLetter = pinYin.substring(0, 1);
                    profileInfo.setFirstLetter(firstLetter);
                } else {
                    profileInfo.setFirstLetter("#");
                }
                // Only the first group and the first role are copied into the flat name fields;
                // lists that are null or empty leave those fields unchanged.
                if (profileInfo.getGroups() != null && profileInfo.getGroups().size() > 0) {
                    profileInfo.setGroupsName(profileInfo.getGroups().get(0).getName());
                }
                if (profileInfo.getRoles() != null && profileInfo.getRoles().size() > 0) {
                    profileInfo.setRolesName(profileInfo.getRoles().get(0).getName());
                }
                // The avatar URL is copied from customData only when it is non-empty, so an empty
                // one never overwrites the stored value.
                if (profileInfo.getCustomData() != null && !StringUtil.isEmpty(profileInfo.getCustomData().getAvatarUrl())) {
                    profileInfo.setAvatarUrl(profileInfo.getCustomData().getAvatarUrl());
                }

                profileInfoDao.createOrUpdate(profileInfo);
                LogUtil.i(TAG, profileInfo.toString());
            }
            LogUtil.i(TAG, staffList.toString());
            database.setTransactionSuccessful();
        } catch (SQLException e1) {
            isSuccess = false;
            e1.printStackTrace();
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return isSuccess;
    }

    /**
     * Active profiles with status 0, ordered by firstLetter, where "#" (0x23) sorts before "A".
     * Returns null rather than an empty list when an exception is caught.
     */
    public ArrayList<ProfileInfo> getStaff() {
        ArrayList<ProfileInfo> profileInfoList = null;
        try {
            Dao<ProfileInfo, String> profileInfoDao = DBHelper.getInstance().getDao(ProfileInfo.class);
            profileInfoList = (ArrayList<ProfileInfo>) profileInfoDao.queryBuilder().orderBy("firstLetter", true).where().eq("active", true).and().eq("status", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return profileInfoList;
    }

    /**
     * Only active profiles count, so a mobile number held by an inactive profile returns false; an
     * SQLException also gives false.
     */
    public boolean isExistStaff(String mobile) {
        boolean isOk = false;
        try {
            Dao<ProfileInfo, String> profileInfoDao = DBHelper.getInstance().getDao(ProfileInfo.class);
            ProfileInfo profileInfo = profileInfoDao.queryBuilder().where().eq("active", true).and().eq("mobile", mobile).queryForFirst();
            if (profileInfo != null) {
                isOk = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * Reads the newest updatedAt by sorting descending and taking the first row. With an empty
     * table, a newly constructed ProfileInfo supplies the value.
     */
    public long getMaxUpdateAt() {
        ProfileInfo profileInfo = null;
        try {
            Dao<ProfileInfo, String> profileInfoDao = DBHelper.getInstance().getDao(ProfileInfo.class);
            profileInfo = profileInfoDao.queryBuilder().orderBy("updatedAt", false).queryForFirst();
            if (profileInfo == null) {
                profileInfo = new ProfileInfo();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return profileInfo.getUpdatedAt();
    }

    /**
     * Active profiles without status 1 whose fullname or mobile contains the keyword, sorted by
     * firstLetter. Both patterns are bound through SelectArg.
     */
    public ArrayList<ProfileInfo> getStaffByKeyword(String keyWord) {
        ArrayList<ProfileInfo> profileInfoList = new ArrayList<>();
        try {
            Dao<ProfileInfo, String> profileInfoDao = DBHelper.getInstance().getDao(ProfileInfo.class);
            QueryBuilder<ProfileInfo, String> queryBuilder = profileInfoDao.queryBuilder().orderBy("firstLetter", true);
            Where<ProfileInfo, String> profileInfoWhere = queryBuilder.where();
            profileInfoWhere.and(profileInfoWhere.ne("status", 1), profileInfoWhere.eq("active", true), profileInfoWhere.or(profileInfoWhere.like("fullname", new SelectArg("%" + keyWord + "%")), profileInfoWhere.like("mobile", new SelectArg("%" + keyWord + "%"))));
            profileInfoList = (ArrayList<ProfileInfo>) profileInfoWhere.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return profileInfoList;
    }

    /**
     * Upserts this profile only; other stored profiles are kept.
     */
    public boolean updateStaffSingle(ProfileInfo profileInfo) {
        List<ProfileInfo> profileInfoList = new ArrayList<>();
        profileInfoList.add(profileInfo);
        return updateStaff(profileInfoList, false);
    }

    /**
     * Returns the profile with this id whatever its active or status flags, or null when none
     * matches or an exception is caught.
     */
    public ProfileInfo getStaffById(String managerId) {
        ProfileInfo profileInfo = null;
        try {
            Dao<ProfileInfo, String> profileInfoDao = DBHelper.getInstance().getDao(ProfileInfo.class);
            profileInfo = profileInfoDao.queryBuilder().where().eq("id", managerId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return profileInfo;
    }


    /**
     * Replaces the whole contact table with the given list in one transaction, so on any exception
     * the delete is rolled back with the inserts.
     */
    public boolean updatePhoneContacts(List<PhoneContacts> phoneContactsList) {
        SQLiteDatabase database = DBHelper.getInstance().getWritableDatabase();
        boolean isSuccess = true;
        try {

            Dao<PhoneContacts, String> profileInfoDao = DBHelper.getInstance().getDao(PhoneContacts.class);
            database.beginTransaction();
            List<PhoneContacts> infoArrayList = profileInfoDao.queryBuilder().query();
            profileInfoDao.delete(infoArrayList);
            for (PhoneContacts profileInfo : phoneContactsList) {
                // Uses the same first-letter rule as staff, built from the contact's name: a
                // leading uppercase A to Z is kept, and anything else becomes "#".
                String pinYin = PinYinUtils.cn2FirstSpell(profileInfo.getName());
                char letter = pinYin.toCharArray()[0];
                if (letter <= 'Z' && letter >= 'A') {
                    String firstLetter = pinYin.substring(0, 1);
                    profileInfo.setFirstLetter(firstLetter);
                } else {
                    profileInfo.setFirstLetter("#");
                }
                profileInfoDao.createOrUpdate(profileInfo);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e1) {
            isSuccess = false;
            e1.printStackTrace();
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return isSuccess;
    }

    /**
     * True when any contact has exactly this phone; the ordering does not change whether a row
     * exists.
     */
    public boolean isExistPhoneContacts(String phone) {
        boolean isSuccess = false;
        try {
            Dao<PhoneContacts, String> phoneContactsDao = DBHelper.getInstance().getDao(PhoneContacts.class);
            QueryBuilder<PhoneContacts, String> queryBuilder = phoneContactsDao.queryBuilder().orderBy("firstLetter", true);
            PhoneContacts contacts = queryBuilder.where().eq("phone", phone).queryForFirst();
            if (contacts != null) {
                isSuccess = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * First contact with exactly this phone, or null when none matches or an exception is caught.
     */
    public PhoneContacts getPhoneContactsByPhone(String phone) {
        PhoneContacts contacts = null;
        try {
            Dao<PhoneContacts, String> phoneContactsDao = DBHelper.getInstance().getDao(PhoneContacts.class);
            QueryBuilder<PhoneContacts, String> queryBuilder = phoneContactsDao.queryBuilder();
            contacts = queryBuilder.where().eq("phone", phone).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contacts;
    }

    /**
     * Returns the matched contact's name, or "" when no contact matches or an exception is caught.
     */
    public String getNameByPhone(String phone) {
        String name = "";
        try {
            Dao<PhoneContacts, String> phoneContactsDao = DBHelper.getInstance().getDao(PhoneContacts.class);
            QueryBuilder<PhoneContacts, String> queryBuilder = phoneContactsDao.queryBuilder();
            PhoneContacts contacts = queryBuilder.where().eq("phone", phone).queryForFirst();
            if (contacts != null) {
                name = contacts.getName();
                LogUtil.i(TAG, "");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Merges rather than replaces: each sale is upserted by id in one transaction, and stored
     * sales not in the list remain.
     */
    public boolean updateSaleOpportunity(List<Sale> saleList) {
        SQLiteDatabase database = DBHelper.getInstance().getWritableDatabase();
        boolean isSuccess = true;
        try {

            Dao<Sale, String> saleDao = DBHelper.getInstance().getDao(Sale.class);
            database.beginTransaction();
            for (Sale sale : saleList) {
                saleDao.createOrUpdate(sale);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e1) {
            isSuccess = false;
            e1.printStackTrace();
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return isSuccess;
    }

    /**
     * Single sale through the batch upsert, in its own transaction.
     */
    public boolean updateSaleSingle(Sale sale) {
        List<Sale> saleList = new ArrayList<>();
        saleList.add(sale);
        return updateSaleOpportunity(saleList);
    }

    /**
     * Looks up the sale by id and deletes it in one transaction; false is returned when any
     * exception is caught.
     */
    public boolean deleteSale(String saleId) {
        SQLiteDatabase database = DBHelper.getInstance().getWritableDatabase();
        boolean isSuccess = true;
        try {

            Dao<Sale, String> saleDao = DBHelper.getInstance().getDao(Sale.class);
            QueryBuilder<Sale, String> queryBuilder = saleDao.queryBuilder();
            database.beginTransaction();
            Sale sale = queryBuilder.where().eq("id", saleId).queryForFirst();
            saleDao.delete(sale);
            database.setTransactionSuccessful();
        } catch (SQLException e1) {
            isSuccess = false;
            e1.printStackTrace();
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return isSuccess;
    }

    public ArrayList<Sale> searchSale(String keyWord) {
        ArrayList<Sale> saleList = new ArrayList<>();
        try {
            Dao<Sale, String> saleDao = DBHelper.getInstance().getDao(Sale.class);
            // Non-deleted sales whose chanceName contains the keyword, bound through SelectArg,
            // ordered by updatedAt from oldest to newest.
            QueryBuilder<Sale, String> queryBuilder = saleDao.queryBuilder().orderBy("updatedAt", true);
            Where<Sale, String> where = queryBuilder.where();
            where.and(where.ne("status", 1), where.like("chanceName", new SelectArg("%" + keyWord + "%")));
            saleList = (ArrayList<Sale>) where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saleList;
    }

}
