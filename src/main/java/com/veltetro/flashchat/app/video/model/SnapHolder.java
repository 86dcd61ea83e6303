/*
 * Wraps one SnapModel reference in a public, reassignable field.
 */
package com.veltetro.flashchat.app.video.model;

import com.veltetro.flashchat.components.database.model.SnapModel;

public class SnapHolder {
    public SnapModel snap;

    public SnapHolder(SnapModel snap)
    {
        this.snap = snap;
    }
}
