/*
 * Collects the app's shared constants into nested holder classes grouped by use: broadcast
 * actions, keys for saving page state, request codes, request parameter names, on/off flag values,
 * storage file names, cache keys and push types. Nothing here computes or holds state; every field
 * is a static final literal that other code reads directly. FLAG_ON and FLAG_OFF are the values
 * ApiActions.AUTH_FLAGS stores. Several groups reuse the same literal under different names, so it
 * is the values, not the names, that decide whether two keys collide.
 */
package com.just.dpn.app;

/**
 * 常量
 */
public class AppConstants {

    /**
     * 应用名称常量
     */
    public static final class AppName {
        public static final String NAME = "JUST";
    }

    /**
     * 应用内广播常量
     */
    public static final class Broadcasts {
        /**
         * Each broadcast action below is a distinct string, so a receiver filtering on one of them
         * does not receive the others.
         */
        public static final String PUSH_MESSAGE_ACTION = "com.just.dpm.push.message";

        public static final String LOGIN_SUCCESS_ACTION = "com.just.dpm.login.success";

        public static final String PUSH_WORKSHEET_ACTION = "com.just.dpm.push.WORKSHEET";

        public static final String PUSH_PATROL_ACTION = "com.just.dpm.push.PATROL";
    }

    /**
     * 界面请求参数 Key
     */
    public static class PageStateKeys {

        /**
         * Page-state keys are plain strings; two keys address the same saved value only when their
         * strings are equal, so each value here must stay unique within whatever bundle or store
         * the keys share.
         */
        public static final String ONLINE_REPAIR_WAIT_DATAJ = "online_repair_wait_dataj";
        public static final String ONLINE_REPAIR_COMPLETE_DATAJ = "online_repair_complete_dataj";
        public static final String ONLINE_REPAIR_FILTER_WAIT = "online_repair_filter_condition_wait";
        public static final String ONLINE_REPAIR_FILTER_COMPLETE = "online_repair_filter_condition_complete";
        public static final String ONLINE_REPAIR_TAB_INDEX = "online_repair_tab_index";
        public static final String COMMUNITY_DYNAMIC_TAB_INDEX = "community_dynamic_tab_index";

        public static final String PAYMENT_SUMMARY_STEP1_DATAJ = "payment_summary_detail_complete_step1dataj";
        public static final String PAYMENT_SUMMARY_LAST_MONTH = "payment_summary_detail_complete_lastmonth";
        public static final String PAYMENT_SUMMARY_COMPLETE_DATAJ = "payment_summary_detail_complete_dataj";
        public static final String PAYMENT_SUMMARY_SELECTED_ITEM = "payment_summary_selected_item";
        public static final String PAYMENT_SUMMARY_WAIT_SELECTED_ITEM = "payment_summary_detail_wait_selected_item";

        public static final String OWNER_COMPLAINTS_ADDRESS = "owner_complaints_add_address"; //业主投诉添加 地址
        public static final String OWNER_COMPLAINTS_NAME = "owner_complaints_add_name"; //业主投诉添加 用户名
        public static final String OWNER_COMPLAINTS_TEL = "owner_complaints_add_tel"; //业主投诉添加 用户电话
        public static final String OWNER_COMPLAINTS_CONTENT = "owner_complaints_add_content"; //业主投诉添加 投诉内容
        public static final String OWNER_COMPLAINTS_PICTURES = "owner_complaints_add_picture_list"; //业主投诉添加 照片列表

        /**
         * String keys are case sensitive, so this value and OWNER_RECOMMENDATIONS_CONTENT on the
         * next line name two different entries even though they differ only in the case of the
         * last word.
         */
        public static final String OWNER_RECOMMENDATIONS_CONTENT_UPPER = "owner_recommendations_add_CONTENT"; //业主建议添加 内容(大写)
        public static final String OWNER_RECOMMENDATIONS_CONTENT = "owner_recommendations_add_content"; //业主建议添加 内容
        public static final String OWNER_RECOMMENDATIONS_IMAGES = "owner_recommendations_add_images"; //业主建议添加 图片
        public static final String OWNERS_PRAISE_ADDRESS = "owners_praise_add_address"; //业主表扬添加 地址
        public static final String OWNERS_PRAISE_CONTENT = "owners_praise_add_content"; //业主表扬添加 内容
        public static final String OWNERS_PRAISE_IMAGE = "owners_praise_add_image"; //业主表扬添加 图片
        public static final String KNOWLEDGE_REGULATIONS_INDEX = "knowledge_regulations_index"; //知识法规 索引

        public static final String PERIPHERY_CLASSIFICATION = "periphery_classification"; //周边 分类
        public static final String PERIPHERY_CLASSIFICATION_SELECTED = "periphery_classification_selected_list";
        public static final String PERIPHERY_CLASSIFICATION_UNSELECTED = "periphery_classification_unselect_list";

        public static final String SATISFACTION = "satisfaction";
        /**
         * LOGIN_ACCOUNT and LOGIN_PASSWORD here hold the same strings as CacheKeys.LOGIN_ACCOUNT
         * and CacheKeys.LOGIN_PASSWORD, so the two pairs address the same entries whenever they
         * are used against one store.
         */
        public static final String LOGIN_ACCOUNT = "login_account";
        public static final String LOGIN_PASSWORD = "login_password";
        public static final String LOGIN_PASSWORD_TRANSFORM_METHOD = "login_password_trans_for_mation_method";
        public static final String LOGIN_REMEMBER_PASSWORD_FLAG = "login_password_remember_password_flag"; //记住密码标识

        public static final String MAIN_MENU_INDEX = "main_menu_index";

        /**
         * The registration and forgotten-password groups run in parallel, with phone number,
         * verification code, security code, a password transform method and a millisecond value
         * under separate prefixes; the forgotten-password group adds an entered-password key and a
         * second transform-method key.
         */
        public static final String REGISTERED_PHONE_NUMBER = "registered_phone_number";
        public static final String REGISTERED_VERIFICATION_CODE = "registered_verification_code";
        public static final String REGISTERED_SECURITY_CODE = "registered_security_code";
        public static final String REGISTERED_PASSWORD_TRANSFORM_METHOD = "registered_password_trans_for_mation_method";
        public static final String REGISTERED_MILLIS = "registered_millis";

        public static final String FORGET_PASSWORD_PHONE_NUMBER = "forget_password__phone_number";
        public static final String FORGET_PASSWORD_VERIFICATION_CODE = "forget_password_verification_code";
        public static final String FORGET_PASSWORD_SECURITY_CODE = "forget_password_security_code";
        public static final String FORGET_PASSWORD_ENTER_PASSWORD = "forget_password_enter_password";
        public static final String FORGET_SECURITY_PASSWORD_TRANSFORM_METHOD = "forget_security_password_trans_for_mation_method";
        public static final String FORGET_ENTER_PASSWORD_TRANSFORM_METHOD = "forget_enter_password_trans_for_mation_method";
        public static final String FORGET_PASSWORD_CURRENT_MILLIS = "forget_password_current_millis";

        public static final String ONLINE_REPAIR_ADD_HOUSE_NUMBER = "online_repair_add_house_number";
        public static final String ONLINE_REPAIR_ADD_BOOK_TIME = "online_repair_add_book_time";
        public static final String ONLINE_REPAIR_ADD_SERVICE_TYPE = "online_repair_add_service_type";
        public static final String ONLINE_REPAIR_ADD_EMERGENCY_LEVEL = "online_repair_add_emergency_level";
        public static final String ONLINE_REPAIR_ADD_WARRANTY_CONTENT = "online_repair_add_warranty_content";
        public static final String ONLINE_REPAIR_ADD_PICTURES = "online_repair_add_picture_list";
        public static final String ONLINE_REPAIR_WAIT_INFO = "online_repair_wait_info";
        public static final String ONLINE_REPAIR_COMPLETE_INFO = "online_repair_complete_info";
    }

    public static class RequestCodes {

        /**
         * Values 1 to 9 are followed by 0x10 to 0x14, which are 16 to 20 in decimal, so each
         * constant's name gives its value and codes 10 to 15 are not defined. Every value is
         * distinct, which lets a result handler tell requests apart by code alone.
         */
        public static final int REQUEST_CODE_1 = 0x1;
        public static final int REQUEST_CODE_2 = 0x2;
        public static final int REQUEST_CODE_3 = 0x3;
        public static final int REQUEST_CODE_4 = 0x4;
        public static final int REQUEST_CODE_5 = 0x5;
        public static final int REQUEST_CODE_6 = 0x6;
        public static final int REQUEST_CODE_7 = 0x7;
        public static final int REQUEST_CODE_8 = 0x8;
        public static final int REQUEST_CODE_9 = 0x9;
        public static final int REQUEST_CODE_16 = 0x10;
        public static final int REQUEST_CODE_17 = 0x11;
        public static final int REQUEST_CODE_18 = 0x12;
        public static final int REQUEST_CODE_19 = 0x13;
        public static final int REQUEST_CODE_20 = 0x14;
    }

    /** 请求参数名 */
    public static class RequestParams {
        /**
         * Parameter names are spelled exactly as given, mixing camel case (uId, userNumber) with
         * underscores (account_set_code), so any lookup must use these constants rather than a
         * retyped form.
         */
        public static final String USER_ID = "uId";
        public static final String USER_NUMBER= "userNumber";
        public static final String TOKEN = "token";
        public static final String ACCOUNT_SET_CODE = "account_set_code";
        public static final String REPAIR_CONTENT = "repaircontent";
    }

    /**
     * These are the values ApiActions.AUTH_FLAGS stores; Toggle below repeats the same two
     * strings, so an equals check between a FLAG_ value and the Toggle value of the same meaning
     * succeeds.
     */
    public static final String FLAG_ON = "1";
    public static final String FLAG_OFF = "0";

    public static final class Toggle {
        public static final String ON = "1";
        public static final String OFF = "0";
    }

    /**
     * 应用软件文件存储常量
     */
    public static final class PrefsFiles {
        public static final String INFO = "prefs_info";
        public static final String LOCATION = "prefs_location";
        public static final String BASECFG = "basecfg";
        public static final String PUSH = "push";
        public static final String LOGIN = "login";
        public static final String TMP = "PREFS_TMP";
    }

    /** 配置保存的 Key */
    public static final class CacheKeys {
        public static final String LOGIN_ACCOUNT = "login_account";
        public static final String LOGIN_PASSWORD = "login_password";

        /**
         * The stored key is always the literal value, so changing one of these strings means data
         * saved under the old text is no longer found.
         */
        public static final String BASECFG_UPDATE_TIME = "app01_basecfg_update_time";
        public static final String MERCHANTS_TYPE_UPDATE_TIME = "app01_merchants_type_update_time";

        /**
         * The stored key is the value, spelled golbl, not the constant name; readers and writers
         * must both go through these constants for their entries to match.
         */
        public static final String GLOBAL_USER_DATA = "golbl_data_user"; //用户信息
        public static final String GLOBAL_ACCOUNT = "golbl_account";
        public static final String GLOBAL_PASSWORD = "golbl_password";

        /**
         * The five PUSH_ keys pair one-to-one with the PushType values REPAIR, COMPLAINT, ADVICE,
         * PRAISE and COLLECTION below; PushType.LOGIN_SUCCESS has no matching key here.
         */
        public static final String PUSH_REPAIR = "push_repair"; //在线报修请求标识
        public static final String PUSH_COMPLAINT = "push_complaint";//投诉申请请求标识
        public static final String PUSH_ADVICE = "push_advice";//建议申请请求标识
        public static final String PUSH_PRAISE = "push_praise";//表扬申请请求标识
        public static final String PUSH_COLLECTION = "push_collection";//缴费申请请求标识

        public static final String HEAD_PORTRAIT = "head_portrait";

        public static final String BANNER_IMAGE_JSON = "banner_image_json";
    }

    /** 推送类型 */
    public static final class PushType {
        public static final String LOGIN_SUCCESS = "login_success"; //推送登录成功
        public static final String REPAIR = "repair"; //在线报修
        public static final String COMPLAINT = "complaint"; //投诉申请
        public static final String ADVICE = "advice"; //建议申请
        public static final String PRAISE = "praise"; //表扬申请
        public static final String COLLECTION = "collection"; //缴费申请
    }


    /**
     * Declares no members, so it carries no data.
     */
    public static final class Empty {
    }
}
