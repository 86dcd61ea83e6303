package com.veltetro.flashchat.app.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Fires onShake when, within roughly the last half second, the samples span at least a quarter
 * second and at least 75% of them exceed the threshold.
 */
public class ShakeDetector implements SensorEventListener {


    private Sensor sensor;

    private SensorManager sensorManager ;

    /**
     * This is a magnitude in m/s². At rest, gravity alone gives about 9.8, so crossing 13 needs
     * added motion.
     */
    private int threshold = 13;

    public interface Listener {
        void onShake();
    }

    public ShakeDetector(Context context, Listener listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Returns true if already started. Returns false when the device has no accelerometer or
     * registration throws.
     */
    public boolean start() {
        boolean result = true;
        try{
            if (sensor == null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor != null) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
                if (sensor == null) {
                    return false;
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /** Stop listening to sensors. */
    public void stop() {
        try{
            if (sensor != null) {
                // The window is emptied so samples from before the stop cannot count after a
                // restart.
                window.clear();
                sensorManager.unregisterListener(this, sensor);
                sensor = null;
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Sensor.TYPE_ACCELEROMETER always has three values.
     */
    @Override public void onSensorChanged(SensorEvent event) {
        boolean accelerating = isAboveThreshold(event);
        long timestamp = event.timestamp;
        window.add(timestamp, accelerating);
        if (window.isShaking()) {
            // Clearing after a shake keeps one shake from firing again on the very next samples.
            window.clear();
            listener.onShake();
        }
    }

    private boolean isAboveThreshold(SensorEvent event) {
        float[] values = event.values;
        float ax = values[0], ay = values[1], az = values[2];

        // Squared magnitude is compared with the squared threshold to avoid a square root. At rest
        // 9.8² ≈ 96, below 13² = 169.
        double force = ax * ax + ay * ay + az * az;
        return force > threshold*threshold;
    }

    private final Listener listener;
    private final SampleWindow window = new SampleWindow();

    static class Sample {
        long timestamp;
        boolean above;
        Sample next;
    }

    /**
     * Maintains a pool of recycled samples.
     */
    static class SamplePool {
        /**
         * Head of a singly linked free list. Reusing samples avoids an allocation per event at the
         * fastest sensor rate.
         */
        private Sample head;

        Sample obtain() {
            Sample sample = head;
            if (sample == null) {
                sample = new Sample();
            } else {
                head = sample.next;
            }
            return sample;
        }

        void recycle(Sample sample) {
            sample.next = head;
            head = sample;
        }
    }

    /**
     * Maintains a sliding window of accelerometer samples. Each sample indicates whether the
     * accelerometer was over the threshold at that time. Samples older than half a second are
     * dropped once at least four samples are held.
     */
    static class SampleWindow {
        private final SamplePool pool = new SamplePool();
        private Sample oldest;
        private Sample newest;
        private int count;
        private int aboveCount;

        /** Adds a sample. */
        void add(long timestamp, boolean above) {
            // Remove old samples at the front of the queue.
            trimBefore(timestamp - 500000000L);

            // Add new sample to the back of the queue.
            Sample sample = pool.obtain();
            sample.timestamp = timestamp;
            sample.above = above;
            // A pooled sample still carries its old link, so the tail link must be reset.
            sample.next = null;
            if (newest != null) {
                newest.next = sample;
            }
            newest = sample;
            if (oldest == null) {
                oldest = sample;
            }
            count++;

            if (above) {
                aboveCount++;
            }
        }

        /** Removes all samples. */
        void clear() {
            while (oldest != null) {
                Sample next = oldest.next;
                pool.recycle(oldest);
                oldest = next;
            }
            newest = null;
            count = 0;
            aboveCount = 0;
        }

        /**
         * Removes samples older than a fence post timestamp, keeping at least three samples.
         *
         * @param fencepost Timestamp of fence post, in nanoseconds.
         */
        void trimBefore(long fencepost) {
            // At least three samples are always kept. Timestamps are nanoseconds, so the fence set
            // in add is 500000000 ns = 0.5 s before the newest sample.
            while (count >= 4 && oldest != null && fencepost - oldest.timestamp > 0) {
                Sample removed = oldest;
                if (removed.above) {
                    aboveCount--;
                }
                count--;
                oldest = removed.next;
                if (oldest == null) {
                    newest = null;
                }
                pool.recycle(removed);
            }
        }

        /**
         * Returns whether the device is shaking: the samples span at least a quarter second and
         * at least 75% of them are above the threshold.
         */

        boolean isShaking() {

            // 250000000 ns is a quarter second. (count>>1)+(count>>2) is 75% rounded down: 10
            // samples need 5+2 = 7 above the threshold.
            return newest != null && oldest != null && newest.timestamp - oldest.timestamp >= 250000000L &&
                    aboveCount >= (count>>1) + (count>>2);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
