package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read accessors shared by IWorldChange and its Builder. Both fields start as empty strings, and
 * the setters throw on null.
 */
public interface IWorldChangeOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.wellevex.nosdk.chat.protobuf.IWorldChange)
    MessageLiteOrBuilder {

  /**
   * <pre>
   *new World RoomID
   * </pre>
   *
   * <code>string newWorldRoomID = 1;</code>
   */
  String getNewWorldRoomID();
  /**
   * <pre>
   *new World RoomID
   * </pre>
   *
   * <code>string newWorldRoomID = 1;</code>
   */
  ByteString
      getNewWorldRoomIDBytes();

  /**
   * <code>string lang = 2;</code>
   */
  String getLang();
  /**
   * <code>string lang = 2;</code>
   */
  ByteString
      getLangBytes();
}
