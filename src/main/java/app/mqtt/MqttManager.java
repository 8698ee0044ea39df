/*
 * Wraps a single MqttAndroidClient. connect stores the broker settings, and startClient builds the
 * client, installs a callback and starts an asynchronous connect whose outcome reaches the
 * ConnectListener at most once. Subscriptions are kept in a list and sent again on each
 * connectComplete, so they outlive reconnects. subscribe2 and unsubscribe change that list under
 * reconnectLock and only contact the broker while connected is set. A lost connection starts a
 * fixed-delay reconnect task, kept in a shared static map by client id, until a successful check
 * or disconnect cancels it.
 */
package app.mqtt;

import faceutil.TextUtils2;

import android.util.Log;

import app.bootstrap2.ResourceIds;
import app.bus.BusProvider;
import app.event.StringPair;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.notify.SYSTokenExpireNotify;
import com.evdarex.datacenter.notify.SYSTokenInvalidNotify;

import com.google.gson.Gson;

import info.mqtt.android.service.MqttAndroidClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import neg0.AppUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public final class MqttManager extends BusProvider {
    public static final String TAG = "ANZGILa";
    /**
     * Static, so it is shared by every instance. It holds one reconnect task per client id, and
     * all access synchronizes on the map itself.
     */
    public static HashMap<String, ScheduledFuture<?>> scheduledReconnects = new HashMap<>();

    public String serverUri;
    public String clientId;
    public String sessionTag;
    public String username;
    public String password;
    public boolean cleanSession;
    public long timeoutMs;
    public ConnectListener connectListener;

    /**
     * Every subscription requested through subscribe2, kept so it can be sent again after each
     * connect; read and written only under reconnectLock.
     */
    public final List<Subscription> subscriptions = new ArrayList<>();

    /**
     * clientLock guards the client field and reconnectLock guards subscriptions and connected;
     * code taking both takes clientLock first, as the callbacks and disconnect do.
     */
    public final Object clientLock = new Object();
    public final Object reconnectLock = new Object();
    /**
     * Set in connectComplete and the reconnect helper, cleared in connectionLost and disconnect;
     * it decides whether subscribe2 and unsubscribe call the broker immediately or leave it to the
     * next connect.
     */
    public boolean connected;

    public static final class TopicFilter {
        public final String topicName;
        public final String filter;
        public final int qos;

        public TopicFilter(String topicName, String filter, int qos) {
            this.topicName = topicName;
            this.filter = filter;
            this.qos = qos;
        }

        public String getTopic() {
            return topicName;
        }

        public int getQos() {
            return qos;
        }

        public String getFilter() {
            return topicName;
        }
    }

    public static final class Subscription {
        public final TopicFilter topic;
        public final IMqttActionListener listener;

        public Subscription(TopicFilter topic, IMqttActionListener listener) {
            this.topic = topic;
            this.listener = listener;
        }
    }

    public MqttAndroidClient client;

    public void connect(String serverIp, String serverPort, String clientId, String username, String password, boolean cleanSession, String account, long timeoutMs, ConnectListener connectListener) {
        synchronized (clientLock) {
            if (client != null) {
                if (connectListener != null) {
                    connectListener.onError(3, "Already connected");
                }
                return;
            }
        }

        if (TextUtils2.isEmpty(serverPort)) {
            serverPort = "1883";
        }

        this.serverUri = "tcp://" + serverIp + ":" + serverPort;
        this.clientId = clientId;
        this.sessionTag = account;
        this.username = username;
        this.password = password;
        this.cleanSession = cleanSession;
        this.timeoutMs = timeoutMs;
        this.connectListener = connectListener;

        startClient();
    }

    /**
     * The password is turned into a char array, so it must not be null here.
     */
    public final void startClient() {
        synchronized (clientLock) {
            this.client = new MqttAndroidClient(Utils.getApp(), serverUri, clientId);

            this.client.setCallback(new MqttCallbackExtended() {

                // Runs on the scheduler with the client captured when the connection was lost. If
                // that client is connected, it marks the manager connected, resends every
                // subscription on the current client, and removes and cancels the task stored
                // under the current client's id, ending the loop. Otherwise it waits 2 seconds and
                // calls reconnect() once; failures are only printed and the next run tries again.
                private void reconnect(MqttAndroidClient client) {
                    if (client.isConnected()) {
                        synchronized (clientLock) {
                            if (MqttManager.this.client != null) {
                                synchronized (reconnectLock) {
                                    MqttManager.this.connected = true;
                                    for (Subscription subscription : subscriptions) {
                                        // getFilter() yields the topic name, and that is the value
                                        // passed to the broker here and in connectComplete.
                                        MqttManager.this.client.subscribe(subscription.topic.getFilter(), subscription.topic.getQos(), null, subscription.listener);
                                    }
                                }
                            }
                        }

                        if (MqttManager.this.client != null) {
                            if (MqttManager.this.client.isConnected()) {
                                synchronized (scheduledReconnects) {
                                    ScheduledFuture<?> scheduledFuture = scheduledReconnects.get(MqttManager.this.client.getClientId());
                                    if (scheduledFuture != null) {
                                        if (!scheduledFuture.isCancelled()) {
                                            try {
                                                scheduledFuture.cancel(true);
                                                // Removing the entry lets a later connectionLost
                                                // schedule a fresh task instead of returning early.
                                                scheduledReconnects.remove(MqttManager.this.client.getClientId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        try {
                            //retry once
                            TimeUnit.SECONDS.sleep(2);
                            Log.w("mqtt", "mqtt正在尝试重连~");
                            if (!client.isConnected()) {
                                try {
                                    client.reconnect();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            if (MqttManager.this.client.isConnected()) {
                                Log.d(TAG, "mqtt重连成功!: ");
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    // Only the first connect reports to the ConnectListener; automatic reconnects
                    // arrive with reconnect true. Clearing the field before calling ensures one
                    // report in total across this method, onFailure and disconnect.
                    if (!reconnect) {
                        ConnectListener listener = connectListener;
                        connectListener = null;

                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    // Subscriptions are resent on every connect because with a clean session the
                    // broker keeps none from the previous one.
                    synchronized (clientLock) {
                        if (MqttManager.this.client != null) {
                            synchronized (reconnectLock) {
                                MqttManager.this.connected = true;
                                for (Subscription subscription : subscriptions) {
                                    MqttManager.this.client.subscribe(subscription.topic.getFilter(), subscription.topic.getQos(), null, subscription.listener);
                                }
                            }
                        }
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    // a pending reconnect task for this client is already running
                    synchronized (scheduledReconnects) {
                        // Any stored task that is not cancelled counts as running, so a second
                        // loss does not add a second task.
                        ScheduledFuture<?> scheduledFuture = scheduledReconnects.get(client.getClientId());
                        if (scheduledFuture != null) {
                            if (!scheduledFuture.isCancelled()) {
                                return;
                            }
                        }
                        MqttManager.this.connected = false;

                        MqttAndroidClient lostClient = MqttManager.this.client;
                        // The first run is after 5 seconds, then 5 seconds after each run ends. A
                        // failing run adds its 2-second sleep, so attempts come about 7 seconds
                        // apart.
                        ScheduledFuture<?> reconnect = AppUtils.getScheduler().scheduleWithFixedDelay(() -> {
                            reconnect(lostClient);
                        }, 5, 5, TimeUnit.SECONDS);
                        scheduledReconnects.put(MqttManager.this.client.getClientId(), reconnect);
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    handleMessage(topic, message);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {

                }
            });

            MqttConnectOptions options = new MqttConnectOptions();
            // Paho's own automatic reconnect runs alongside the scheduled task; either path that
            // ends in connectComplete resends the subscriptions.
            options.setAutomaticReconnect(true);
            options.setKeepAliveInterval(30);
            options.setCleanSession(this.cleanSession);

            options.setUserName(this.username);
            options.setPassword(this.password.toCharArray());

            // The connect is asynchronous. Success is handled in connectComplete, so onSuccess
            // does nothing here. Failure clears the listener and reports code 1 with the
            // exception's message.
            this.client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {

                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "connect failure", exception);

                    ConnectListener listener = connectListener;
                    connectListener = null;

                    if (listener != null) {
                        listener.onError(1, exception.getLocalizedMessage());
                    }
                }
            });
        }
    }

    /**
     * Does nothing when there is no client. Clearing client and connectListener first means
     * callbacks that check the field see no client, and a connect that never finished is reported
     * to its listener as an error with code 2.
     */
    public void disconnect() {
        synchronized (clientLock) {
            synchronized (reconnectLock) {
                MqttAndroidClient c = client;
                if (c == null) {
                    return;
                }

                ConnectListener listener = connectListener;

                client = null;
                connectListener = null;

                // A reconnect task left by a lost connection would go on reconnecting the client let go here.
                ScheduledFuture<?> reconnect;
                synchronized (scheduledReconnects) {
                    // The key is this.clientId, the same id the client was constructed with, so it
                    // matches the entry stored by connectionLost.
                    reconnect = scheduledReconnects.remove(clientId);
                }
                if (reconnect != null) {
                    reconnect.cancel(true);
                }

                c.unregisterResources();
                c.disconnect();

                if (listener != null) {
                    listener.onError(2, Utils.getApp().getString(ResourceIds.mqtt_disconnected));
                }

                connected = false;
            }
        }
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isConnected() {
        // The local copy keeps a concurrent disconnect, which nulls the field, from striking
        // between the null check and the call.
        MqttAndroidClient c = client;
        return c != null && c.isConnected();
    }

    public interface ConnectListener {
        void onSuccess();

        void onError(int code, String message);
    }

    /**
     * Returns quietly when no bus is set. The two $SYS topics are parsed from the payload text
     * with Gson and posted as notify objects. Any other topic is posted with its payload as a
     * StringPair.
     */
    public final void handleMessage(String topic, MqttMessage message) {
        if (getBus() == null) {
            Log.d(TAG, "onMessageArrived: eventBus is null");
            return;
        }

        if (topic.equals("$SYS/tokenExpireNotice")) {
            Gson parser = new Gson();
            SYSTokenExpireNotify notify = parser.fromJson(message.toString(), SYSTokenExpireNotify.class);
            getBus().post(notify);
        } else if (topic.equals("$SYS/tokenInvalidNotice")) {
            Gson parser = new Gson();
            SYSTokenInvalidNotify notify = parser.fromJson(message.toString(), SYSTokenInvalidNotify.class);
            getBus().post(notify);
        } else {
            String topicName = topic;
            // One trailing slash is dropped, so "device/42/" is posted as "device/42", while
            // "device/42" is unchanged.
            int len = topicName.lastIndexOf("/");
            if (len == topicName.length() - 1) {
                topicName = topicName.substring(0, topicName.length() - 1);
            }
            getBus().post(new StringPair(topicName, message.toString()));
        }
    }

    /**
     * Without a client, the listener gets onFailure with a null token, so the listener must not be
     * null then. Messages are sent unretained, using String.getBytes with the platform default
     * charset.
     */
    public void publish(String topic, String msg, final int qos, IMqttActionListener listener) {
        MqttAndroidClient c = client;
        if (c == null) {
            listener.onFailure(null, new Exception("MQTT client not exist."));
            return;
        }

        c.publish(topic, msg.getBytes(), qos, false, null, listener);
    }

    /**
     * The subscription is always recorded, even when offline. It is sent now only if connected;
     * otherwise the next connectComplete sends it. Calling twice with the same topic records two
     * entries, and both are resent.
     */
    public void subscribe2(final TopicFilter topic, final IMqttActionListener listener) {
        synchronized (reconnectLock) {
            subscriptions.add(new Subscription(topic, listener));
            if (connected) {
                client.subscribe(topic.getFilter(), topic.getQos(), null, listener);
            }
        }
    }

    /**
     * Matches on topicName and removes only the first match. The broker is told only when a record
     * was found and the manager is connected; an offline removal just keeps the topic from being
     * resent.
     */
    public void unsubscribe(String topic) {
        synchronized (reconnectLock) {
            Subscription found = null;
            for (int i = 0, len = subscriptions.size(); i < len; i++) {
                if (subscriptions.get(i).topic.topicName.equals(topic)) {
                    found = subscriptions.remove(i);
                    break;
                }
            }

            if (connected && found != null) {
                client.unsubscribe(topic);
            }
        }
    }
}
