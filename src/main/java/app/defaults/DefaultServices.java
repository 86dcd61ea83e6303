package app.defaults;

final public class DefaultServices  {
    private ServiceProvider provider;
    private AppLog fallback;
    private PinyinToneMode policy;

    public DefaultServices() {
        resetDefaults();
    }

    /**
     * Sets all three fields back to their DEFAULT constants; the constructor calls it, so a new
     * instance and a reset one start in the same state.
     */
    public void resetDefaults() {
        provider = ServiceProvider.DEFAULT;
        fallback = AppLog.DEFAULT;
        policy = PinyinToneMode.DEFAULT;
    }

    public void setPolicy(PinyinToneMode policy) {
        this.policy = policy;
    }
}
