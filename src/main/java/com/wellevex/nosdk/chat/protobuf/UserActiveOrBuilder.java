/*
 * Read access shared by UserActive and its Builder, so code can read all eleven fields from a
 * built message or one still being filled in.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface UserActiveOrBuilder extends MessageLiteOrBuilder {
    String getDialogueID();

    /**
     * In UserActive each Bytes getter re-encodes the string as UTF-8 on every call.
     */
    ByteString getDialogueIDBytes();

    String getId();

    ByteString getIdBytes();

    String getLastMessageFrom();

    ByteString getLastMessageFromBytes();

    String getLastMessageID();

    ByteString getLastMessageIDBytes();

    String getLastMessagePreview();

    ByteString getLastMessagePreviewBytes();

    long getLastMessageTime();

    String getMessageExtra();

    ByteString getMessageExtraBytes();

    String getMessageType();

    ByteString getMessageTypeBytes();

    /**
     * Unset scalars read as false or 0.
     */
    boolean getNeedSync();

    int getUnpushMessageNum();

    String getUserID();

    ByteString getUserIDBytes();
}
