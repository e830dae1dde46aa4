package com.wellevex.testsupport;

import java.lang.reflect.Field;

/**
 * Points a static URL setting whose setter is private (e.g. EnvApiManager.omniSdkBaseUrl) at a
 * local test server.
 */
public final class TestUrls {
    public static void set(Class<?> owner, String field, String url) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, url);
    }
}
