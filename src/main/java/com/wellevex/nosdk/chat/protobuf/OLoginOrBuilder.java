/*
 * Read-only string-keyed map accessors that both OLogin and its Builder implement.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;

public interface OLoginOrBuilder extends MessageLiteOrBuilder {
    boolean containsUserActives(String str);

    @Deprecated
    Map<String, UserActive> getUserActives();

    int getUserActivesCount();

    Map<String, UserActive> getUserActivesMap();

    UserActive getUserActivesOrDefault(String str, UserActive userActive);

    /**
     * Implementations throw IllegalArgumentException for an absent key and NullPointerException
     * for a null key.
     */
    UserActive getUserActivesOrThrow(String str);
}
