/*
 * Holds a user's account, VIP, gold and check-in data. fromUser fills it from an RspUser reply.
 * The code, tokens, ids, mobile, avatar and nickname also have setters, while the VIP, gold and
 * check-in values can only be read here.
 */
package unnamed;

import com.app.service.response.RspUser;

/**
 * A signed-in user as the user endpoints return it.
 */
public class LoginResult {
    /**
     * The reply's error code, copied even when the reply carries no user.
     */
    private int errCode;
    private String token;
    /**
     * fromUser never sets this field, so it stays null until setAccessToken is called.
     */
    private String accessToken;
    private String userId;
    private String openId;
    private String mobile;
    private String avatar;
    private String nickname;
    /**
     * With no setter here, this and the fields below get their values only from fromUser.
     */
    private int vipType;
    private String expireDate;
    private int gold;
    private int checkinDays;
    private String lastCheckin;
    private int todayGold;

    /**
     * Copies the reply's code and user; a reply without data gives only the code.
     */
    public static LoginResult fromUser(RspUser user) {
        LoginResult result = new LoginResult();
        result.errCode = user.getErr_code();
        RspUser.DataBean data = user.getData();
        // Without data, every int except errCode stays 0 and every string stays null; for example,
        // gold reads 0 and token reads null.
        if (data != null) {
            result.token = data.getToken();
            result.userId = data.getUser_id();
            result.openId = data.getOpen_id();
            result.mobile = data.getMobile();
            result.avatar = data.getAvatar();
            result.nickname = data.getNickname();
            result.vipType = data.getVip_type();
            result.expireDate = data.getExpire_date();
            result.gold = data.getGold();
            result.checkinDays = data.getCheckin_days();
            result.lastCheckin = data.getLast_checkin();
            result.todayGold = data.getToday_gold();
        }
        return result;
    }

    public int getErrCode() { return errCode; }
    public void setErrCode(int errCode) { this.errCode = errCode; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getVipType() { return vipType; }
    public String getExpireDate() { return expireDate; }
    public int getGold() { return gold; }
    public int getCheckinDays() { return checkinDays; }
    public String getLastCheckin() { return lastCheckin; }
    public int getTodayGold() { return todayGold; }
}
