/*
 * Process-wide singleton that owns the XMPP connection, the login thread, the listener list and a
 * reconnect alarm. init must run first: it creates the main-thread Handler, the listener Vector
 * and the alarm receiver, which the other methods use without null checks. Background threads
 * report through postState and dispatchMessage, which post tasks to the Handler so that state is
 * recorded and listeners are called on the main thread.
 */
package com.galrania.framework.connection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.galrania.framework.util.NetworkUtils;
import com.galrania.framework.util2.JsonUtil;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.JutuanMessageEntity;
import com.galrania.zhongxin.entities.ZixunMessageEntity;

import java.util.Vector;

/**
 * 连接管理者
 */
public class ConnectionManager {

    static final String TAG = ConnectionManager.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile ConnectionManager sInstance = null;

    private Handler handler = null;
    XmppConnection xmppConnection = null;
    Thread connectThread = null;
    /**
     * A Vector synchronizes adds and removes from any thread, but the for-each loops in applyState
     * and MessageDispatchTask iterate it without a lock.
     */
    Vector<ConnectionCallback> listeners = null;
    Context context = null;

    private PendingIntent reconnectIntent;
    private BroadcastReceiver reconnectReceiver = null;

    /**
     * Written only by applyState on the main thread; ReconnectReceiver reads both to decide
     * whether to retry, and the reason starts at 10.
     */
    ConnectionState state = ConnectionState.DISCONNECTED;
    int stateReason = 10;

    public int errorCount;
    public int retryCount;

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        if (sInstance == null) {
            synchronized (ConnectionManager.class) {
                if (sInstance == null) {
                    sInstance = new ConnectionManager();
                }
            }
        }
        return sInstance;
    }

    ZixunMessageEntity parseZixunMessage(String content) {
        ZixunMessageEntity message = null;
        try {
            message = JsonUtil.fromJson(content, ZixunMessageEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }

    JutuanMessageEntity parseJutuanMessage(String content) {
        JutuanMessageEntity message = null;
        try {
            message = JsonUtil.fromJson(content, JutuanMessageEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }


    /**
     * Always cancels the pending alarm first, so at most one retry is scheduled; with restart the
     * delay is 0 to 299 seconds, e.g. a random value of 0.5 gives 150 and a trigger 150000 ms from
     * now.
     */
    private void setReconnectAlarm(boolean restart) {
        AlarmManager alarmManager;

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reconnectIntent);
        int delay = (int) (Math.random() * 300 - 10 + 10);
        if (restart) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                    .set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000, reconnectIntent);
        }
    }

    final void applyState(final ConnectionState newState, final int reason) {
        state = newState;
        stateReason = reason;
        for (ConnectionCallback listener : listeners) {
            listener.onConnectionStateChanged(newState, reason);
        }
    }

    /**
     * Called by PacketReceiver on Smack's thread; type 1 means a Zixun message and type 2 a Jutuan
     * message, and other types reach no listener.
     */
    public void dispatchMessage(int type, String content) {
        handler.post(new MessageDispatchTask(this, type, content));
    }

    public void init(Context context) {
        this.context = context;
        handler = new Handler(context.getMainLooper());
        listeners = new Vector<>();
        errorCount = 0;
        retryCount = 0;

        reconnectReceiver = new ReconnectReceiver(this);
        // The receiver filter and the PendingIntent use the same action, so the alarm's broadcast
        // reaches ReconnectReceiver; request code 0 with FLAG_UPDATE_CURRENT yields one
        // PendingIntent that cancel can match.
        context.registerReceiver(reconnectReceiver, new IntentFilter("com.galrania.zhongxin..RECONNECT_ALARM"), Context.RECEIVER_NOT_EXPORTED);
        reconnectIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.galrania.zhongxin..RECONNECT_ALARM"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void addListener(ConnectionCallback listener) {
        listeners.add(listener);
    }


    /**
     * Only reasons 12, 13 and 14 set a reconnect alarm. The alarm is set at once on the caller's
     * thread, while the state itself is applied later on the main thread.
     */
    public void postState(final ConnectionState newState, final int reason) {
        if (newState == ConnectionState.DISCONNECTED && (reason == 14 || reason == 13 || reason == 12)) {
            setReconnectAlarm(true);
        }
        handler.post(new StateDispatchTask(this, newState, reason));
    }

    public synchronized void connect(final String account, final String password) {
        if (connectThread == null) {
            connectThread = new ConnectThread(this, account, password);

            connectThread.start();
        }
    }

    public void removeListener(final ConnectionCallback listener) {
        listeners.remove(listener);
    }

    public boolean disconnect() {
        setReconnectAlarm(false);

        synchronized (this) {
            if (connectThread != null) {
                try {
                    // Waits at most 50 ms; the field is cleared even if the thread is still
                    // running, and that thread's finally block then leaves the field alone.
                    connectThread.interrupt();
                    connectThread.join(50);
                } catch (InterruptedException e) {
                    LogUtil.error("doDisconnect: failed catching connecting thread");
                } finally {
                    connectThread = null;
                }
            }

        }

        boolean ret = false;
        if (xmppConnection != null) {
            ret = xmppConnection.disconnect();
            xmppConnection = null;
        }
        // Reason 15 schedules no alarm, and because the state task runs later on the main thread,
        // the listeners cleared below never receive this notification.
        postState(ConnectionState.DISCONNECTED, 15);

        listeners.clear();

        errorCount = 0;
        retryCount = 0;

        return ret;
    }

    /**
     * When the network is lost, any pending retry is cancelled; when it returns with a user
     * present, an alarm is set, and ReconnectReceiver then retries only if the last reason is 12,
     * 13 or 14.
     */
    public void handleNetworkChange() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            setReconnectAlarm(false);
        } else if (ZhongXinApplication.getInstance().getUserEntity() != null) {
            setReconnectAlarm(true);
        }
    }

    public boolean isConnected() {
        return xmppConnection == null ? false : xmppConnection.isLoggedIn();
    }

    public void destroy() {
        if (isConnected()) {
            disconnect();
        }

        if (reconnectIntent != null) {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmMgr.cancel(reconnectIntent);
            reconnectIntent = null;
        }

        if (reconnectReceiver != null) {
            context.unregisterReceiver(reconnectReceiver);
            reconnectReceiver = null;
        }
    }


}
