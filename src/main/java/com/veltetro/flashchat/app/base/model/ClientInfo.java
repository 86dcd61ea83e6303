package com.veltetro.flashchat.app.base.model;

import android.os.Build;

import com.veltetro.flashchat.app.FCApplication;
import com.veltetro.flashchat.util.AppUtils;
import com.veltetro.flashchat.util.DeviceIdUtils;
import com.google.gson.Gson;

/**
 * What the app tells the server about this device: app version, device id, model and OS. HTTP
 * calls send it as "cinfo" JSON and the TCP auth signs its fields.
 */
public class ClientInfo {
    private static ClientInfo clientInfo;

    private String version;
    private String device_id;
    private String model;
    private String os;

    /**
     * Built once, on first use, from the package version, DeviceIdUtils and android.os.Build.
     */
    public static synchronized ClientInfo getClientInfo() {
        if (clientInfo == null) {
            ClientInfo info = new ClientInfo();
            info.version = AppUtils.getVersionName();
            info.device_id = DeviceIdUtils.getDeviceId(FCApplication.getAppContext());
            info.model = Build.MODEL;
            info.os = "android " + Build.VERSION.RELEASE;
            clientInfo = info;
        }
        return clientInfo;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public String getVersion() {
        return version;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }
}
