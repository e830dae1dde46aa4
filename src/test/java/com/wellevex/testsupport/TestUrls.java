package com.wellevex.testsupport;

import java.lang.reflect.Field;

/** Points a private static URL setting of the code at a local test server. */
public final class TestUrls {
    private TestUrls() {
    }

    public static void set(Class<?> owner, String field, String url) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, url);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
