/*
 * Holds the string names of analytics events as public static final constants, so that every
 * caller reports an event under the same key. In the shown code, HandlePrivacyUtils passes
 * B_FIRST_SHOW_AGREEMENT to ReportUtils.onEvent with null params. The constants have no behaviour.
 * Renaming a constant is harmless, but editing its string value changes the key the reports are
 * grouped under. Names and values do not always match in form: some values drop the b_ or u_
 * prefix or are spelled differently from the constant name, so search reports by the value, not by
 * the name.
 */
package com.android.utils;

/**
 * 打点常量类
 */
public class BDEventConstants {
    /**
     * 用户打开APP
     */
    public static final String U_START_APP = "u_start_app";

    /**
     * 用户关闭APP
     */
    public static final String U_CLOSE_APP = "u_close_app";

    /**
     * 显示隐私政策弹窗
     */
    public static final String B_POVICY_SHOW = "b_provicy_show";

    /**
     * 用户点击Enter/同意并进入
     */
    public static final String B_CLICK_ENTER = "b_click_enter";

    /**
     * 用户点击暂不使用
     */
    public static final String B_CLICK_CANCEL = "b_click_cancel";

    /**
     * 显示开屏广告
     */
    public static final String B_SHOW_SPLASH = "b_show_splash";

    /**
     * 从web发起调用显示激励视频
     */
    public static final String B_JS_SHOW_REWARD_VIDEOAD = "b_js_show_reward_videoad";

    /**
     * 开始显示激励视频
     */
    public static final String B_SHOW_REWARD_VIDEOAD = "b_show_reward_videoad";

    /**
     * 激励视频广告点击关闭按钮
     */
    public static final String B_REWARD_VIDEOAD_CLOSE = "b_reward_videoad_close";

    /**
     * 激励视频数据加载错误
     */
    public static final String B_REWARD_AD_ERROR = "b_reward_ad_error";

    /**
     * 激励视频广告回调onReward
     */
    public static final String B_REWARD_VIDEOAD_ONREWARD = "b_reward_videoad_onreward";

    /**
     * 激励视频广告回调onShow
     */
    public static final String B_REWARD_VIDEOAD_ONSHOW = "b_reward_videoad_onshow";

    /**
     * The value keeps the b_ prefix and the look_video stem shared by the seven constants after
     * it.
     */
    public static final String B_LOOK_VIDEO_ONLOAD = "b_look_video_onload";

    /**
     * This constant and its 1-suffixed twin below hold different strings, so the tracker counts
     * them as two separate events.
     */
    public static final String B_LOOK_VIDEO_ONADSHOW = "b_look_video_onadshow";

    /**
     * The trailing 1 is part of the key itself, and dropping it would merge these reports with the
     * unsuffixed event.
     */
    public static final String B_LOOK_VIDEO_ONADSHOW1 = "b_look_video_onadshow1";

    /**
     * Pairs with B_LOOK_VIDEO_ONADCLOSE1 below in the same way as the show pair above.
     */
    public static final String B_LOOK_VIDEO_ONADCLOSE = "b_look_video_onadclose";

    /**
     * This is a distinct key from b_look_video_onadclose, so which of the two a caller reports
     * decides where the event is counted.
     */
    public static final String B_LOOK_VIDEO_ONADCLOSE1 = "b_look_video_onadclose1";

    /**
     * The only error key in the look_video group that has no 1-suffixed twin in this class.
     */
    public static final String B_LOOK_VIDEO_ONADERROR = "b_look_video_onaderror";

    /**
     * Differs from b_look_video_onaderror only by the extra word video, so the two events are
     * counted apart.
     */
    public static final String B_LOOK_VIDEO_ONADVIDEOERROR = "b_look_video_onadvideoerror";

    /**
     * Last of the look_video group; the 1 suffix again makes it a key of its own.
     */
    public static final String B_LOOK_VIDEO_ONADVIDEOERROR1 = "b_look_video_onadvideoerror1";

    /**
     * 从web发起调用显示插屏视频
     */
    public static final String B_JS_SHOW_INSERT_AD = "b_js_show_insert_ad";

    /**
     * 发起调用显示插屏视频
     */
    public static final String B_SHOW_INSERT_AD = "b_show_insert_ad";

    /**
     * 插屏视频成功
     */
    public static final String B_SHOW_INSERT_AD_ONRENDERSUCCESS = "b_show_insert_ad_onrendersuccess";

    /**
     * 插屏视频点击
     */
    public static final String B_SHOW_INSERT_AD_CLICK = "b_show_insert_ad_click";

    /**
     * 插屏视频关闭
     */
    public static final String B_SHOW_INSERT_AD_CLOSE = "b_show_insert_ad_close";

    /**
     * 插屏视频完成
     */
    public static final String B_SHOW_INSERT_AD_COMPLETE = "b_show_insert_ad_complete";

    /**
     * 请求了开屏广告
     */
    public static final String B_AD_SPLASHLOAD = "b_ad_splash_load";

    /**
     * 显示了开屏广告
     */
    public static final String B_AD_SPLASH = "b_ad_splash";

    /**
     * 点开屏广告（跳过）
     */
    public static final String B_AD_SPLASH_SKIP = "b_ad_splash_skip";

    /**
     * 开屏广告自动消失
     */
    public static final String B_AD_SPLASH_REMOVE = "b_ad_splash_remove";

    /**
     * 开屏广告报错
     */
    public static final String B_AD_SPLASH_ERROR = "b_ad_splash_error";

    /**
     * 请求banner
     */
    public static final String B_AD_BANNER_LOAD = "b_ad_banner_load";

    /**
     * 显示banner
     */
    public static final String B_AD_BANNER = "b_ad_banner";

    /**
     * banner被移除
     */
    public static final String B_AD_BANNER_ERROR_REMOVE = "b_ad_banner_remove";

    /**
     * banner报错
     */
    public static final String B_AD_BANNER_ERROR = "b_ad_banner_error";

    /**
     * 请求feed
     */
    public static final String B_AD_FEED_LOAD = "b_ad_feed_load";

    /**
     * 显示feed
     */
    public static final String B_AD_FEED = "b_ad_feed";

    /**
     * feed移除
     */
    public static final String B_AD_FEED_REMOVE = "b_ad_feed_remove";

    /**
     * feed广告报错
     */
    public static final String B_AD_FEED_ERROR = "b_ad_feed_error";

    /**
     * The value is the constant name in lower case, keeping the u_ prefix used by the user-side
     * keys around it.
     */
    public static final String U_ON_TOUCH = "u_on_touch";

    /**
     * As with U_ON_TOUCH, the key mirrors the constant name, so a search for either one finds the
     * other.
     */
    public static final String U_SENSOR_EVENT = "u_sensor_event";

    /**
     * 防沉迷登录
     */
    public static final String U_CLICK_ANTIAN_LOGIN = "u_click_antian_login";

    /**
     * 显示通知栏
     */
    public static final String U_SHOW_NOTIFICATION = "u_show_notification";

    /**
     * 点击通知栏
     */
    public static final String U_CLICK_NOTIFICATION = "u_click_notification";

    /**
     * 请求实名认证
     */
    public static final String U_VERIFY_RESULT = "u_verify_result";

    /**
     * 显示登录界面
     */
    public static final String U_SHOW_REGISTER_DIALOG = "u_show_register_dialog";

    /**
     * 用户查看实名认证和防沉迷规则
     */
    public static final String U_WATCH_RULE = "u_watch_rule";

    /**
     * 用户是否认证成功
     */
    public static final String U_IS_VERIFY = "u_is_verify";

    /**
     * 用户不认证成功
     */
    public static final String U_VERIFY_NO = "u_verify_no";

    /**
     * oaid新
     */
    public static final String U_GET_OAID_NEW = "u_get_oaid_new";

    /**
     * smid
     */
    public static final String U_GET_SM_ID = "u_get_sm_id";

    /**
     * smid_label
     */
    public static final String U_GET_SM_LABEL = "u_get_sm_label";

    /**
     * tkid
     */
    public static final String U_GET_TD_ID = "u_get_td_id";

    /**
     * 获取配置成功
     */
    public static final String U_GET_CONFME_SUCCESS = "get_config_success";

    /**
     * 获取配置失败
     */
    public static final String U_GET_CONFME_ERROR = "get_config_error";

    /**
     * 获取广告位ID失败
     */
    public static final String U_GET_SLOT_ID_ERROR = "u_get_slot_id_error";

    /**
     * 获取广告位ID正确
     */
    public static final String U_GET_SLOT_ID_RIGHT = "u_get_slot_id_right";

    /**
     * 用户不给授权（包含： ACCESS_COARSE_LOCATION、ACCESS_FINE_LOCATION、READ_PHONE_STATE）
     */
    public static final String B_DENIED_PERMISSION = "b_denied_permission";

    /**
     * Shares the b_denied prefix with B_DENIED_PERMISSION, so a report filtering on that prefix
     * catches both events.
     */
    public static final String B_DENIED_NEVERASKAGAIN = "b_denied_neveraskagain";

    /**
     * 进入客服
     */
    public static final String B_CLICK_CUSTOMER_SERVICE = "b_click_customer_service";

    /**
     * 拉起游戏
     */
    public static final String B_LAUNCH_APP = "b_launch_app";

    /**
     * 点击帮助中心
     */
    public static final String B_SHOW_HELP_CENTER = "b_show_help_center";

    /**
     * 第一次登录显示隐私协议
     */
    public static final String B_FIRST_SHOW_AGREEMENT = "b_first_show_agreement";

    /**
     * 点击用户协议展示
     */
    public static final String U_CLICK_SHOW_AGREEMENT = "u_click_show_agreement";

    /**
     * 点击隐私政策展示
     */
    public static final String U_CLICK_SHOW_PRIVACY = "u_click_show_privacy";

    /**
     * 查看广告试玩介绍文档
     */
    public static final String B_SHOW_REWARD_AD = "b_show_reward_ad";

    /**
     * 设备信息上报
     */
    public static final String B_DEVICE_INFO_REPORT = "b_device_info_report";

    /**
     * 试玩清单点击清除列表
     */
    public static final String U_CLICK_CLEAN_ITEM = "u_click_clean_item";

    /**
     * 游客登录绑定微信次数
     */
    public static final String TOURISTS_BIND_WECHAT = "tourists_bind_wechat";

   /**
     * 验证码验证结果
     */
    public static final String U_LOGIN_NOTIFY = "u_login_notify";

   /**
     * 接口错误
     */
    public static final String SLS_ERROR = "sls_error";
    /**
     * 上传SLS错误日志
     */
    public static final String REPORT_SLS_ERROR = "report_sls_error";

    /**
     * adb调试状态上报
     */
    public static final String CHEATING_ADB_STATUS = "cheating_adb_status";
    /**
     * 作弊-发光用户
     */
    public static final String CHEATING_USER_STATUS = "cheating_user_status";
    /**
     * sdcard 作弊文件
     */
    public static final String CHEATING_CHECK_FILES = "cheating_check_files";

    /**
     * The value equals the constant name in lower case and carries no b_ or u_ prefix.
     */
    public static final String  CLICK_DAILY_REWARD_DIALOG_VIDEO = "click_daily_reward_dialog_video";

    /**
     * The value omits the AD_ prefix that the constant name starts with.
     */
    public static final String AD_INSTALL_APP_DIALOG_GDT_SHOW = "install_app_dialog_gdt_show";

    /**
     * The value gdt_on_button_click shares no stem with the constant name, so reports list this
     * event only under that string.
     */
    public static final String AD_INSTALL_APP_DIALOG_GDT_CLICK = "gdt_on_button_click";
    /**
     * 页面跳转
     */
    public static final String TO_PAGE = "to_page";

    /**
     * First of three keys sharing the use_mq stem, which groups them together in reports.
     */
    public static final String USE_MQ_TIME = "use_mq_time";

    /**
     * Forms a create and destroy pair with USE_MQ_ON_DESTROY through the matching suffixes.
     */
    public static final String USE_MQ_ON_CREATE = "use_mq_on_create";

    /**
     * Last member of the use_mq group; its value is the constant name in lower case.
     */
    public static final String USE_MQ_ON_DESTROY = "use_mq_on_destroy";

    /**
     * Unlike most keys here, the login-status keys carry no b_ or u_ prefix.
     */
    public static final String ZFB_LOGIN_STATUS = "zfb_login_status";

    /**
     * Shares the _login_status suffix with ZFB_LOGIN_STATUS, so one suffix filter picks up both.
     */
    public static final String WX_LOGIN_STATUS = "wx_login_status";

    /**
     * Begins the wx_login keys; note that WX_LOGIN_REQ below does not store its own name in lower
     * case.
     */
    public static final String WX_LOGIN_PAGE = "wx_login_page";

    /**
     * The value inserts on_ before req, so it is wx_login_on_req rather than the lower-cased
     * constant name.
     */
    public static final String WX_LOGIN_REQ = "wx_login_on_req";

    /**
     * The key wechat_login does not use the wx_login stem of the neighbouring constants.
     */
    public static final String WECHAT_LOGIN = "wechat_login";

    /**
     * The value matches the constant name in lower case.
     */
    public static final String LOGIN_DIALOG_WX_CLICK = "login_dialog_wx_click";

    /**
     * The only key in this class with the p_ prefix.
     */
    public static final String P_SPLASH = "p_splash";
}
