package com.chat.mimessage.im;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.mimessage.AppConfig;
import com.chat.mimessage.R;
import com.chat.mimessage.bean.ConfigBean;
import com.chat.mimessage.broadcast.CardcastUiUpdateUtil;
import com.chat.mimessage.broadcast.MsgBroadcast;
import com.chat.mimessage.cache.UserCache;
import com.chat.mimessage.db.bean.Friend;
import com.chat.mimessage.db.bean.User;
import com.chat.mimessage.db.dao.ChatMessageDao;
import com.chat.mimessage.db.dao.FriendDao;
import com.chat.mimessage.db.dao.NewFriendDao;
import com.chat.mimessage.db.dao.UserDao;
import com.chat.mimessage.event.ChannelTools;
import com.chat.mimessage.im.entity.ChatMessage;
import com.chat.mimessage.im.entity.MucRoom;
import com.chat.mimessage.im.entity.NewFriendMessage;
import com.chat.mimessage.im.util.MessageUtil;
import com.chat.mimessage.livedatabus.LiveDataBus;
import com.chat.mimessage.livedatabus.event.MessageSendStatue;
import com.chat.mimessage.net.RetrofitClient;
import com.chat.mimessage.net.service.CommonService;
import com.chat.mimessage.viewmodel.IMViewModel;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 即时通讯核心：持有服务端配置和 XMPP 连接（用户 userId@XMPPDomain，密码为 access token）。
 * A message body is the message's JSON: type chat for a one-to-one message, groupchat (to
 * roomJid@muc.domain) for a room's, normal for a friend-system message. Connection state: 1
 * connecting, 2 connected, 0 not connected, shown by IMViewModel.mLoginState.
 */
public class CoreManager {
    /** The new-friends list state (NewFriendAdapter) of a received friend-system message, by type. */
    private static final Map<Integer, Integer> RECEIVED_STATE = Map.of(500, 11, 501, 13, 505, 17, 507, 19, 508, 21, 509, 24);
    private static CoreManager instance;

    private final Context context;
    private final CoreStatusListener listener;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    public AppConfig config;
    public IMViewModel imViewModel;
    private XMPPTCPConnection connection;
    private String userId;

    public CoreManager(Context context, CoreStatusListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        if (instance != null) instance.logout(); // one connection, of the latest start
        instance = this;
    }

    public static CoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoreManager(context, null);
        }
        return instance;
    }

    public void saveConfigBean(ConfigBean configBean) {
        config = AppConfig.initConfig(configBean);
        if (listener != null) {
            listener.onCoreReady();
        }
    }

    /** Connects as the stored login, if there is one. */
    public void login() {
        String token = UserCache.INSTANCE.getUserAccessToken(context);
        if (!token.isEmpty()) connect(UserCache.INSTANCE.getUserId(context), token);
    }

    /** Replaces the connection by one of the user; a dropped connection reconnects by itself. */
    public void connect(String userId, String accessToken) {
        this.userId = userId;
        executor.execute(() -> {
            if (connection != null) connection.disconnect();
            try {
                connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                        .setXmppDomain(config.XMPPDomain).setHost(config.XMPPHost).setPort(config.mXMPPPort)
                        .setUsernameAndPassword(userId, accessToken)
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                        .addEnabledSaslMechanism("PLAIN").build());
                connection.addConnectionListener(new ConnectionListener() {
                    public void connecting(XMPPConnection c) {
                        setLoginState(1);
                    }

                    public void authenticated(XMPPConnection c, boolean resumed) {
                        setLoginState(2);
                    }

                    public void connectionClosed() {
                        setLoginState(0);
                    }

                    public void connectionClosedOnError(Exception e) {
                        setLoginState(0);
                    }
                });
                connection.addSyncStanzaListener(this::receive, StanzaTypeFilter.MESSAGE); // one after the other, as they arrive
                ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
                connection.connect().login();
            } catch (Exception e) {
                setLoginState(0);
            }
        });
    }

    /** Closes the connection, which then stays closed. */
    public void logout() {
        executor.execute(() -> {
            if (connection != null) connection.disconnect();
            connection = null;
        });
    }

    private void setLoginState(int state) {
        if (imViewModel != null) imViewModel.getMLoginState().postValue(state);
    }

    /** Sends a chat message; its messageState becomes 1 (sent) or 2 (failed). */
    public void sendChatMessage(ChatMessage message, boolean isGroup) {
        executor.execute(() -> {
            int state = send(message.getToUserId(), isGroup ? Message.Type.groupchat : Message.Type.chat,
                    message.getPacketId(), message.toJsonString()) ? 1 : 2;
            message.setMessageState(state);
            ChatMessageDao.getInstance().updateMessageState(userId, message.getToUserId(), message.getPacketId(), state);
            LiveDataBus.getInstance().with("messageObserver").postValue(new MessageSendStatue(message.getPacketId(), state));
        });
    }

    /** Sends a friend-system message, then posts it on channel 12289 (sent) or 12290 (failed). */
    public void sendNewFriendMessage(NewFriendMessage message) {
        executor.execute(() -> {
            JSONObject body = (JSONObject) JSON.toJSON(message);
            User me = UserDao.getInstance().getUserByUserId(userId);
            if (me != null) body.put("nickName", me.getNickName()); // the addressee's row names me
            boolean sent = send(message.getUserId(), Message.Type.normal, message.getPacketId(), body.toJSONString());
            ChannelTools.INSTANCE.postChannel(sent ? 12289 : 12290, message);
        });
    }

    private boolean send(String to, Message.Type type, String packetId, String body) {
        if (connection == null || !connection.isAuthenticated()) return false;
        try {
            connection.sendStanza(StanzaBuilder.buildMessage(packetId)
                    .to(JidCreate.entityBareFrom(address(to, type))).ofType(type).setBody(body).build());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private String address(String id, Message.Type type) {
        return id + (type == Message.Type.groupchat ? "@muc." : "@") + config.XMPPDomain;
    }

    /** Leaves the room: its messages stop coming. */
    public void exitMucChat(String roomJid) {
        executor.execute(() -> {
            if (connection == null || !connection.isAuthenticated()) return;
            try {
                connection.sendStanza(connection.getStanzaFactory().buildPresenceStanza().ofType(Presence.Type.unavailable)
                        .to(JidCreate.from(address(roomJid, Message.Type.groupchat) + "/" + userId)).build());
            } catch (Exception ignored) {
                // not connected: nothing to leave
            }
        });
    }

    private void receive(Stanza stanza) {
        Message message = (Message) stanza;
        if (message.getBody() == null) return;
        if (message.getType() == Message.Type.normal) {
            receive(JSON.parseObject(message.getBody(), NewFriendMessage.class));
        } else {
            receive(new ChatMessage(message.getBody()), message.getType() == Message.Type.groupchat);
        }
    }

    /** Stores the message in its conversation, announces it, and adds it to the open chat. */
    private void receive(ChatMessage message, boolean isGroup) {
        String chatId = isGroup ? message.getToUserId() : message.getFromUserId();
        message.setMySend(false);
        message.setGroup(isGroup);
        Friend known = FriendDao.getInstance().getFriend(userId, chatId);
        if (isGroup && (known == null || known.getRoomId() == null)) syncRooms(); // a room I was added to
        if (FriendDao.getInstance().getFriend(userId, chatId) == null) {
            Friend friend = new Friend();
            friend.setOwnerId(userId);
            friend.setUserId(chatId);
            friend.setNickName(isGroup ? message.getToUserName() : message.getFromUserName());
            friend.setRoomFlag(isGroup ? 1 : 0);
            FriendDao.getInstance().createOrUpdateFriend(friend);
        }
        if (message.getType() == 10 && ChatMessageDao.getInstance().findMsgById(userId, chatId, message.getContent()) != null) {
            // a withdrawal: content is the withdrawn message, which becomes the tip in place
            ChatMessageDao.getInstance().updateMessageBack(userId, chatId, message.getContent(), message.getFromUserName());
            context.sendBroadcast(new Intent("com.chat.mimessageMSG_BACK").putExtra("packetId", message.getContent()));
            return;
        } else if (MessageUtil.INSTANCE.isWithdrawNotice(message)) { // the withdrawn message is not held: the notice is the tip
            message.setContent(message.getFromUserName() + context.getString(R.string.already_with_draw));
        }
        if (!ChatMessageDao.getInstance().saveNewSingleChatMessage(userId, chatId, message)) return;
        if (imViewModel != null && chatId.equals(imViewModel.getMCurrentChatId())) FriendDao.getInstance().markUserMessageRead(userId, chatId); // read in the open chat
        if (imViewModel != null) main.post(() -> {
            if (chatId.equals(imViewModel.getMCurrentChatId())) imViewModel.addMsgAndNotifyChatPage(message);
        });
        MsgBroadcast.broadcastMsgNumReset(context);
        MsgBroadcast.broadcastMsgUiUpdate(context);
    }

    /** Saves my rooms from the server: their ids, and my role and mute in each. */
    private void syncRooms() {
        try {
            List<MucRoom> rooms = RetrofitClient.INSTANCE.create(CommonService.class).getUserRooms(Map.of()).execute().body().getData();
            if (rooms != null) FriendDao.getInstance().saveRooms(userId, rooms);
        } catch (Exception e) {
            // the server is not reachable now: the room is kept as the message names it
        }
    }

    /** Keeps the sender's message in my new-friends list; 501 (agree) and 508 (add) make us friends. */
    private void receive(NewFriendMessage message) {
        message.setUserId(message.getOwnerId());
        message.setOwnerId(userId);
        message.setState(RECEIVED_STATE.getOrDefault(message.getType(), 0));
        NewFriendDao.getInstance().createOrUpdateNewFriend(message);
        if (message.getType() == 501 || message.getType() == 508) {
            NewFriendDao.getInstance().ascensionNewFriend(message, 2);
            CardcastUiUpdateUtil.broadcastUpdateUi(context);
        }
        ListenerManager.getInstance().notifyNewFriend(userId, message, false);
    }
}
