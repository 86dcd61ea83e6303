package cn.magicwindow;

import android.content.Context;

/**
 * Stand-in for MagicWindow's MWConfiguration: the settings the SDK is initialised with.
 */
public class MWConfiguration {

    final Context context;
    boolean logEnable;

    public MWConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }

    public MWConfiguration setLogEnable(boolean enable) {
        this.logEnable = enable;
        return this;
    }
}
