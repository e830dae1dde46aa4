package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read accessors shared by ISync and its Builder, which delegates to its instance. getCondition
 * returns UNRECOGNIZED for a number with no Condition constant, while getConditionValue keeps the
 * raw number.
 */
public interface ISyncOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.wellevex.nosdk.chat.protobuf.ISync)
    MessageLiteOrBuilder {

  /**
   * <code>string flagMsgID = 1;</code>
   */
  String getFlagMsgID();
  /**
   * <code>string flagMsgID = 1;</code>
   */
  ByteString
      getFlagMsgIDBytes();

  /**
   * <code>string dialogueID = 2;</code>
   */
  String getDialogueID();
  /**
   * <code>string dialogueID = 2;</code>
   */
  ByteString
      getDialogueIDBytes();

  /**
   * <code>.com.wellevex.nosdk.chat.protobuf.Condition condition = 3;</code>
   */
  int getConditionValue();
  /**
   * <code>.com.wellevex.nosdk.chat.protobuf.Condition condition = 3;</code>
   */
  Condition getCondition();

  /**
   * <code>int32 limit = 4;</code>
   */
  int getLimit();
}
