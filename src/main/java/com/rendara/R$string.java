/*
 * Groups named int constants in a final class with a private constructor, so the class only holds
 * values that other code reads by name. Each field is static final and set from a literal, so the
 * compiler copies the value into every class that reads it. A changed value therefore takes effect
 * in those classes only after they are recompiled.
 */
package com.rendara;

public final class R$string {
    /**
     * Fields appear in alphabetical order of name, and their values rise in the same order; Java
     * rejects two fields with the same name.
     */
    public static final int act = 2131755036;
    public static final int action_pause = 2131755038;
    public static final int action_stop = 2131755039;
    public static final int app_inited = 2131755043;
    public static final int app_language = 2131755044;
    public static final int cache_api_hosts = 2131755057;
    public static final int cache_data_hosts = 2131755058;
    public static final int cache_img_urls = 2131755059;
    public static final int cache_spec_api_hosts = 2131755060;
    public static final int cache_vod_hosts = 2131755061;
    public static final int contact_key = 2131755070;
    public static final int dns_auto = 2131755117;
    public static final int dns_started = 2131755118;
    public static final int err_503 = 2131755126;
    public static final int feedback = 2131755145;
    public static final int feedback_bad = 2131755146;
    public static final int feedback_ok = 2131755147;
    public static final int feedback_start_tips = 2131755148;
    public static final int google_translation_def_simplified_chinese_lang = 2131755154;
    public static final int google_translation_def_traditional_chinese_lang = 2131755156;
    public static final int http_headers_userid = 2131755182;
    public static final int http_headers_usertoken = 2131755183;
    public static final int http_headers_xapikey = 2131755184;
    public static final int net_bad = 2131755256;
    public static final int no_act_tips = 2131755259;
    public static final int not_set = 2131755261;
    public static final int notice_duration = 2131755262;
    public static final int notice_text = 2131755263;
    public static final int notification_channel_default = 2131755264;
    public static final int notification_channel_default_description = 2131755265;
    public static final int notification_channel_hiddenicon = 2131755266;
    public static final int notification_channel_hiddenicon_description = 2131755267;
    public static final int pay_success = 2131755274;
    public static final int self_check_update_tips = 2131755310;
    public static final int uaddr = 2131755380;
    public static final int uip = 2131755381;

    /**
     * The private constructor stops callers from creating instances; the class is used only
     * through its static fields.
     */
    private R$string() {
    }
}
