/*
 * Read-only accessors shared by IAuth and its Builder; each string field also has a getter
 * returning its UTF-8 bytes as a ByteString.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface IAuthOrBuilder extends MessageLiteOrBuilder {
    String getAid();

    ByteString getAidBytes();

    String getGameID();

    ByteString getGameIDBytes();

    String getLang();

    ByteString getLangBytes();

    String getNoToken();

    ByteString getNoTokenBytes();

    /**
     * The only numeric field; it reads 0 when it was never set or has been cleared.
     */
    int getWorldAllot();

    String getWorldRoomID();

    ByteString getWorldRoomIDBytes();
}
