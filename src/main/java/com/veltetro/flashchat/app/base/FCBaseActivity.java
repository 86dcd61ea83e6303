package com.veltetro.flashchat.app.base;

import com.veltetro.flashchat.app.FCApplication;

/**
 * Base of the app's ordinary screens. The loading dialog, title bar, drawer and sliding panel,
 * colours and in-app notices all come from ChasingBaseActivity.
 */
public class FCBaseActivity extends ChasingBaseActivity {

    /**
     * ChasingBaseActivity already registers every activity in onCreate, so this only registers
     * when that has not happened (or was undone); a second register would throw.
     */
    protected void registerEventBus() {
        if (!FCApplication.getEventBus().isRegistered(this)) {
            FCApplication.getEventBus().register(this);
        }
    }
}
