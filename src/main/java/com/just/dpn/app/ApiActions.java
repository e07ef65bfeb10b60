/*
 * Declares the string identifiers of the app's server actions and one lookup table, AUTH_FLAGS,
 * that pairs most of them with AppConstants.FLAG_ON ("1") or FLAG_OFF ("0"). The map is a static
 * HashMap filled once in the static block when the class is first initialised, so reads see every
 * entry without any setup call. Of the 44 action constants, 38 are put in the map: 10 with
 * FLAG_OFF and 28 with FLAG_ON. The other six have no entry, and HashMap.get returns null for them
 * rather than either flag.
 */
package com.just.dpn.app;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口
 */
public class ApiActions {

    /**
     * The three payment-flow actions declared here each map to FLAG_ON in AUTH_FLAGS.
     */
    public static final String CHARGED_DETAIL = "app01_charged_detail"; //app01_charged_detail 缴费详细
    public static final String PAY_APPLY = "app01_pay_apply"; //app01_pay_apply 缴费申请
    public static final String COLLECTION_LIST = "app01_collection_list"; //app01_collection_list 缴费收银台列表

    /**
     * All three complaint actions map to FLAG_ON.
     */
    public static final String COMPLAINT_ADD = "app01_complaint_add"; //app01_complaint_add 投诉申请
    public static final String COMPLAINT_LIST = "app01_complaint_list"; //app01_complaint_list 投诉列表
    public static final String COMPLAINT_FEEDBACK = "app01_complaint_feedback"; //app01_complaint_feedback 投诉反馈

    /**
     * ADVICE_ADD maps to FLAG_ON, while COMMUNICATE_ADD on the next line is one of the six actions
     * with no AUTH_FLAGS entry.
     */
    public static final String ADVICE_ADD = "app01_advice_add"; //app01_advice_add 建议添加
public static final String COMMUNICATE_ADD = "app01_communicate_add"; //app01_communicate_add 沟通添加

    /**
     * ADVICE_LIST maps to FLAG_ON; COMMUNICATE_LIST has no entry in AUTH_FLAGS.
     */
    public static final String ADVICE_LIST = "app01_advice_list"; //app01_advice_list 建议列表
public static final String COMMUNICATE_LIST = "app01_communicate_list"; //app01_communicate_list 沟通列表

    /**
     * PRAISE_ADD maps to FLAG_ON; ADVICE_PRAISE_ADD, like ADVICE_PRAISE_LIST below, has no entry,
     * so a lookup for either returns null.
     */
    public static final String PRAISE_ADD = "app01_praise_add"; //app01_praise_add 表扬添加
    public static final String ADVICE_PRAISE_ADD = "app01_advice_praise_add"; //app01_advice_praise_add 建议表扬添加

    public static final String PRAISE_LIST = "app01_praise_list"; //app01_praise_list 表扬列表
    public static final String ADVICE_PRAISE_LIST = "app01_advice_praise_list"; //app01_advice_praise_list 建议表扬列表

    /**
     * The notice and both merchant actions map to FLAG_ON.
     */
    public static final String NOTICE_LIST = "app01_notice_list"; //app01_notice_list 公告列表
    public static final String MERCHANTS_LIST = "app01_merchants_list"; //app01_merchants_list 周边商家列表
    public static final String MERCHANTS_PRAISE = "app01_merchants_praise"; //app01_merchants_praise 周边商家点赞

    /**
     * REPAIR_CONTENT_LIST has no AUTH_FLAGS entry, while BASECFG and CAROUSEL_PICS map to
     * FLAG_OFF.
     */
    public static final String REPAIR_CONTENT_LIST = "app01_repair_content_list"; //app01_repair_content_list 报修项目单选
    public static final String BASECFG = "app01_basecfg"; //app01_basecfg 系统基本配置查询
    public static final String CAROUSEL_PICS = "app01_carousel_pics"; //app01_carousel_pics 轮播图片列表

    /**
     * These three actions map to FLAG_OFF; DEVICE_ADD below has no entry at all.
     */
    public static final String SMS_VCODE = "app01_sms_vcode"; //app01_sms_vcode 短信验证码
    public static final String CHECK_UPDATE = "app01_checkupdate"; //app01_checkupdate 版本更新
    public static final String SYNC_MERCHANTS_TYPE = "app01_syn_merchants_type"; //app01_syn_merchants_type 周边商家类别列表

    public static final String DEVICE_ADD = "app01_device_add"; //app01_device_add 设备号新增

    /**
     * All five user actions from here to USER_ACCOUNT_SET map to FLAG_OFF; from MEMBERS_LIST
     * onward, every action that is mapped uses FLAG_ON.
     */
    public static final String USER_REG = "app01_user_reg"; //app01_user_reg 用户注册
    public static final String USER_LOGIN = "app01_user_login"; //app01_user_login 用户登录
    public static final String UPDATE_PWD = "app01_update_pwd"; //app01_update_pwd 修改密码
    public static final String FIND_PWD = "app01_find_pwd"; //app01_find_pwd 找回密码
    public static final String USER_ACCOUNT_SET = "app01_user_account_set"; //app01_user_account_set 用户账套查询

    public static final String MEMBERS_LIST = "app01_members_list"; //app01_members_list 亲属帐号列表
    public static final String MEMBERS_ADD = "app01_members_add"; //app01_members_add 亲属帐号申请
    /**
     * MEMBER_DEL is put into AUTH_FLAGS last, after all the other member entries, with FLAG_ON.
     */
    public static final String MEMBER_DEL = "app01_member_del"; //app01_member_del
    public static final String MEMBER_ACCOUNTSET_DEL = "app01_member_accountset_del"; //app01_member_accountset_del  亲属帐号 房屋帐套删除
    public static final String CUSTOMER_HOTLINE = "app01_customer_hotline"; //app01_customer_hotline 客服热线

    public static final String MEMBER_ACCOUNTSET_ADD= "app01_member_accountset_add"; //app01_member_accountset_add 亲属帐号 房屋帐套新增

    public static final String USERINFO_UPDATE = "app01_userinfo_update"; //app01_userinfo_update 用户信息修改
    public static final String USER_PROPERTY = "app01_user_property"; //app01_user_property 用户房屋

    public static final String REPAIR_ADD = "app01_repair_add"; //app01_repair_add
    public static final String REPAIR_LIST = "app01_repair_list"; //app01_repair_list 报修申请列表
    public static final String REPAIR_FEEDBACK = "app01_repair_feedback"; //app01_repair_feedback 报修反馈

    // 收缴费
    public static final String CHARGING_LIST = "app01_charging_list"; //app01_charging_list 账单列表
    public static final String CHARGING_SUMMARY = "app01_charging_summary"; //app01_charging_summary 账单汇总
    public static final String CHARGING_DETAIL = "app01_charging_detail"; //app01_charging_detail 账单明细

    public static final String CHARGED_LIST = "app01_charged_list"; //app01_charged_list 缴费列表

    /**
     * Key is an action string from this class, value is AppConstants.FLAG_ON or FLAG_OFF; the map
     * is public and mutable, so an entry added or replaced at run time changes what every later
     * lookup sees.
     */
    public static final Map<String, String> AUTH_FLAGS = new HashMap<>();

    static {
        // Every key put here is distinct, so no entry overwrites another, and the result of a
        // lookup does not depend on where its put sits in this block.
        AUTH_FLAGS.put(ApiActions.BASECFG, AppConstants.FLAG_OFF);
        AUTH_FLAGS.put(ApiActions.CAROUSEL_PICS,
                AppConstants.FLAG_OFF);
        AUTH_FLAGS.put(ApiActions.SMS_VCODE, AppConstants.FLAG_OFF);
        AUTH_FLAGS.put(ApiActions.CHECK_UPDATE, AppConstants.FLAG_OFF);
        AUTH_FLAGS.put(ApiActions.SYNC_MERCHANTS_TYPE,
                AppConstants.FLAG_OFF);
        AUTH_FLAGS.put(ApiActions.USER_REG, AppConstants.FLAG_OFF);
        AUTH_FLAGS.put(ApiActions.USER_LOGIN, AppConstants.FLAG_OFF);
        AUTH_FLAGS.put(ApiActions.UPDATE_PWD, AppConstants.FLAG_OFF);
        AUTH_FLAGS.put(ApiActions.FIND_PWD, AppConstants.FLAG_OFF);
        AUTH_FLAGS.put(ApiActions.USER_ACCOUNT_SET,
                AppConstants.FLAG_OFF);
        AUTH_FLAGS.put(ApiActions.MEMBERS_LIST, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.MEMBERS_ADD, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.MEMBER_ACCOUNTSET_DEL, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.CUSTOMER_HOTLINE, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.MEMBER_ACCOUNTSET_ADD, AppConstants.FLAG_ON);

        AUTH_FLAGS.put(ApiActions.USERINFO_UPDATE, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.USER_PROPERTY, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.REPAIR_ADD, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.REPAIR_LIST, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.REPAIR_FEEDBACK, AppConstants.FLAG_ON);

        AUTH_FLAGS.put(ApiActions.CHARGING_LIST, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.CHARGING_SUMMARY, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.CHARGING_DETAIL, AppConstants.FLAG_ON);

        AUTH_FLAGS.put(ApiActions.CHARGED_LIST, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.CHARGED_DETAIL, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.PAY_APPLY, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.COLLECTION_LIST, AppConstants.FLAG_ON);

        AUTH_FLAGS.put(ApiActions.COMPLAINT_ADD, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.COMPLAINT_LIST, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.COMPLAINT_FEEDBACK, AppConstants.FLAG_ON);

        AUTH_FLAGS.put(ApiActions.ADVICE_ADD, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.ADVICE_LIST, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.PRAISE_ADD, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.PRAISE_LIST, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.NOTICE_LIST, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.MERCHANTS_LIST, AppConstants.FLAG_ON);
        AUTH_FLAGS.put(ApiActions.MERCHANTS_PRAISE, AppConstants.FLAG_ON);

        AUTH_FLAGS.put(ApiActions.MEMBER_DEL, AppConstants.FLAG_ON);
    }
}
