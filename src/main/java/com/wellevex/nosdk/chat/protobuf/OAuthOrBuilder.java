/*
 * Read access to field 1, worldRoomID, as a String or as UTF-8 bytes, shared by OAuth and its
 * Builder.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface OAuthOrBuilder extends MessageLiteOrBuilder {

  /**
   * <code>string worldRoomID = 1;</code>
   */
  String getWorldRoomID();
  /**
   * <code>string worldRoomID = 1;</code>
   */
  ByteString
      getWorldRoomIDBytes();
}
