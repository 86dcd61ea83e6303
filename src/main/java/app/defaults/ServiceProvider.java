package app.defaults;

/**
 * A setting of DefaultServices; DEFAULT is the only one the app uses.
 */
public enum ServiceProvider {
    DEFAULT
}
