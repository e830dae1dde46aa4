/*
 * Read-only accessors that both OGroupChange and its Builder implement.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface OGroupChangeOrBuilder extends MessageLiteOrBuilder {
    String getDialogueID();

    /**
     * Implementations return the dialogue ID encoded as UTF-8 bytes.
     */
    ByteString getDialogueIDBytes();

    int getType();

    String getUserID();

    ByteString getUserIDBytes();
}
