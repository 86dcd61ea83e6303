package cn.magicwindow;

/**
 * Stand-in for MagicWindow's MagicWindowSDK: initialising it lets the mLink router deliver links,
 * including one that arrived before.
 */
public class MagicWindowSDK {

    private static MWConfiguration configuration;

    public static synchronized void initSDK(MWConfiguration config) {
        configuration = config;
    }

    static synchronized boolean isInitialized() {
        return configuration != null;
    }
}
