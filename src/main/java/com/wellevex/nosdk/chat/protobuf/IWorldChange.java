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
 * IWorldChange
 */
public final class IWorldChange extends
        GeneratedMessageLite<IWorldChange, IWorldChange.Builder> implements
        // @@protoc_insertion_point(message_implements:com.wellevex.nosdk.chat.protobuf.IWorldChange)
        IWorldChangeOrBuilder {
  private IWorldChange() {
    newWorldRoomID_ = "";
    lang_ = "";
  }
  public static final int NEWWORLDROOMID_FIELD_NUMBER = 1;
  private String newWorldRoomID_;
  /**
   * <pre>
   *new World RoomID
   * </pre>
   *
   * <code>string newWorldRoomID = 1;</code>
   */
  @Override
  public String getNewWorldRoomID() {
    return newWorldRoomID_;
  }
  /**
   * <pre>
   *new World RoomID
   * </pre>
   *
   * <code>string newWorldRoomID = 1;</code>
   */
  @Override
  public ByteString
      getNewWorldRoomIDBytes() {
    return ByteString.copyFromUtf8(newWorldRoomID_);
  }
  /**
   * <pre>
   *new World RoomID
   * </pre>
   *
   * <code>string newWorldRoomID = 1;</code>
   */
  private void setNewWorldRoomID(
      String value) {
    value.getClass();

    newWorldRoomID_ = value;
  }
  /**
   * <pre>
   *new World RoomID
   * </pre>
   *
   * <code>string newWorldRoomID = 1;</code>
   */
  private void clearNewWorldRoomID() {

    newWorldRoomID_ = getDefaultInstance().getNewWorldRoomID();
  }
  /**
   * <pre>
   *new World RoomID
   * </pre>
   *
   * <code>string newWorldRoomID = 1;</code>
   */
  private void setNewWorldRoomIDBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    newWorldRoomID_ = value.toStringUtf8();

  }

  public static final int LANG_FIELD_NUMBER = 2;
  private String lang_;
  /**
   * <code>string lang = 2;</code>
   */
  @Override
  public String getLang() {
    return lang_;
  }
  /**
   * <code>string lang = 2;</code>
   */
  @Override
  public ByteString
      getLangBytes() {
    return ByteString.copyFromUtf8(lang_);
  }
  /**
   * <code>string lang = 2;</code>
   */
  private void setLang(
      String value) {
    value.getClass();

    lang_ = value;
  }
  /**
   * <code>string lang = 2;</code>
   */
  private void clearLang() {

    lang_ = getDefaultInstance().getLang();
  }
  /**
   * <code>string lang = 2;</code>
   */
  private void setLangBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    lang_ = value.toStringUtf8();

  }

  public static IWorldChange parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static IWorldChange parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static IWorldChange parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static IWorldChange parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static IWorldChange parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static IWorldChange parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static IWorldChange parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }

  public static IWorldChange parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static IWorldChange parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static IWorldChange parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static IWorldChange parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }

  public static IWorldChange parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(IWorldChange prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * <pre>
   *IWorldChange
   * </pre>
   *
   * Protobuf type {@code com.wellevex.nosdk.chat.protobuf.IWorldChange}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        IWorldChange, Builder> implements
      // @@protoc_insertion_point(builder_implements:com.wellevex.nosdk.chat.protobuf.IWorldChange)
      IWorldChangeOrBuilder {
    // Construct using com.wellevex.nosdk.chat.protobuf.IWorldChange.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     *new World RoomID
     * </pre>
     *
     * <code>string newWorldRoomID = 1;</code>
     */
    @Override
    public String getNewWorldRoomID() {
      return instance.getNewWorldRoomID();
    }
    /**
     * <pre>
     *new World RoomID
     * </pre>
     *
     * <code>string newWorldRoomID = 1;</code>
     */
    @Override
    public ByteString
        getNewWorldRoomIDBytes() {
      return instance.getNewWorldRoomIDBytes();
    }
    /**
     * <pre>
     *new World RoomID
     * </pre>
     *
     * <code>string newWorldRoomID = 1;</code>
     */
    public Builder setNewWorldRoomID(
        String value) {
      copyOnWrite();
      instance.setNewWorldRoomID(value);
      return this;
    }
    /**
     * <pre>
     *new World RoomID
     * </pre>
     *
     * <code>string newWorldRoomID = 1;</code>
     */
    public Builder clearNewWorldRoomID() {
      copyOnWrite();
      instance.clearNewWorldRoomID();
      return this;
    }
    /**
     * <pre>
     *new World RoomID
     * </pre>
     *
     * <code>string newWorldRoomID = 1;</code>
     */
    public Builder setNewWorldRoomIDBytes(
        ByteString value) {
      copyOnWrite();
      instance.setNewWorldRoomIDBytes(value);
      return this;
    }

    /**
     * <code>string lang = 2;</code>
     */
    @Override
    public String getLang() {
      return instance.getLang();
    }
    /**
     * <code>string lang = 2;</code>
     */
    @Override
    public ByteString
        getLangBytes() {
      return instance.getLangBytes();
    }
    /**
     * <code>string lang = 2;</code>
     */
    public Builder setLang(
        String value) {
      copyOnWrite();
      instance.setLang(value);
      return this;
    }
    /**
     * <code>string lang = 2;</code>
     */
    public Builder clearLang() {
      copyOnWrite();
      instance.clearLang();
      return this;
    }
    /**
     * <code>string lang = 2;</code>
     */
    public Builder setLangBytes(
        ByteString value) {
      copyOnWrite();
      instance.setLangBytes(value);
      return this;
    }

    // @@protoc_insertion_point(builder_scope:com.wellevex.nosdk.chat.protobuf.IWorldChange)
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new IWorldChange();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "newWorldRoomID_",
            "lang_",
          };
          String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002" +
              "\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<IWorldChange> parser = PARSER;
        if (parser == null) {
          synchronized (IWorldChange.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<IWorldChange>(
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


  // @@protoc_insertion_point(class_scope:com.wellevex.nosdk.chat.protobuf.IWorldChange)
  private static final IWorldChange DEFAULT_INSTANCE;
  static {
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = new IWorldChange();
    GeneratedMessageLite.registerDefaultInstance(
      IWorldChange.class, DEFAULT_INSTANCE);
  }

  public static IWorldChange getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<IWorldChange> PARSER;

  public static com.google.protobuf.Parser<IWorldChange> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
