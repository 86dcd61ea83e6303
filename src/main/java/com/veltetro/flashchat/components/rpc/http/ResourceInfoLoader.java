/*
 * Fetches the app resource info synchronously. It fires a session-less request, then blocks the
 * calling thread, polling until the reply arrives or three seconds pass. A successful reply
 * becomes the new base URL and is saved in ResourceInfoStore.
 */
package com.veltetro.flashchat.components.rpc.http;

import com.veltetro.flashchat.ApiEndpoints;
import com.veltetro.flashchat.app.share.resource.ResourceInfoStore;
import com.veltetro.flashchat.components.rpc.http.model.HDData;
import com.veltetro.flashchat.components.rpc.http.model.HDResourceInfo;

/**
 * App资源信息简单Loader
 */
public class ResourceInfoLoader {
    /**
     * Volatile because the callback writes it on Volley's delivery thread while requestAndWait
     * polls it.
     */
    private volatile HDResourceInfo resourceInfo;

    public static HDResourceInfo load() {
        ResourceInfoLoader loader = new ResourceInfoLoader();
        return loader.requestAndWait();
    }

    private HDResourceInfo requestAndWait() {
        // ApiCallback calls onSuccess only for a success code, so a server error leaves the field
        // null and the loop waits out the full time.
        new ApiCallback<HDResourceInfo>(HDResourceInfo.class, ApiEndpoints.getUrlInfoUrl(), null, true) {
            @Override
            public void onSuccess(HDResourceInfo respData) {
                setResourceInfo(respData);
            }

            public void setResourceInfo(HDResourceInfo info) {
                ResourceInfoLoader.this.resourceInfo = info;
            }
        };
        try {
            long waitTime = 3000;
            long sleepDelta = 100;
            long timeStart = System.currentTimeMillis();
            // Checks every 100 ms, so a reply at 250 ms is seen about 300 ms after the start; with
            // no reply, the loop exits after 3000 ms and null is returned.
            while ((System.currentTimeMillis() - timeStart < waitTime)
                    && resourceInfo == null) {
                Thread.sleep(sleepDelta);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, and whatever has arrived by then is returned.
            e.printStackTrace();
        }

        if (resourceInfo != null) {
            persist(resourceInfo);
        }

        return resourceInfo;
    }

    private void persist(HDResourceInfo resourceInfo) {
        if (resourceInfo.getCode() == HDData.ERROR_SUCCESS) {
            // The base URL is switched before the info is stored.
            ApiEndpoints.setBaseUrl(resourceInfo.getBase_url());
            ResourceInfoStore.getInstance().saveResourceInfo(resourceInfo);
        }
    }

}
