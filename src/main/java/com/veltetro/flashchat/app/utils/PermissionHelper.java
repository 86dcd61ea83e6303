/*
 * Checks, requests and probes runtime permissions for location, camera, audio, contacts and
 * storage, and opens notification settings. From Android M on, the has...OrRequest checks ask the
 * package manager; before M they return a flag stored in AppPreferences under a key per kind, and
 * in this class only the camera and audio keys are written, by testCamera and testAudioRecording
 * actually opening the hardware. Those probes post an IntValueEvent on the app event bus when
 * done, 1 for camera and 2 for audio, so callers of requestCameraPermission or
 * requestAudioPermission hear back there, or through the activity's permission callback when a
 * dialog is shown instead.
 */
package com.veltetro.flashchat.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.app.AppPreferences;
import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.components.events.IntValueEvent;

public class PermissionHelper {
    /**
     * Only checks; nothing is requested here. Before M the answer is the stored "location" flag.
     */
    public static boolean hasLocationPermissionOrRequest(final Context context) {
        if (isMarshmallowOrLater()) {
            return hasLocationPermission(context);
        }
        return AppPreferences.hasDevicePermission("location");
    }

    public static boolean hasCameraPermissionOrRequest(final Context context) {
        if (isMarshmallowOrLater()) {
            return hasCameraPermission(context);
        }
        return AppPreferences.hasDevicePermission("camera");
    }

    public static boolean hasAudioPermissionOrRequest(final Context context) {
        if (isMarshmallowOrLater()) {
            return hasAudioPermission(context);
        }
        return AppPreferences.hasDevicePermission("audio");
    }

    public static boolean hasContactsPermissionOrRequest(final Context context) {
        if (isMarshmallowOrLater()) {
            return hasContactsPermission(context);
        }

        // No method in this class writes the "contact" or "location" flag.
        return AppPreferences.hasDevicePermission("contact");
    }

    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse location is enough to count as granted.
        return isPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION") ||
                isPermissionGranted(context, "android.permission.ACCESS_COARSE_LOCATION");
    }

    public static boolean hasCameraPermission(Context context) {
        return isPermissionGranted(context, "android.permission.CAMERA");
    }

    public static boolean hasAudioPermission(Context context) {
        // Audio needs both permissions, the same pair that requestAudioPermission asks for.
        return isPermissionGranted(context, "android.permission.RECORD_AUDIO") && isPermissionGranted(context, "android.permission.MODIFY_AUDIO_SETTINGS");
    }

    public static boolean hasContactsPermission(Context context) {
        return isPermissionGranted(context, "android.permission.READ_CONTACTS");
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        int res = ContextCompat.checkSelfPermission(context, permission);
        // checkSelfPermission yields PERMISSION_GRANTED or PERMISSION_DENIED, and anything not
        // granted maps to false.
        return res == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMarshmallowOrLater() {
        // M is API level 23, the first release with runtime permission dialogs.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The outcome arrives later in the activity's onRequestPermissionsResult, carrying the
        // same requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        String[] permission_list = {permission};
        requestPermissions(activity, permission_list, requestCode);
    }

    /**
     * Probes the microphone on a background thread by recording one buffer, stores whether any
     * data came back as the "audio" flag, and posts IntValueEvent(2) afterwards on every path,
     * including failure.
     */
    public static void testAudioRecording(final Context context) {
        Logger.debug("requestAudio20");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int audioSource = MediaRecorder.AudioSource.MIC;
                int sampleRate = 8000;
                AudioRecord audioRecorder = null;
                try {
                    int channelConfig = AudioFormat.CHANNEL_IN_MONO;
                    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                    // getMinBufferSize returns a negative error code for an unsupported
                    // combination; the constructor or the array allocation then throws, and the
                    // catches below store false.
                    int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

                    // The recorder gets twice the minimum buffer, while the probe reads only one
                    // minimum-sized chunk.
                    audioRecorder = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, minBufferSize * 2);
                    audioRecorder.startRecording();

                    byte[] samples = new byte[minBufferSize];

                    // Reading nothing back means recording is blocked
                    int n = audioRecorder.read(samples, 0, minBufferSize);
                    boolean hasAudioPermission = false;
                    // n is the byte count read, or a negative error code such as when the recorder
                    // never initialized; zero and negative both count as denied.
                    if (n <= 0) {
                        AppPreferences.setHasDevicePermission("audio", hasAudioPermission);
                    } else {
                        hasAudioPermission = true;
                        AppPreferences.setHasDevicePermission("audio", hasAudioPermission);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    AppPreferences.setHasDevicePermission("audio", false);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    AppPreferences.setHasDevicePermission("audio", false);
                } catch (Throwable e) {
                    // Any other failure, such as a SecurityException, is stored as denied too, but
                    // not printed.
                    AppPreferences.setHasDevicePermission("audio", false);
                } finally {
                    if (audioRecorder != null) {
                        try {
                            // stop() throws if recording never started, so it is guarded on its
                            // own to let release() still run and free the microphone.
                            audioRecorder.stop();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        audioRecorder.release();
                    }
                    // Posting in finally means listeners hear back whatever happened; 2 marks the
                    // audio probe.
                    FCApplication.getEventBus().post(new IntValueEvent(2));
                }
            }
        });
        thread.start();
    }

    /**
     * Runs on the caller's thread: opening the default camera and writing its parameters back
     * proves access, and any throw stores false.
     */
    public static void testCamera(Context context) {
        Logger.debug("requestCameraPermissionV20");
        Camera camera = null;
        try {
            // Camera.open() returns null when there is no back-facing camera; getParameters then
            // throws and the flag is stored as false.
            camera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            AppPreferences.setHasDevicePermission("camera", true);
        } catch (Throwable e) {
            AppPreferences.setHasDevicePermission("camera", false);
        } finally {
            if (camera != null) {
                try {
                    camera.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // 1 marks the camera probe and, like the audio event, is posted on every path.
            FCApplication.getEventBus().post(new IntValueEvent(1));
        }
    }

    /**
     * With permission already granted, or before M, the camera is probed at once and the event bus
     * reports back; otherwise only the system dialog is shown and no probe runs here.
     */
    public static void requestCameraPermission(Activity activity, int requestCode) {
        if (isMarshmallowOrLater()) {
            if (!hasCameraPermission(activity)) {
                requestPermission(activity, "android.permission.CAMERA", requestCode);
            } else {
                testCamera(activity);
            }
        } else {
            testCamera(activity);
        }
    }

    /**
     * Mirrors requestCameraPermission, but the probe runs on a background thread, so its event
     * arrives after this method returns.
     */
    public static void requestAudioPermission(Activity activity, int requestCode) {
        if (isMarshmallowOrLater()) {
            if (!hasAudioPermission(activity)) {
                String[] permissions = {"android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS"};
                requestPermissions(activity, permissions , requestCode);
            } else {
                testAudioRecording(activity);
            }
        } else {
            testAudioRecording(activity);
        }
    }

    public static void requestContactsPermission(Activity activity, int requestCode) {
        // Requests unconditionally, even before M or when the permission is already granted.
        requestPermission(activity, "android.permission.READ_CONTACTS", requestCode);
    }

    /**
     * Whether the user lets this app post notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system page of this app's notification settings (from O on), else the app's
     * details page.
     */
    public static void openNotificationSettings(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" URI selects this app's own details page.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    public static boolean hasStoragePermission(Context context) {
        return isPermissionGranted(context, "android.permission.READ_EXTERNAL_STORAGE") ||
                isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Either of the two being granted satisfies hasStoragePermission, but both are always
     * requested together.
     */
    public static void requestStoragePermission(Activity activity, int requestCode) {
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        requestPermissions(activity, permissions , requestCode);
    }
}
