/*
 * Holds one upload's file path and party id, and keeps the HDImage passed to onSuccess so that
 * getImage returns it afterwards; getImage stays null before that and after onFailure. Both
 * outcomes are also logged.
 */
package com.veltetro.flashchat.app.service.upload;

import com.veltetro.commontools.Logger;
import com.veltetro.flashchat.components.rpc.http.model.HDImage;

/**
 * Upload of one party image file; keeps the server's image once the upload is done.
 */
public class PartyImageUpload extends UploadCallback {

    private final String filePath;
    private final long partyId;
    private HDImage image;

    public PartyImageUpload(String uploadId, String filePath, long partyId) {
        super(uploadId);
        this.filePath = filePath;
        this.partyId = partyId;
    }

    public long getPartyId() {
        return partyId;
    }

    public String getFilePath() {
        return filePath;
    }

    public HDImage getImage() {
        return image;
    }

    @Override
    public void onSuccess(HDImage image) {
        this.image = image;
        // image is dereferenced here, so onSuccess needs a non-null image.
        Logger.info("party " + partyId + " image uploaded: " + filePath + " -> " + image.getUrl());
    }

    @Override
    public void onFailure() {
        Logger.warn("PartyImageUpload", "party " + partyId + " image upload failed: " + filePath);
    }
}
