/*
 * Turns a server-supplied ConfigBean into an AppConfig that holds the XMPP host, domain and timing
 * values, the TCP port, feature switches and upload/download URLs. Callers get a fresh instance
 * from initConfig on each call; nothing is cached here. As a side effect, initConfig also sets the
 * receipt flag on BaseApplication's companion, which is global state. The static constants give
 * the package id and the receiver class name without any instance.
 */
package com.chat.mimessage;

import com.chat.mimessage.base.BaseApplication;
import com.chat.mimessage.bean.ConfigBean;
import com.chat.mimessage.broadcast.MyBroadcastReceiver;

public class AppConfig {

    public static final String apiKey = "YOUR_API_KEY";
    public static final String sPackageName = BuildConfig.APPLICATION_ID;
    /**
     * Taken from the class reference rather than written as text, so it follows the class if it is
     * renamed or moved.
     */
    public static final String myBroadcastReceiverClass = MyBroadcastReceiver.class.getName();


    public String XMPPHost;
    public String XMPPDomain;
    /**
     * initConfig never assigns this, so every instance keeps 5222.
     */
    public int mXMPPPort = 5222;
    public int tcpPort;
    public int xmppPingTime;
    public int XMPPTimeOut;
    /**
     * This is a boxed Boolean, so it is null on a bare instance; initConfig always sets it to true
     * or false.
     */
    public Boolean isOpenOnlineStatus;
    public boolean isOpenRegister;
    public boolean isOpenSMSCode;
    public int registerInviteCode;
    public String downloadUrl;
    public String ossDownloadUrl;
    public String ossUploadUrl;
    public String uploadUrl;
    public String h5Url;
    public String webChatUrl;
    public String website;


    public static AppConfig initConfig(ConfigBean configBean) {
        AppConfig config = new AppConfig();
        // parseInt throws NumberFormatException on a null or non-numeric string, so no config is
        // built and the receipt flag below is not set.
        config.tcpPort = Integer.parseInt(configBean.getTcpPort());
        // Receipts are on only for exactly 1; a value of 2 gives false.
        BaseApplication.Companion.setIS_OPEN_RECEIPT(configBean.isOpenReceipt() == 1);
        // Any value whose string form is not "0" counts as open, so 1 or 2 both give true.
        config.isOpenRegister = !"0".equals(String.valueOf(configBean.isOpenRegister()));
        // This is the reverse default: only a string form of exactly "1" enables it, so 2 gives
        // false.
        config.isOpenSMSCode = "1".equals(String.valueOf(configBean.isOpenSMSCode()));
        config.registerInviteCode = configBean.getNeedRegditCode();
        config.XMPPHost = configBean.getXMPPHost();
        config.XMPPDomain = configBean.getXMPPDomain();
        config.xmppPingTime = configBean.getXmppPingTime();
        config.XMPPTimeOut = configBean.getXMPPTimeout();

        config.downloadUrl = configBean.getDownloadUrl();
        config.ossUploadUrl = configBean.getOssUploadUrl();
        config.ossDownloadUrl = configBean.getOssDownloadUrl();
        config.uploadUrl = configBean.getUploadUrl();
        config.h5Url = configBean.getH5Url();
        config.webChatUrl = configBean.getWebChatUrl();
        config.website = configBean.getWebsite();
        // Calling intValue() means a null value throws NullPointerException here, after the global
        // receipt flag has already been changed.
        if (configBean.isOpenOnlineStatus().intValue() == 1) {
            config.isOpenOnlineStatus = true;
        } else {
            config.isOpenOnlineStatus = false;
        }
        return config;
    }


}
