/*
 * Read access to a single room ID, as a String or as raw bytes.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface OWorldJoinOrBuilder extends MessageLiteOrBuilder {
    String getWorldRoomID();

    ByteString getWorldRoomIDBytes();
}
