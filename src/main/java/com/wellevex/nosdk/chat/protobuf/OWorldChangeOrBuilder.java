/*
 * Read access to one world-room ID string, as text or as UTF-8 bytes.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface OWorldChangeOrBuilder extends MessageLiteOrBuilder {
    String getWorldRoomID();

    ByteString getWorldRoomIDBytes();
}
