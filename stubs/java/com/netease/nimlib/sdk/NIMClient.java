// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry): NIMClient and the services
// it hands out, working on this device only (there is no remote peer, so nothing is ever received).
// Login: the account/token pair given to init() (the app's saved credentials) or accepted at a first login is
// kept per device; a login with another token for a known account, or with an empty one, fails with 302.
// Messages sent or saved are stored, their status is observed, and each updates its session's recent
// contact (last message, time; unread count for received ones outside the session being viewed); a message saved
// with notify reaches the receive observers like a received one. History is queried page by page from an anchor.
// Messages, recent contacts and the black list are the logged-in account's own, kept in a file of the account's
// (nim_<account>) as the IM service keeps them on the device, so that they outlast a restart of the app.
// User profiles are fetched from the IM server, which the backend stand-in answers (PROFILES_URL), and kept here.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageImpl;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.robot.RobotService;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands out one object per service, all sharing the static login state, stores and observer lists
 * above. Each call does its work at once on the calling thread and returns a future that only
 * posts the stored outcome to the main thread, unlike the SDK, whose calls go to the IM server and
 * finish later. Only fetchUserInfo works on a thread of its own and answers later.
 */
public class NIMClient {

    private static final String PREFS = "nim_accounts";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Context context;
    private static SDKOptions options;
    private static NimStrings strings;
    private static String account = "";
    private static StatusCode status = StatusCode.UNLOGIN;
    private static String chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;

    // the logged-in account's (open), none while logged out; messages is their lock
    private static final List<IMMessage> messages = new ArrayList<IMMessage>();
    private static final Map<String, Recent> recents = new LinkedHashMap<String, Recent>();
    private static final Set<String> blackList = new HashSet<String>();
    private static final Map<String, NimUserInfo> users = new LinkedHashMap<String, NimUserInfo>(); // 本机保存的资料（取自服务器）

    private static final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<Observer<StatusCode>>();
    private static final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<Observer<List<IMMessage>>>();
    private static final List<Observer<IMMessage>> msgStatusObservers = new CopyOnWriteArrayList<Observer<IMMessage>>();
    private static final List<Observer<CustomNotification>> commandObservers = new CopyOnWriteArrayList<Observer<CustomNotification>>();
    private static final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<Observer<List<RecentContact>>>();
    private static final List<Observer<RecentContact>> recentDeletedObservers = new CopyOnWriteArrayList<Observer<RecentContact>>();
    private static final List<Observer<RevokeMsgNotification>> revokeObservers = new CopyOnWriteArrayList<Observer<RevokeMsgNotification>>();

    public static void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        options = sdkOptions;
        if (info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken())) {
            accounts().edit().putString(info.getAccount(), info.getToken()).apply();
            open(info.getAccount());
            // The status becomes LOGINED at once and no status observer is told, whereas the SDK's
            // automatic login runs in the background and reports its progress to online-status
            // observers.
            status = StatusCode.LOGINED; // 自动登录
        }
    }

    public static void updateStrings(NimStrings nimStrings) {
        strings = nimStrings;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        if (options != null) {
            options.statusBarNotificationConfig = config;
        }
    }

    public static StatusCode getStatus() {
        return status;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return (T) AUTH;
        } else if (clazz == AuthServiceObserver.class) {
            return (T) AUTH_OBSERVER;
        } else if (clazz == MsgService.class) {
            return (T) MSG;
        } else if (clazz == MsgServiceObserve.class) {
            return (T) MSG_OBSERVE;
        } else if (clazz == FriendService.class) {
            return (T) FRIEND;
        } else if (clazz == UserService.class) {
            return (T) USER;
        } else if (clazz == RobotService.class) {
            return (T) ROBOT;
        }
        // Any other service type throws here, whereas the SDK also serves others, such as its team
        // and system message services.
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }

    private static SharedPreferences accounts() {
        if (context == null) {
            throw new IllegalStateException("NIMClient.init() was not called");
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** takes up this account's messages, recent contacts and black list as kept on the device ("": none) */
    @SuppressWarnings("unchecked")
    private static void open(String who) {
        synchronized (messages) {
            if (who.equals(account)) {
                return;
            }
            account = who;
            messages.clear();
            recents.clear();
            blackList.clear();
            File file = new File(context.getFilesDir(), "nim_" + who);
            if (who.isEmpty() || !file.exists()) {
                return;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                messages.addAll((List<IMMessage>) in.readObject());
                recents.putAll((Map<String, Recent>) in.readObject());
                blackList.addAll((Set<String>) in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("IM store of " + who, e);
            }
        }
    }

    /** keeps the account's messages, recent contacts and black list on the device, as they now are */
    private static void save() {
        synchronized (messages) {
            if (account.isEmpty()) {
                return;
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), "nim_" + account)))) {
                out.writeObject(messages);
                out.writeObject(recents);
                out.writeObject(blackList);
            } catch (IOException e) {
                throw new IllegalStateException("IM store of " + account, e);
            }
        }
    }

    private static <T> void register(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private static <T> void notify(final List<Observer<T>> list, final T event) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> observer : list) {
                    observer.onEvent(event);
                }
            }
        });
    }

    private static void setStatus(StatusCode code) {
        status = code;
        NIMClient.notify(statusObservers, code);
    }

    // ---------------- futures ----------------

    private static class Result<T> implements AbortableFuture<T> {
        private final T value;
        private final int failCode;
        private boolean aborted;

        Result(T value, int failCode) {
            this.value = value;
            this.failCode = failCode;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (aborted) {
                        return;
                    }
                    if (failCode == ResponseCode.RES_SUCCESS) {
                        callback.onSuccess(value);
                    } else {
                        callback.onFailed(failCode);
                    }
                }
            });
        }

        @Override
        public boolean abort() {
            // Aborting only drops the callback here, because the call has already done its work,
            // whereas the SDK's abort stops a request still in progress.
            aborted = true;
            return true;
        }
    }

    private static <T> Result<T> ok(T value) {
        return new Result<T>(value, ResponseCode.RES_SUCCESS);
    }

    /** a call answered later (from another thread): the callback runs on the main thread once both are there */
    private static class Pending<T> implements InvocationFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private T value;
        private Throwable error;

        synchronized void finish(T value, Throwable error) {
            this.value = value;
            this.error = error;
            done = true;
            deliver();
        }

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            deliver();
        }

        private void deliver() {
            if (!done || callback == null) {
                return;
            }
            final RequestCallback<T> to = callback;
            callback = null;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        to.onException(error);
                    } else {
                        to.onSuccess(value);
                    }
                }
            });
        }
    }

    // ---------------- auth ----------------

    private static final AuthService AUTH = new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                return new Result<LoginInfo>(null, ResponseCode.RES_EUIDPASS);
            }
            // The token is checked only against the one this device first saw for the account, not
            // by the IM server as in the SDK, so any non-empty token is accepted for an account
            // new to this device.
            String known = accounts().getString(info.getAccount(), null);
            if (known != null && !known.equals(info.getToken())) {
                setStatus(StatusCode.PWD_ERROR);
                return new Result<LoginInfo>(null, ResponseCode.RES_EUIDPASS);
            }
            accounts().edit().putString(info.getAccount(), info.getToken()).apply();
            open(info.getAccount());
            setStatus(StatusCode.LOGINED);
            return ok(info);
        }

        @Override
        public void logout() {
            open("");
            setStatus(StatusCode.UNLOGIN);
        }
    };

    private static final AuthServiceObserver AUTH_OBSERVER = new AuthServiceObserver() {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            register(statusObservers, observer, register);
        }
    };

    // ---------------- friends ----------------

    private static final FriendService FRIEND = new FriendService() {
        @Override
        public InvocationFuture<Void> addToBlackList(String account) {
            synchronized (messages) {
                blackList.add(account);
                save();
            }
            return ok(null);
        }

        @Override
        public InvocationFuture<Void> removeFromBlackList(String account) {
            synchronized (messages) {
                blackList.remove(account);
                save();
            }
            return ok(null);
        }

        @Override
        public boolean isInBlackList(String account) {
            synchronized (messages) {
                return blackList.contains(account);
            }
        }
    };

    // ---------------- robots ----------------

    private static final RobotService ROBOT = new RobotService() {
        @Override
        public List<NimRobotInfo> getAllRobots() {
            return new ArrayList<NimRobotInfo>(); // 无服务器, 没有机器人
        }
    };

    // ---------------- users ----------------

    /** the IM server's user profile query: the backend stand-in answers it from the brokers and customers whose IM
     *  accounts the backend hands out (as the real backend registers them, with name and picture, at NetEase) */
    private static final String PROFILES_URL = "http://127.0.0.1:18765/nimserver/user/getUinfos.action";

    private static final UserService USER = new UserService() {
        @Override
        public List<NimUserInfo> getAllUserInfo() {
            synchronized (users) {
                return new ArrayList<NimUserInfo>(users.values());
            }
        }

        @Override
        public InvocationFuture<List<NimUserInfo>> fetchUserInfo(final List<String> accounts) {
            final Pending<List<NimUserInfo>> pending = new Pending<List<NimUserInfo>>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        pending.finish(fetchProfiles(accounts), null);
                    } catch (IOException | RuntimeException e) {
                        // A non-200 answer from the server arrives here as an IOException and so
                        // reaches onException, while the SDK gives a server error code to
                        // onFailed.
                        pending.finish(null, e);
                    }
                }
            }, "nim-user-info").start();
            return pending;
        }
    };

    /** asks the IM server for these accounts' profiles and keeps them on the device (getAllUserInfo) */
    private static List<NimUserInfo> fetchProfiles(List<String> accounts) throws IOException {
        JsonObject query = new JsonObject();
        query.add("accids", new Gson().toJsonTree(accounts));
        HttpURLConnection conn = (HttpURLConnection) new URL(PROFILES_URL).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(query.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            if (conn.getResponseCode() != 200) {
                throw new IOException("IM server: " + conn.getResponseCode());
            }
            Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8);
            JsonObject answer = new Gson().fromJson(in, JsonObject.class);
            in.close();
            List<NimUserInfo> found = new ArrayList<NimUserInfo>();
            for (Map.Entry<String, JsonElement> kind : answer.getAsJsonObject("Data").entrySet()) {
                for (JsonElement e : kind.getValue().getAsJsonArray()) {
                    Profile profile = new Gson().fromJson(e, Profile.class);
                    if (!accounts.contains(profile.accid)) {
                        continue; // an empty query is no filter there: only the accounts asked for
                    }
                    synchronized (users) {
                        // Profiles are kept only in memory, so getAllUserInfo is empty again after
                        // a restart until they are fetched anew, whereas the SDK keeps fetched
                        // profiles in its local database.
                        users.put(profile.accid, profile);
                    }
                    found.add(profile);
                }
            }
            return found;
        } finally {
            conn.disconnect();
        }
    }

    /** a profile as the IM server gives it */
    private static class Profile implements NimUserInfo {
        String accid, name, icon, mobile, ex;

        public String getAccount() { return accid; }

        public String getName() { return name; }

        public String getAvatar() { return icon; }

        public String getMobile() { return mobile; }

        public String getExtension() { return ex; }
    }

    // ---------------- messages ----------------

    private static String key(String contactId, SessionTypeEnum type) {
        return type + "/" + contactId;
    }

    /** stores a message and moves its session's recent contact to it */
    private static void store(IMMessage message, boolean touchRecent) {
        synchronized (messages) {
            if (!messages.contains(message)) {
                messages.add(message);
            }
            if (!touchRecent) {
                save();
                return;
            }
            String key = key(message.getSessionId(), message.getSessionType());
            Recent recent = recents.get(key);
            if (recent == null) {
                recent = new Recent(message.getSessionId(), message.getSessionType());
                recents.put(key, recent);
            }
            recent.last = message;
            boolean counts = message.getDirect() == MsgDirectionEnum.In
                    && (message.getConfig() == null || message.getConfig().enableUnreadCount)
                    && !message.getSessionId().equals(chattingAccount)
                    && !MsgService.MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount);
            if (counts) {
                recent.unread++;
            }
            save();
        }
        notifyRecents();
    }

    private static void notifyRecents() {
        NIMClient.notify(recentObservers, sortedRecents());
    }

    private static List<RecentContact> sortedRecents() {
        List<RecentContact> list;
        synchronized (messages) {
            list = new ArrayList<RecentContact>(recents.values());
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    private static final MsgService MSG = new MsgService() {
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            if (status != StatusCode.LOGINED) {
                message.setStatus(MsgStatusEnum.fail);
                NIMClient.notify(msgStatusObservers, message);
                return new Result<Void>(null, ResponseCode.RES_EXCEPTION);
            }
            message.setFromAccount(account);
            message.setDirect(MsgDirectionEnum.Out);
            // The message goes straight to success with no sending state and reaches no one,
            // whereas the SDK first reports sending and then success or failure once the server
            // answers.
            message.setStatus(MsgStatusEnum.success);
            store(message, true);
            NIMClient.notify(msgStatusObservers, message);
            return ok(null);
        }

        @Override
        public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
            if (status != StatusCode.LOGINED) {
                return new Result<Void>(null, ResponseCode.RES_EXCEPTION);
            }
            notification.setFromAccount(account); // 无远端: 指令不会送达
            return ok(null);
        }

        @Override
        public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
            store(message, notify);
            if (notify) { // 通知界面: 与收到的消息一样交给接收观察者
                NIMClient.notify(receiveObservers, Collections.singletonList(message));
            }
            return ok(null);
        }

        @Override
        public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
            if (message instanceof IMMessageImpl) {
                ((IMMessageImpl) message).setTime(time);
            }
            return saveMessageToLocal(message, notify);
        }

        @Override
        public void updateIMMessage(IMMessage message) {
            store(message, false);
            NIMClient.notify(msgStatusObservers, message);
        }

        @Override
        public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
            List<IMMessage> list = new ArrayList<IMMessage>();
            synchronized (messages) {
                for (IMMessage m : messages) {
                    if (uuids.contains(m.getUuid())) {
                        list.add(m);
                    }
                }
            }
            return list;
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                    int limit, boolean asc) {
            List<IMMessage> session = new ArrayList<IMMessage>();
            synchronized (messages) {
                for (IMMessage m : messages) {
                    if (m.getSessionId().equals(anchor.getSessionId()) && m.getSessionType() == anchor.getSessionType()) {
                        session.add(m);
                    }
                }
            }
            // 按时间排（同一时间按存入的先后），锚点在其中时以它的位置为界
            Collections.sort(session, new Comparator<IMMessage>() {
                @Override
                public int compare(IMMessage a, IMMessage b) {
                    return Long.compare(a.getTime(), b.getTime());
                }
            });
            int at = session.indexOf(anchor);
            if (at < 0) {
                at = 0;
                while (at < session.size() && (anchor.getTime() == 0 || session.get(at).getTime() < anchor.getTime())) {
                    at++;
                }
            }
            List<IMMessage> list = direction == QueryDirectionEnum.QUERY_OLD
                    ? new ArrayList<IMMessage>(session.subList(0, at))
                    : new ArrayList<IMMessage>(session.subList(Math.min(at + 1, session.size()), session.size()));
            // 从锚点起取 limit 条: 向旧取最后几条, 向新取最前几条
            if (list.size() > limit) {
                list = direction == QueryDirectionEnum.QUERY_OLD
                        ? new ArrayList<IMMessage>(list.subList(list.size() - limit, list.size()))
                        : new ArrayList<IMMessage>(list.subList(0, limit));
            }
            if (!asc) {
                Collections.reverse(list);
            }
            return ok(list);
        }

        @Override
        public void clearChattingHistory(String contactId, SessionTypeEnum sessionType) {
            synchronized (messages) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    IMMessage m = messages.get(i);
                    if (m.getSessionId().equals(contactId) && m.getSessionType() == sessionType) {
                        messages.remove(i);
                    }
                }
                save();
            }
        }

        @Override
        public InvocationFuture<Void> deleteRoamingRecentContact(String contactId, SessionTypeEnum sessionType) {
            return ok(null); // 无漫游服务器
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            return ok(sortedRecents());
        }

        @Override
        public List<RecentContact> queryRecentContactsBlock() {
            return sortedRecents();
        }

        @Override
        public void deleteRecentContact2(String contactId, SessionTypeEnum sessionType) {
            Recent removed;
            synchronized (messages) {
                removed = recents.remove(key(contactId, sessionType));
                save();
            }
            if (removed != null) {
                NIMClient.notify(recentDeletedObservers, (RecentContact) removed);
            }
        }

        @Override
        public int getTotalUnreadCount() {
            int total = 0;
            synchronized (messages) {
                for (Recent r : recents.values()) {
                    total += r.unread;
                }
            }
            return total;
        }

        @Override
        public void clearUnreadCount(String contactId, SessionTypeEnum sessionType) {
            synchronized (messages) {
                Recent r = recents.get(key(contactId, sessionType));
                if (r == null || r.unread == 0) {
                    return;
                }
                r.unread = 0;
                save();
            }
            notifyRecents();
        }

        @Override
        public void setChattingAccount(String contactId, SessionTypeEnum sessionType) {
            chattingAccount = contactId == null ? MSG_CHATTING_ACCOUNT_NONE : contactId;
            if (!MSG_CHATTING_ACCOUNT_NONE.equals(chattingAccount) && !MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)) {
                clearUnreadCount(contactId, sessionType);
            }
        }
    };

    private static final MsgServiceObserve MSG_OBSERVE = new MsgServiceObserve() {
        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            register(receiveObservers, observer, register);
        }

        @Override
        public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
            register(msgStatusObservers, observer, register);
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            register(commandObservers, observer, register);
        }

        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            register(recentObservers, observer, register);
        }

        @Override
        public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
            register(recentDeletedObservers, observer, register);
        }

        @Override
        public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
            register(revokeObservers, observer, register);
        }
    };

    private static class Recent implements RecentContact, Serializable {
        final String contactId;
        final SessionTypeEnum sessionType;
        IMMessage last;
        int unread;
        Map<String, Object> extension;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        public String getContactId() { return contactId; }

        public String getFromAccount() { return last.getFromAccount(); }

        public SessionTypeEnum getSessionType() { return sessionType; }

        public String getRecentMessageId() { return last.getUuid(); }

        public MsgTypeEnum getMsgType() { return last.getMsgType(); }

        public MsgStatusEnum getMsgStatus() { return last.getStatus(); }

        public int getUnreadCount() { return unread; }

        public String getContent() { return last.getContent(); }

        public long getTime() { return last.getTime(); }

        public MsgAttachment getAttachment() { return last.getAttachment(); }

        public Map<String, Object> getExtension() { return extension; }

        public void setExtension(Map<String, Object> extension) { this.extension = extension; }
    }
}
