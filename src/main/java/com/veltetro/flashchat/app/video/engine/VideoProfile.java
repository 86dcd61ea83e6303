/*
 * Maps four named video profiles to the integers held in videoProfile.
 */
package com.veltetro.flashchat.app.video.engine;

public enum VideoProfile {
    VideoProfile120(2),VideoProfile180(13),VideoProfile360(36), VideoProfile480(40);

    public int videoProfile;

    VideoProfile(int profile){
        videoProfile = profile;
    }
}
