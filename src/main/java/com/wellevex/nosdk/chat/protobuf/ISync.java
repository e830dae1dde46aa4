package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * ISync
 */
public final class ISync extends
        GeneratedMessageLite<ISync, ISync.Builder> implements
        // @@protoc_insertion_point(message_implements:com.wellevex.nosdk.chat.protobuf.ISync)
        ISyncOrBuilder {
  private ISync() {
    flagMsgID_ = "";
    dialogueID_ = "";
  }
  public static final int FLAGMSGID_FIELD_NUMBER = 1;
  private String flagMsgID_;
  /**
   * <code>string flagMsgID = 1;</code>
   */
  @Override
  public String getFlagMsgID() {
    return flagMsgID_;
  }
  /**
   * <code>string flagMsgID = 1;</code>
   */
  @Override
  public ByteString
      getFlagMsgIDBytes() {
    return ByteString.copyFromUtf8(flagMsgID_);
  }
  /**
   * <code>string flagMsgID = 1;</code>
   */
  private void setFlagMsgID(
      String value) {
    value.getClass();

    flagMsgID_ = value;
  }
  /**
   * <code>string flagMsgID = 1;</code>
   */
  private void clearFlagMsgID() {

    flagMsgID_ = getDefaultInstance().getFlagMsgID();
  }
  /**
   * <code>string flagMsgID = 1;</code>
   */
  private void setFlagMsgIDBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    flagMsgID_ = value.toStringUtf8();

  }

  public static final int DIALOGUEID_FIELD_NUMBER = 2;
  private String dialogueID_;
  /**
   * <code>string dialogueID = 2;</code>
   */
  @Override
  public String getDialogueID() {
    return dialogueID_;
  }
  /**
   * <code>string dialogueID = 2;</code>
   */
  @Override
  public ByteString
      getDialogueIDBytes() {
    return ByteString.copyFromUtf8(dialogueID_);
  }
  /**
   * <code>string dialogueID = 2;</code>
   */
  private void setDialogueID(
      String value) {
    value.getClass();

    dialogueID_ = value;
  }
  /**
   * <code>string dialogueID = 2;</code>
   */
  private void clearDialogueID() {

    dialogueID_ = getDefaultInstance().getDialogueID();
  }
  /**
   * <code>string dialogueID = 2;</code>
   */
  private void setDialogueIDBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    dialogueID_ = value.toStringUtf8();

  }

  public static final int CONDITION_FIELD_NUMBER = 3;
  private int condition_;
  /**
   * <code>.com.wellevex.nosdk.chat.protobuf.Condition condition = 3;</code>
   */
  @Override
  public int getConditionValue() {
    return condition_;
  }
  /**
   * <code>.com.wellevex.nosdk.chat.protobuf.Condition condition = 3;</code>
   */
  @Override
  public Condition getCondition() {
    Condition result = Condition.forNumber(condition_);
    return result == null ? Condition.UNRECOGNIZED : result;
  }
  /**
   * <code>.com.wellevex.nosdk.chat.protobuf.Condition condition = 3;</code>
   */
  private void setConditionValue(int value) {
      condition_ = value;
  }
  /**
   * <code>.com.wellevex.nosdk.chat.protobuf.Condition condition = 3;</code>
   */
  private void setCondition(Condition value) {
    condition_ = value.getNumber();

  }
  /**
   * <code>.com.wellevex.nosdk.chat.protobuf.Condition condition = 3;</code>
   */
  private void clearCondition() {

    condition_ = 0;
  }

  public static final int LIMIT_FIELD_NUMBER = 4;
  private int limit_;
  /**
   * <code>int32 limit = 4;</code>
   */
  @Override
  public int getLimit() {
    return limit_;
  }
  /**
   * <code>int32 limit = 4;</code>
   */
  private void setLimit(int value) {

    limit_ = value;
  }
  /**
   * <code>int32 limit = 4;</code>
   */
  private void clearLimit() {

    limit_ = 0;
  }

  public static ISync parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ISync parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static ISync parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ISync parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static ISync parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static ISync parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static ISync parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }

  public static ISync parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ISync parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static ISync parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ISync parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }

  public static ISync parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(ISync prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * <pre>
   *ISync
   * </pre>
   *
   * Protobuf type {@code com.wellevex.nosdk.chat.protobuf.ISync}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ISync, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.wellevex.nosdk.chat.protobuf.ISync)
      ISyncOrBuilder {
    // Construct using com.wellevex.nosdk.chat.protobuf.ISync.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string flagMsgID = 1;</code>
     */
    @Override
    public String getFlagMsgID() {
      return instance.getFlagMsgID();
    }
    /**
     * <code>string flagMsgID = 1;</code>
     */
    @Override
    public ByteString
        getFlagMsgIDBytes() {
      return instance.getFlagMsgIDBytes();
    }
    /**
     * <code>string flagMsgID = 1;</code>
     */
    public Builder setFlagMsgID(
        String value) {
      copyOnWrite();
      instance.setFlagMsgID(value);
      return this;
    }
    /**
     * <code>string flagMsgID = 1;</code>
     */
    public Builder clearFlagMsgID() {
      copyOnWrite();
      instance.clearFlagMsgID();
      return this;
    }
    /**
     * <code>string flagMsgID = 1;</code>
     */
    public Builder setFlagMsgIDBytes(
        ByteString value) {
      copyOnWrite();
      instance.setFlagMsgIDBytes(value);
      return this;
    }

    /**
     * <code>string dialogueID = 2;</code>
     */
    @Override
    public String getDialogueID() {
      return instance.getDialogueID();
    }
    /**
     * <code>string dialogueID = 2;</code>
     */
    @Override
    public ByteString
        getDialogueIDBytes() {
      return instance.getDialogueIDBytes();
    }
    /**
     * <code>string dialogueID = 2;</code>
     */
    public Builder setDialogueID(
        String value) {
      copyOnWrite();
      instance.setDialogueID(value);
      return this;
    }
    /**
     * <code>string dialogueID = 2;</code>
     */
    public Builder clearDialogueID() {
      copyOnWrite();
      instance.clearDialogueID();
      return this;
    }
    /**
     * <code>string dialogueID = 2;</code>
     */
    public Builder setDialogueIDBytes(
        ByteString value) {
      copyOnWrite();
      instance.setDialogueIDBytes(value);
      return this;
    }

    /**
     * <code>.com.wellevex.nosdk.chat.protobuf.Condition condition = 3;</code>
     */
    @Override
    public int getConditionValue() {
      return instance.getConditionValue();
    }
    /**
     * <code>.com.wellevex.nosdk.chat.protobuf.Condition condition = 3;</code>
     */
    @Override
    public Condition getCondition() {
      return instance.getCondition();
    }
    /**
     * <code>.com.wellevex.nosdk.chat.protobuf.Condition condition = 3;</code>
     */
    public Builder setConditionValue(int value) {
      copyOnWrite();
      instance.setConditionValue(value);
      return this;
    }
    /**
     * <code>.com.wellevex.nosdk.chat.protobuf.Condition condition = 3;</code>
     */
    public Builder setCondition(Condition value) {
      copyOnWrite();
      instance.setCondition(value);
      return this;
    }
    /**
     * <code>.com.wellevex.nosdk.chat.protobuf.Condition condition = 3;</code>
     */
    public Builder clearCondition() {
      copyOnWrite();
      instance.clearCondition();
      return this;
    }

    /**
     * <code>int32 limit = 4;</code>
     */
    @Override
    public int getLimit() {
      return instance.getLimit();
    }
    /**
     * <code>int32 limit = 4;</code>
     */
    public Builder setLimit(int value) {
      copyOnWrite();
      instance.setLimit(value);
      return this;
    }
    /**
     * <code>int32 limit = 4;</code>
     */
    public Builder clearLimit() {
      copyOnWrite();
      instance.clearLimit();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.wellevex.nosdk.chat.protobuf.ISync)
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ISync();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "flagMsgID_",
            "dialogueID_",
            "condition_",
            "limit_",
          };
          String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002" +
              "\u0208\u0003\f\u0004\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<ISync> parser = PARSER;
        if (parser == null) {
          synchronized (ISync.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<ISync>(
                  DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:com.wellevex.nosdk.chat.protobuf.ISync)
  private static final ISync DEFAULT_INSTANCE;
  static {
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = new ISync();
    GeneratedMessageLite.registerDefaultInstance(
      ISync.class, DEFAULT_INSTANCE);
  }

  public static ISync getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ISync> PARSER;

  public static com.google.protobuf.Parser<ISync> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
