/*
 * Persists app settings and cached values in SharedPreferences. Most values live in a preferences
 * file named by the same string as the entry key. Some methods take a Context and others always
 * use the application object; both reach the same files, because preferences files belong to the
 * app. Writes use apply, which updates the in-memory copy at once and writes to disk in the
 * background, so a get right after a set already sees the new value.
 */
package unnamed;

import android.content.Context;

import com.app.StarsChinaTvApplication;

public final class SharedPreferencesUtils {
    private static final String TAG = "SharedPreferencesUtils";
    /**
     * These key strings are what is stored on the device; changing one makes values saved under
     * the old string unreachable, because lookups match the exact string.
     */
    private static final String barrageSwitchKey = "barrage_switch_view";
    private static final String barrageNumberKey = "barrage_number";
    private static final String commentDraftIdPrefix = "key_comment_draft_id_";
    private static final String danmakuShowSwitchKey = "key_danmaku_show_switch";
    private static final String adRateResponseKey = "ad_rate_response_bean";
    /**
     * 视频屏幕显示的，高度，
     */
    private static final String displayHeightKey = "key_display_height";
    /**
     * 视频屏幕显示的，宽度，
     */
    private static final String displayWidthKey = "key_display_width";
    private static final String danmakuColorKey = "key_danmaku_color";

    private static final String installTimeKey = "key_intall_time";
    private static final String usedTimeKey = "key_used_time";
    private static final String aliPacketUsedTimeKey = "key_alipacket_used_time";
    private static final String markedKey = "key_marked";

    private static final String userSessionIdKey = "user_session_id";
    private static final String userTokenKey = "user_token";
    private static final String userUnauthenticatedKey = "user_unauthenticated";
    private static final String showMenuInfoKey = "key_showmenu_info";
    private static final String hideMenuInfoKey = "key_hidemenu_info";

    private static final String mobileDownloadKey = "key_mobile_download";
    private static final String adInfoBeanKey = "ad_info_bean";
    private static final String serverNameKey = "key_server_name";
    private static final String showServerKey = "key_show_server";
    private static final String upgradeVersionKey = "key_upgrate_version";
    private static final String waitTimeKey = "key_wait_time";
    private static final String changshiTipTimeKey = "key_changshi_tip_time";
    /**
     * 实际上差额（单位毫秒）。
     */
    private static final String extraMilsKey = "key_extra_mils";
    private static final String redPacketTitleKey = "key_red_packet_title";
    private static final String outsideNetIpKey = "outside_net_ip";
    private static final String mobileTrafficAlarmKey = "is_mobile_traffic_alarm";
    private static final String mobileTrafficTipTimeKey = "mobile_traffic_tip_time";
    private static final String macAddressKey = "address_mac";
    private static final String definitionKey = "key_definition";
    private static final String phoneKey = "keyphone";
    private static final String phoneMonthlyKey = "keyphone_monthly";
    private static final String phoneChangshiKey = "keyphone_changshi";
    private static final String unicomOrderInfoKey = "unicom_order_info";
    private static final String unicomMonthlyOrderInfoKey = "key_unicom_monthly_order_info";
    private static final String unicomChangShiInfoKey = "key_unicom_chang_shi_info";
    private static final String unicomFreeFlowKey = "key_unicom_free_flow";
    private static final String unicomDialogShowKey = "key_unicom_dialog_show";
    private static final String imeiKey = "key_imei";
    private static final String bdPackageInfoKey = "key_bd_package_info";
    private static final String duplicateBdPackageInfoKey = "key_bd_package_info";
    private static final String netIpKey = "key_net_ip";

    public static final SharedPreferencesUtils instance = new SharedPreferencesUtils();

    private SharedPreferencesUtils() {
    }

    /**
     * 缓存显示高度
     */
    public final void setDisplayHeight(Context context, int height) {
        context.getSharedPreferences(displayHeightKey, Context.MODE_PRIVATE)
                .edit()
                .putInt(displayHeightKey, height)
                .apply();
    }

    /**
     * 缓存显示宽度
     */
    public final void setDisplayWidth(Context context, int width) {
        // The width goes into the file named by displayHeightKey, next to the height, under its
        // own displayWidthKey entry, so a reader has to open that file to find it.
        context.getSharedPreferences(displayHeightKey, Context.MODE_PRIVATE)
                .edit()
                .putInt(displayWidthKey, width)
                .apply();
    }

    /**
     * 缓存 安装时间
     */
    public final void setInstallTime(Context context, long time) {
        context.getSharedPreferences(installTimeKey, Context.MODE_PRIVATE)
                .edit()
                .putLong(installTimeKey, time)
                .apply();
    }

    /**
     * 取出缓存 安装时间
     */
    public final long getInstallTime(Context context) {
        // Returns 0 until setInstallTime has been called, so callers see 0 before any install time
        // is stored.
        return context.getSharedPreferences(installTimeKey, Context.MODE_PRIVATE)
                .getLong(installTimeKey, 0);
    }

    /**
     * 缓存 使用时间
     */
    public final void setUsedTime(Context context, long time) {
        context.getSharedPreferences(usedTimeKey, Context.MODE_PRIVATE)
                .edit()
                .putLong(usedTimeKey, time)
                .apply();
    }

    /**
     * 取出缓存 使用时间
     */
    public final long getUsedTime(Context context) {
        // Returns 0 before the first setUsedTime call.
        return context.getSharedPreferences(usedTimeKey, Context.MODE_PRIVATE)
                .getLong(usedTimeKey, 0);
    }

    /**
     * 缓存标记状态
     */
    public final void setMarked(Context context, boolean marked) {
        context.getSharedPreferences(markedKey, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(markedKey, marked)
                .apply();
    }

    /**
     * 获取标记状态
     */
    public final boolean isMarked(Context context) {
        // Returns false until setMarked(true) has run.
        return context.getSharedPreferences(markedKey, Context.MODE_PRIVATE).getBoolean(markedKey, false);
    }

    /**
     * 获取seek
     */
    public final int getSeekPosition(Context context, String key) {
        // Reads a per-key int from the VOD_SEEKPOS file. When nothing is stored under that key it
        // returns -1, which keeps that case apart from a real position of 0.
        return context.getSharedPreferences("VOD_SEEKPOS", Context.MODE_PRIVATE)
                .getInt(key, -1);
    }

    /**
     * Under SharedPreferences.Editor rules, putting a null string removes the entry, so
     * getUserToken then returns the empty default.
     */
    public final void setUserToken(String token) {
        StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(userTokenKey,
                Context.MODE_PRIVATE).edit()
                .putString(userTokenKey, token)
                .apply();
    }

    public final String getUserToken() {
        return StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(userTokenKey, Context.MODE_PRIVATE).getString(userTokenKey, "");
    }

    public final void setShowMenuInfo(Context context, String showJsonList) {
        // The string is stored as given, and getShowMenuInfo returns an empty string until this
        // has run.
        context.getSharedPreferences(showMenuInfoKey, Context.MODE_PRIVATE)
                .edit()
                .putString(showMenuInfoKey, showJsonList)
                .apply();
    }

    public final String getShowMenuInfo(Context context) {
        return context.getSharedPreferences(showMenuInfoKey, Context.MODE_PRIVATE).getString(showMenuInfoKey, "");
    }

    /**
     * 设置移动网络可下载 true 可以下载 false 不可下载
     */
    public final void setMobileDownload(boolean flag) {

        // getAppContext returns the same application object that the other methods fetch directly,
        // so this writes to the same file that isMobileDownload reads.
        getAppContext().getSharedPreferences(mobileDownloadKey, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(mobileDownloadKey, flag)
                .apply();
    }

    public final Context getAppContext() {
        return StarsChinaTvApplication.Companion.getApplication();
    }

    /**
     * 用户是否可以在移动网络下可以下载，默认，不可下载
     */
    public final boolean isMobileDownload() {
        // The default is false, so downloads over the mobile network stay off until
        // setMobileDownload(true) is called.
        return StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(mobileDownloadKey, Context.MODE_PRIVATE).getBoolean(mobileDownloadKey, false);
    }

    public final void setServerName(String serverName) {
        // serverName, showServer and upgradeVersion each keep one value. Their string getters
        // return an empty string when nothing is set, and isShowServer returns false.
        StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(serverNameKey, Context.MODE_PRIVATE).edit()
                .putString(serverNameKey, serverName).apply();
    }

    public final String getServerName() {
        return StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(serverNameKey, Context.MODE_PRIVATE).getString(serverNameKey, "");
    }

    public final void setShowServer(boolean flag) {
        StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(showServerKey, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(showServerKey, flag)
                .apply();
    }

    public final boolean isShowServer() {
        return StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(showServerKey, Context.MODE_PRIVATE).getBoolean(showServerKey, false);
    }

    public final void setUpgradeVersion(String version) {
        StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(upgradeVersionKey, Context.MODE_PRIVATE).edit()
                .putString(upgradeVersionKey, version)
                .apply();
    }

    public final String getUpgradeVersion() {
        return StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(upgradeVersionKey, Context.MODE_PRIVATE).getString(upgradeVersionKey, "");
    }


    public final void setExtraMils(long extraTimeMils) {
        // The value is stored as a raw long in milliseconds, and getExtraMils reads it back with 0
        // as the default.
        StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(extraMilsKey, Context.MODE_PRIVATE).edit()
                .putLong(extraMilsKey, extraTimeMils)
                .apply();
    }

    public final long getExtraMils() {
        return StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(extraMilsKey, Context.MODE_PRIVATE).getLong(extraMilsKey, 0);
    }

    public final void setOutsideNetIp(String value) {
        // A null value is skipped rather than stored, so null cannot clear an IP that was saved
        // earlier.
        if (value != null) {
            StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(outsideNetIpKey, Context.MODE_PRIVATE)
                    .edit()
                    .putString(outsideNetIpKey, value)
                    .apply();
        }
    }

    public final void setMobileTrafficAlarm(Boolean value) {
        // A null Boolean is skipped, which keeps the earlier choice; any other value is unboxed
        // into putBoolean.
        if (value != null) {
            StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(mobileTrafficAlarmKey, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(mobileTrafficAlarmKey, value)
                    .apply();
        }
    }

    public final boolean isMobileTrafficAlarm() {
        // 默认都需要提醒
        return StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(mobileTrafficAlarmKey, Context.MODE_PRIVATE).getBoolean(mobileTrafficAlarmKey, true);
    }

    public final void setMobileTrafficTipTime(long value) {
        // Stores a raw long, and getMobileTrafficTipTime returns 0 before the first call.
        StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(mobileTrafficTipTimeKey, Context.MODE_PRIVATE).edit()
                .putLong(mobileTrafficTipTimeKey, value)
                .apply();
    }

    public final long getMobileTrafficTipTime() {
        return StarsChinaTvApplication.Companion.getApplication().getSharedPreferences(mobileTrafficTipTimeKey, Context.MODE_PRIVATE).getLong(mobileTrafficTipTimeKey, 0);
    }
}
