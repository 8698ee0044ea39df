// Stand-in for the Android MQTT service client (info.mqtt.android); hands on to Paho's MqttAsyncClient in the process.
package info.mqtt.android.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAndroidClient {
    private final MqttAsyncClient client;

    public MqttAndroidClient(Context context, String serverUri, String clientId) {
        try {
            client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setCallback(MqttCallback callback) {
        client.setCallback(callback);
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public String getClientId() {
        return client.getClientId();
    }

    /** Connects in the background; a failure to start reaches the listener's onFailure. */
    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) {
        try {
            return client.connect(options, userContext, callback);
        } catch (MqttException e) {
            if (callback != null) callback.onFailure(null, e);
            return null;
        }
    }

    public void reconnect() {
        try {
            client.reconnect();
        } catch (MqttException ignored) {
            // The client retries on its own schedule; the callback hears of the next connect.
        }
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener callback) {
        try {
            return client.subscribe(topic, qos, userContext, callback);
        } catch (MqttException e) {
            if (callback != null) callback.onFailure(null, e);
            return null;
        }
    }

    public IMqttDeliveryToken publish(String topic, byte[] payload, int qos, boolean retained, Object userContext, IMqttActionListener callback) {
        try {
            return client.publish(topic, payload, qos, retained, userContext, callback);
        } catch (MqttException e) {
            if (callback != null) callback.onFailure(null, e);
            return null;
        }
    }

    /** Disconnects, waiting for work in flight to finish; a client already disconnected (a lost connection) stops retrying. */
    public IMqttToken disconnect() {
        try {
            return client.disconnect();
        } catch (MqttException e) {
            try {
                client.close(true);
            } catch (MqttException ignored) {
            }
            return null;
        }
    }

    /** Lets go of the Android service binding; the in-process client holds none. */
    public void unregisterResources() {
    }

    public IMqttToken unsubscribe(String topic) {
        try {
            return client.unsubscribe(topic);
        } catch (MqttException e) {
            return null;
        }
    }
}
