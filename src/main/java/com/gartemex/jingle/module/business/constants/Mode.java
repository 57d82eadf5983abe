/*
 * Defines the event types that tag business events, pairing each constant with a fixed string key
 * and mapping keys back to constants. The keys are collected once, when the enum class
 * initializes, into a sorted static map that toIndexes builds from values(). getMode then answers
 * every lookup from that map. Lookup goes by the string key, not the constant name:
 * COMMOM_CONFERENCE_LIST is found under common_conference_list. WORKS_LIST_TODAY is found only
 * under works_list_TODAY, with its capital letters, because keys compare case-sensitively.
 */
package com.gartemex.jingle.module.business.constants;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * 事件类型
 */ 

public enum Mode {

    /**
     * 用户
     */
    USERS("users"),
    /**
     * 用户预登陆
     */
    USERS_PRELOGIN("users_prelogin"),
    /**
     * 用户修改密码
     */
    USERS_UPDATE_PWD("users_update_pwd"),
    /**
     * 重置密码
     */
    USERS_RESETER_PWD("users_reset_pwd"),
    /**
     * 注册租户用户
     */
    USERS_REGISTER_TENANT_USER("users_register_tenant_user"),
    /**
     * 注册新的租户
     */
    USERS_REGISTER_NEW_TENANT("users_register_new_tenant"),
    /**
     * 获取租户
     */
    USERS_GET_TENANTS("users_get_tenants"),
    /**
     * 客户
     */
    CONSUMER("consumer"),
    /**
     * 跟进客户列表
     */
    CONSUMER_LIST("consumer_list"),
    /**
     * 跟进客户详情
     */
    CONSUMER_DETAIL("consumer_detail"),
    /**
     * 跟进客户搜索
     */
    CONSUMER_SEARCH("consumer_search"),
    /**
     * 公海客户搜索
     */
    CONSUMER_POOL_SEARCH("consumer_pool_search"),
    /**
     * 联系人
     */
    CONTACT("contact"),
    /**
     * 联系人搜索
     */
    CONTACT_SEARCH("contact_search"),
    /**
     * 商机
     */
    DEAL("deal"),
    /**
     * 商机搜索
     */
    DEAL_SEARCH("deal_search"),
    /**
     * 商机获取列表
     */
    DEAL_LIST("deal_list"),
    /**
     * 商机详情
     */
    DEAL_DETAIL("deal_detail"),
    /**
     * 商机编辑
     */
    DEAL_UPDATE("deal_update"),
    /**
     * 商机删除
     */
    DEAL_DELETE("deal_delete"),
    /**
     * 商机创建
     */
    DEAL_CREATE("deal_create"),
    /**
     * 销售
     */
    SALE("sale"),
    /**
     * 销售搜索
     */
    SALE_SEARCH("sale_search"),
    /**
     * 日程
     */
    WORK("work"),
    /**
     * 日程列表
     */
    WORK_LIST("work_list"),
    /**
     * 日程详情
     */
    WORK_DETAIL("work_detail"),
    /**
     * 日程更新
     */
    WORK_UPDATE("work_update"),
    /**
     * 召开会议
     */
    WORK_CONFERENCE("work_conference"),
    /**
     * 日程搜索
     */
    WORK_SEARCH("work_search"),
    /**
     * 日志
     */
    WORKS("works"),
    /**
     * 日志列表
     */
    WORKS_LIST("works_list"),
    /**
     * 创建日志
     */
    WORKS_CREATE("works_create"),
    /**
     * 日志详情
     */
    WORKS_DETAIL("works_detail"),
    /**
     * 日志删除
     */
    WORKS_DELETE("works_delete"),
    /**
     * 点赞
     */
    WORKS_PRAISE("works_praise"),
    /**
     * 取消该日志赞过
     */
    WORKS_CANCEL_PRAISE("works_cancel_praise"),
    /**
     * 评论
     */
    WORKS_COMMENT("works_comment"),
    /**
     * 获取日志可见用户范围
     */
    WORKS_RANGES("works_ranges"),
    /**
     * 标记为已读
     */
    WORKS_READ("works_read"),
    /**
     * 获取当前日志剩余提醒
     */
    WORKS_REMIND("works_remind"),
    /**
     * 获取未读日志数
     */
    WORKS_REMIND_COUNT("works_remind_count"),
    /**
     * 获取今日日志
     */
    WORKS_LIST_TODAY("works_list_TODAY"),
    /**
     * 常用会议
     */
    COMMON_CONFERENCE("common_conference"),
    /**
     * 获取常用会议列表
     */
    COMMOM_CONFERENCE_LIST("common_conference_list"),
    /**
     * 创建常用会议
     */
    COMMON_CONFERENCE_CREATE("common_conference_create"),
    /**
     * 常用会议详情
     */
    COMMON_CONFERENCE_DETAIL("common_conference_detail"),
    /**
     * 删除常用会议
     */
    COMMON_CONFERENCE_DELETE("common_conference_delete"),
    /**
     * 编辑常用会议
     */
    COMMON_CONFERENCE_UPDATE("common_conference_update"),
    /**
     * 通话记录
     */
    CALL("call"),
    /**
     * 搜索通话记录
     */
    CALL_SEARCH("call_search"),
    /**
     * 会议
     */
    CONFERENCE("conference"),
    /**
     * 云端回拨
     */
    CONFERENCE_START_CALLBACK("conference_start_callback"),
    /**
     * 即时呼叫
     */
    CONFERENCE_START_CALL("conference_start_call"),
    /**
     * 手机回拨
     */
    CONFERENCE_DIAL_CALLBACK("conference_dial_callback"),
    /**
     * 手机回电
     */
    CONFERENCE_DIAL_CALL("conference_dial_call"),
    /**
     * 补呼该次会议中拒绝呼叫的号码
     */
    CONFERENCE_REDIAL("conference_redial"),
    /**
     * 获取未接通的与会者列表
     */
    CONFERENCE_REDIALS("conference_redials"),
    /**
     * 会议详情
     */
    CONFERENCE_INFO("conference_info"),
    /**
     * 查询会议状态
     */
    CONFERENCE_EXIST("conference_exist"),
    /**
     * 禁音某一位
     */
    CONFERENCE_MUTE("conference_mute"),
    /**
     * 取消静音
     */
    CONFERENCE_UNMUTE("conference_unmute"),
    /**
     * 永久禁音
     */
    CONFERENCE_TMUTE("conference_tmute"),
    /**
     * 踢人
     */
    CONFERENCE_KICK("conference_kick"),
    /**
     * 退出
     */
    CONFERENCE_QUIT("conference_quit"),
    /**
     * 结束会议
     */
    CONFERENCE_FINISH("conference_finish"),
    /**
     * 主持人
     */
    CONFERENCE_MODERATOR("conference_moderator"),
    /**
     * 群消息
     */
    CONFERENCE_MESSAGE("conference_message"),
    /**
     * 请求该次会议录音
     */
    CONFERENCE_RECORD("conference_record"),
    /**
     * 获取该次会议的录音
     */
    CONFERENCE_GET_RECORD("conference_get_record"),
    /**
     * 工作人员
     */
    STAFF("staff"),
    /**
     * 工作人员搜索
     */
    STAFF_SEARCH("staff_search"),
    /**
     * 获取公司组织结构
     */
    STAFF_COMPANY_STRUCTURE("staff_company_structure"),
    /**
     * 获取用户分组
     */
    GROUP_LIST("group_list"),
    /**
     * 创建，编辑，详情，删除中获取当前筛选的员工
     */
    COMMON_SCREEN_USERS("common_screen_users"),
    /**
     * 筛选界面
     */
    COMMON_SCREENING("common_screening"),
    /**
     * 销售线索
     */
    SALECLUE("saleclue"),
    /**
     * 创建销售线索
     */
    SALE_CLUE_CREATE("sale_clue_create"),
    /**
     * 销售线索列表
     */
    SALE_CLUE_LIST("sale_clue_list"),
    /**
     * 销售线索详情
     */
    SALE_CLUE_DETAIL("sale_clue_detail"),
    /**
     * 销售线索进展列表
     */
    SALE_CLUE_RECORD("sale_clue_record"),
    /**
     * 销售线索上传录音
     */
    SALE_CLUE_RECORD_UPLOAD("sale_clue_record_upload"),
    /**
     * 销售线索编辑
     */
    SALE_CLUE_UPDATE("sale_clue_update"),
    /**
     * 销售线索删除
     */
    SALE_CLUE_DELETE("sale_clue_delete"),
    /**
     * 转为顾客
     */
    SALE_CLUE_CONSUMER("sale_clue_consumer"),
    /**
     * 销售线索搜索
     */
    SALE_CLUE_SEARCH("sale_clue_search"),

    /**
     * 线索池
     */
    CLUE_POOL("clue_pool"),
    /**
     * 线索池搜索
     */
    CLUE_POOL_SEARCH("clue_pool_search"),

    /**
     * 营销:任务
     */
    MARKETING("marketing"),
    /**
     * 营销:任务列表
     */
    MARKETING_TASKS("marketing_tasks"),

    /**
     * 营销：营销线索列表
     */
    CLUE_LIST("clue_list"),
    /**
     * 营销：营销线索详情
     */
    CLUE_DETAIL("clue_detail"),
    /**
     * 营销：营销线索编辑
     */
    CLUE_UPDATE("clue_update"),
    /**
     * 营销：线索转顾客
     */
    CLUE_CUSTOMER("clue_customer"),
    /**
     * 营销：通话记录
     */
    CLUE_RECORD("clue_record"),
    /**
     * 营销：立即呼叫
     */
    CLUE_CALL("clue_call"),
    /**
     * 营销：转为意向线索
     */
    CLUE_RECORD_CONVERT("clue_record_convert");


    /**
     * 索引
     */
    private String value;

    /**
     * 带索引的枚举类型
     *
     * @param index 索引值不能为空
     */
    Mode(String index) {
        // Stores the key as given, with no check here. A null key is rejected later, when
        // toIndexes builds the lookup map during class initialization.
        this.value = index;
    }

    /**
     * 获取枚举类型的索引值
     */
    public String getValue() {
        // Returns the key passed to the constructor, e.g. "deal_list" for DEAL_LIST. toIndexes
        // uses this same string as the map key, so getMode(DEAL_LIST.getValue()) gives back
        // DEAL_LIST.
        return this.value;
    }

    /**
     * 将索引值转为枚举类型
     *
     * @param value 索引值
     * @return 枚举类型
     */
    public Mode getMode(String value) {
        // Reads the shared static map, so any constant can answer for any key:
        // DEAL.getMode("deal_list") yields DEAL_LIST. An unknown key returns null. A TreeMap with
        // natural ordering cannot compare null, so passing null throws NullPointerException.
        return map.get(value);
    }

    /**
     * Built once during class initialization. values() can be called here because Java initializes
     * enum constants before later static fields, so every constructor has already stored its key.
     */
    private static final Map<String, Mode> map = toIndexes(values());

    /**
     * 将枚举类型转为索引
     *
     * @param values 枚举类型对应的数组
     * @return 枚举类型的索引Map
     */
    static Map<String, Mode> toIndexes(Mode[] values) {
        // TreeMap keeps the keys in string order and matches them exactly, including case.
        Map<String, Mode> map = new TreeMap<>();
        // Walks the constants in declaration order. If two constants shared a key, put would keep
        // the later one and the earlier constant could no longer be found, so each key must stay
        // unique.
        for (Mode e : values) {
            String s = e.getValue();
            // A null key stops map construction. Because this runs inside static initialization,
            // the RuntimeException surfaces as ExceptionInInitializerError and the enum cannot be
            // used at all.
            if (s == null) {
                // The class name comes from the array's component type, Mode here. The message
                // therefore names the enum, but not the constant that has the null key.
                Log.e("IndexEnum",
                        String.format("枚举类%s的String索引不允许为空", values.getClass().getComponentType().getName()));
                throw new RuntimeException(
                        String.format("枚举类%s的String索引不允许为空", values.getClass().getComponentType().getName()));
            }
            map.put(s, e);
        }
        // Returns the filled map, which the private static field then holds. Within this class
        // only getMode reads it afterwards.
        return map;
    }

}
