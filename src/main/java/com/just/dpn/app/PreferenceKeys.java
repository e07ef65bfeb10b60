/*
 * String constants for preference keys. Field names and values differ in places:
 * onlineRepairIsWaitKey holds online_repait_is_wait and peripheryClassificationDataKey holds
 * periphery_class_ification_data. Search by value as well as by name, because changing a value
 * makes every reader use a different key.
 */
package com.just.dpn.app;

public class PreferenceKeys {


    public static final String jsonStrTypeKey = "JSON_STR_TYPE";

    public static final String onlineRepairIsWaitKey = "online_repait_is_wait";

    public static final String onlineRepairFilterDataKey = "online_repait_filter_data";

    public static final String selectAccountSetUserInfoKey = "select_account_set_user_info";


    public static final String selectAccountSetFilterDataKey = "select_account_set_filter_data";


    public static final String paymentSummaryDetailWaitStepOneKey = "payment_summary_detail_wait_step_one";


    public static final String paymentSummaryDetailWaitStepTwoKey = "payment_summary_detail_wait_step_two";


    public static final String peripheryFilterDataKey = "periphery_filter_data";
    public static final String peripheryTypesKey = "periphery_types";

    public static final String peripheryClassificationDataKey = "periphery_class_ification_data";


}
