// Stand-in for the hidden framework interface com.android.internal.util.Predicate, which the
// Fresco 0.10.0 image pipeline (its memory caches) is built against and which later Android
// versions, android-all 15 among them, no longer ship.
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
