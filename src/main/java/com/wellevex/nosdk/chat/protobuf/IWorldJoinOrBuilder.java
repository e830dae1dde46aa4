/*
 * Read access to field 1, lang, as a String or as UTF-8 bytes, shared by IWorldJoin and its
 * Builder.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface IWorldJoinOrBuilder extends MessageLiteOrBuilder {

  /**
   * <code>string lang = 1;</code>
   */
  String getLang();
  /**
   * <code>string lang = 1;</code>
   */
  ByteString
      getLangBytes();
}
