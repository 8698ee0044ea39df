// Stand-in for the face verification SDK's colour-flash recorder (a camera and light-sensor device; not served).
package image.yuv;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dtf.face.network.APICallback;

/**
 * Reads the light sensor (where the device has one) for the scan's frame meta; no video is
 * recorded here, so a capture reports an error through the callback.
 */
public class PhotinusVideoRecorder implements SensorEventListener {
    private final SensorManager sensorManager;
    private final Sensor lightSensor;
    private float lightValue;
    private int lightAccuracy;

    public PhotinusVideoRecorder(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor != null) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public boolean isLightSensorEnabled() {
        return lightSensor != null;
    }

    public float getLightSensorValue() {
        return lightValue;
    }

    public int getLightAccuracy() {
        return lightAccuracy;
    }

    public void startCapture(Camera camera, APICallback<String> callback) {
        callback.onError("1001", "no video recorder", "startCapture");
    }

    public void release() {
        if (lightSensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        lightValue = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        lightAccuracy = accuracy;
    }
}
