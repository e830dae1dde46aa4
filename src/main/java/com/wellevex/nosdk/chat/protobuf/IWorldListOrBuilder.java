package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Shared by IWorldList and its Builder; uint32 page and limit sit in signed int.
 */
public interface IWorldListOrBuilder extends MessageLiteOrBuilder {

  /**
   * <code>uint32 page = 1;</code>
   */
  int getPage();

  /**
   * <code>uint32 limit = 2;</code>
   */
  int getLimit();

  /**
   * <code>string lang = 3;</code>
   */
  String getLang();
  /**
   * <code>string lang = 3;</code>
   */
  ByteString
      getLangBytes();
}
