package com.android.internal.util;

/**
 * Stand-in for Android's hidden com.android.internal.util.Predicate, which the platform dropped after API 25
 * and Fresco 1.3.0 (the last Fresco with the AbstractAnimatedDrawable the app uses) still calls for its memory
 * caches: a test on one value.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
