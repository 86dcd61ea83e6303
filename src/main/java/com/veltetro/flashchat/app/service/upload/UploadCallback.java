package com.veltetro.flashchat.app.service.upload;

import com.veltetro.flashchat.components.rpc.http.model.HDImage;

/**
 * Result hook of one upload, known by its upload id: two callbacks with the same id are equal, so
 * a callback built from an id alone finds the pending one.
 */
public class UploadCallback {

    protected final String uploadId;

    public UploadCallback(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void onSuccess(HDImage image) {
    }

    public void onFailure() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UploadCallback)) {
            return false;
        }
        UploadCallback other = (UploadCallback) o;
        return uploadId != null ? uploadId.equals(other.uploadId) : other.uploadId == null;
    }

    @Override
    public int hashCode() {
        return uploadId != null ? uploadId.hashCode() : 0;
    }
}
