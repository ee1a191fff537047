/*
 * Singleton that manages the live socket: it chooses a server, connects, watches a heartbeat
 * timer, reconnects, and passes events and messages to weakly held listeners. connect() pings
 * every server at once, and the first ping to finish picks the host. SocketReceiver turns client
 * callbacks into messages for SocketHandler on the main looper, so listener calls and reconnect
 * decisions run there. Any received frame restarts a 12 s heartbeat timer; when it expires, the
 * socket is dropped and reconnected. A close schedules a reconnect check after 5 s, which runs
 * only while autoReconnect is true.
 */
package com.zenratro.fblive.net.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenratro.fblive.model.ServerInfo;
import com.zenratro.fblive.network.NetworkUtils;
import com.zenratro.fblive.network.PingTask;
import com.zenratro.fblive.session.AutoLoginManager;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.socket.LiveSocketManager;
import com.zenratro.fblive.socket.SocketCallback;
import com.zenratro.fblive.util.AppLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketManager {

    private static SocketManager instance;
    private List<WeakReference<MessageListener>> messageListeners;
    private List<WeakReference<EventListener>> eventListeners;
    private ServerInfo currentServer;
    /**
     * Gates both the delayed reconnect check and the reconnect after a heartbeat timeout.
     * setAutoReconnect(false) is what stops the retry loop.
     */
    private boolean autoReconnect = true;
    LiveSocketManager socketClient;

    private SocketManager() {
        socketCallback = new SocketReceiver(this);
        socketClient = LiveSocketManager.getInstance();
        socketClient.setListener(socketCallback);
        handler = new SocketHandler(this);
        messageListeners = new CopyOnWriteArrayList<WeakReference<MessageListener>>();
        eventListeners = new CopyOnWriteArrayList<WeakReference<EventListener>>();
    }

    public static SocketManager getInstance() {
        if (null == instance) {
            instance = new SocketManager();
        }
        return instance;
    }

    public void send(SocketMessage message) {
        String text = message.toString();
        AppLog.info("socket send:" + text);
        // A message sent while the socket is not connected is dropped without notice.
        if (socketClient.isConnected()) {
			socketClient.sendMessage(text);
		}
    }

    public void connect() {
        AppLog.info(" connect1");
        if (!UserSession.isLoggedInToServer()) {
            // If the session is not logged in to the server, auto-login is started instead and no
            // connection is attempted.
            AutoLoginManager.getInstance().autoLogin();
            return;
        }
        // The timer is started before any server answers, so if no connection arrives within
        // heartbeatTimeout (12000 ms), MSG_HEARTBEAT disconnects and retries.
        resetHeartbeat();
        AppLog.info(" connect2");
        List<ServerInfo> serverList = UserSession.currentUser.getServers();
        if (null != serverList && serverList.size() > 0) {
            // 获取到服务器地址
            currentServer = null;
            AppLog.info(" connect3");
            for (ServerInfo item : serverList) {
                AppLog.info(" connect4");
                new ConnectTask(item).start();
            }
        }
    }

    private void connectTo(String host, int port) {
        AppLog.info("connect host:" + host + " port:" + port);
        resetHeartbeat();
        // A pending reconnect check is dropped so it cannot start a second connection alongside
        // this one.
        handler.removeMessages(MSG_CHECK_CONNECT);
        socketClient.connect(host, port);
    }

    final void resetHeartbeat() {
        // Remove-then-post keeps at most one pending timeout. For example, frames at 0 s and 5 s
        // move the timeout to 17 s.
        handler.removeMessages(MSG_HEARTBEAT);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_HEARTBEAT), heartbeatTimeout);
    }

    /**
     * 检测socket连接是否正常，如果没有连接就连接socket
     */
    public void checkAndConnect() {
        AppLog.info("准备自动连接");
        if (socketClient.isConnected()) {
            AppLog.info("");
        } else if (socketClient.isConnecting()) {
            AppLog.info("");
        } else if (!UserSession.isLoggedIn()) {
            // Not-logged-in is tested with isLoggedIn here, while connect() itself checks
            // isLoggedInToServer and may start auto-login.
            AppLog.info("");
        } else {
            AppLog.info("");
            SocketManager.getInstance().connect();
        }
    }

    public void disconnect() {
        // Only the check that is already queued is cancelled. The close callback posts
        // MSG_DISCONNECTED, which queues a new one.
        handler.removeMessages(MSG_CHECK_CONNECT);
        socketClient.disconnect();
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /**
     * An object that implements both interfaces joins both lists. Duplicates are not checked, so
     * registering twice gives two calls per event.
     */
    public void register(Object listener) {
        if (listener instanceof MessageListener) {
            messageListeners.add(new WeakReference<MessageListener>((MessageListener) listener));
        }
        if (listener instanceof EventListener) {
            eventListeners.add(new WeakReference<EventListener>((EventListener) listener));
        }
    }

    public void unregister(Object listener) {
        // Every entry for the listener is removed, and entries whose referent has been collected
        // are purged along the way.
        int i = 0;
        if (listener instanceof MessageListener) {
            while (i < messageListeners.size()) {
                WeakReference<MessageListener> ref = messageListeners.get(i);
                if (null == ref.get() || ref.get() == listener) {
                    messageListeners.remove(ref);
                    // 不递增,messageListeners-1,i将会指向下一个元素
                    continue;
                }
                i++;
            }
        }
        i = 0;
        if (listener instanceof EventListener) {
            while (i < eventListeners.size()) {
                WeakReference<EventListener> ref = eventListeners.get(i);
                if (null == ref.get() || ref.get() == listener) {
                    eventListeners.remove(ref);
                    continue;
                }
                i++;
            }
        }
    }

    private void notifyEvent(SocketResponse.EventType eventType) {
        // CopyOnWriteArrayList iterates over a snapshot, so a listener may unregister during its
        // own callback.
        for (WeakReference<EventListener> item : eventListeners) {
            if (null != item) {
                EventListener listener = item.get();
                if (null != listener) {
                    listener.onEvent(eventType);
                }
            }
        }
    }

    private void notifyMessage(SocketResponse message) {
        for (WeakReference<MessageListener> item : messageListeners) {
            if (null != item) {
                MessageListener listener = item.get();
                if (null != listener) {
                    listener.onMessage(message);
                }
            }
        }
    }

    void postLogin(SocketResponse message) {
        // Moves the login reply onto the main looper before listeners see it.
        handler.obtainMessage(MSG_LOGIN, message).sendToTarget();
    }

    /**
     * Pings one server, and the first completion decides the host. A failed ping still connects,
     * using the user's selected server. Later completions are ignored because currentServer is
     * already set.
     */
    private class ConnectTask extends PingTask {
        public ConnectTask(ServerInfo server) {
            super(server.wanIp);
            this.server = server;
        }

        @Override
        protected void onPingComplete(boolean success) {
            super.onPingComplete(success);
            if (server != null && currentServer == null) {
                if (success) {
                    // 链接正常
                    currentServer = server;
                } else {
                    // 链接失败
                    currentServer = UserSession.currentUser.getSelectedServer();
                }
                if (currentServer != null) {
                    connectTo(currentServer.wanIp, currentServer.socketPort);
                }
            }
        }

        private ServerInfo server;
    }

    /**
     * SocketReceiver posts these as raw numbers (-1001, -1002, -1004, -1005, -1006), so the values
     * must stay in sync.
     */
    private static final int MSG_CHECK_CONNECT = -1000;
    private static final int MSG_CONNECTED = -1001;
    private static final int MSG_DISCONNECTED = -1002;
    private static final int MSG_LOGIN = -1003;
    private static final int MSG_KICK_OUT = -1004;
    private static final int MSG_RECEIVE = -1005;
    private static final int MSG_HEARTBEAT = -1006;

    static class SocketHandler extends Handler {
        private WeakReference<SocketManager> owner;

        SocketHandler(SocketManager manager) {
            // Bound to the main looper, so every case of dispatchMessage runs on the UI thread
            // whatever thread posted it.
            super(Looper.getMainLooper());
            // A weak reference, so queued messages do not keep the manager alive.
            owner = new WeakReference<SocketManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            SocketManager manager = owner.get();
            if (manager != null) {
                manager.dispatchMessage(msg);
            }
        }
    }

    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_CONNECT:
                // A queued check does nothing while offline or with autoReconnect off. Nothing
                // re-queues it then, except a later close.
                if (autoReconnect && NetworkUtils.isNetworkAvailable()) {
                    checkAndConnect();
                }
                break;
            case MSG_CONNECTED:
                notifyEvent(SocketResponse.EventType.EVENT_TYPE_CONNECT);
                break;
            case MSG_DISCONNECTED:
                notifyEvent(SocketResponse.EventType.EVENT_TYPE_DISCONNECT);
                handler.sendMessageDelayed(handler.obtainMessage(MSG_CHECK_CONNECT),
                        reconnectDelay);
                break;
            case MSG_LOGIN:
                notifyEvent(SocketResponse.EventType.EVENT_TYPE_LOGIN);
                break;
            case MSG_KICK_OUT:
                // The session is marked kicked out before the socket closes.
                UserSession.kickOut(true);
                disconnect();
                break;
            case MSG_RECEIVE:
                notifyMessage((SocketResponse) msg.obj);
                break;
            case MSG_HEARTBEAT: {
                // 心跳超时
                disconnect();
                if (autoReconnect && NetworkUtils.isNetworkAvailable()) {
                    checkAndConnect();
                }
                break;
            }
        }
    }

    SocketHandler handler;
    /**
     * Both values are milliseconds and are used as Handler delays.
     */
    int reconnectDelay = 5 * 1000;
    int heartbeatTimeout = 12000;
    int connectTimeout = 30 * 1000;
    private SocketCallback socketCallback;
}
