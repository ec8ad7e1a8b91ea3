package com.chat.mimessage.db.bean;

import com.chat.mimessage.bean.PrivacySetting;

/**
 * A user as the server sends it. status 2 means already a friend; userType 2 is a system account.
 */
public class User {

    private String userId;
    private String nickName;
    private String account;
    private int status;
    private int userType;
    private Friends friends;
    private PrivacySetting settings;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public Friends getFriends() {
        return friends;
    }

    public void setFriends(Friends friends) {
        this.friends = friends;
    }

    public PrivacySetting getSettings() {
        return settings;
    }

    public void setSettings(PrivacySetting settings) {
        this.settings = settings;
    }
    /** The relation between this user and the login user. */
    public static class Friends {
        /** 1 when this user is on the other side's blacklist. */
        private int isBeenBlack;

        public int getIsBeenBlack() {
            return isBeenBlack;
        }

        public void setIsBeenBlack(int isBeenBlack) {
            this.isBeenBlack = isBeenBlack;
        }
    }
}
