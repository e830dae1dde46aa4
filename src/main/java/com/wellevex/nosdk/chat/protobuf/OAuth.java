package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class OAuth extends GeneratedMessageLite<OAuth, OAuth.Builder> implements OAuthOrBuilder {
  private OAuth() {
    worldRoomID_ = "";
  }
  public static final int WORLDROOMID_FIELD_NUMBER = 1;
  private String worldRoomID_;
  /**
   * <code>string worldRoomID = 1;</code>
   */
  public String getWorldRoomID() {
    return worldRoomID_;
  }
  /**
   * <code>string worldRoomID = 1;</code>
   */
  public ByteString
      getWorldRoomIDBytes() {
    return ByteString.copyFromUtf8(worldRoomID_);
  }
  /**
   * <code>string worldRoomID = 1;</code>
   */
  private void setWorldRoomID(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    worldRoomID_ = value;
  }
  /**
   * <code>string worldRoomID = 1;</code>
   */
  private void clearWorldRoomID() {
    
    worldRoomID_ = getDefaultInstance().getWorldRoomID();
  }
  /**
   * <code>string worldRoomID = 1;</code>
   */
  private void setWorldRoomIDBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
    
    worldRoomID_ = value.toStringUtf8();
  }

  public static OAuth parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OAuth parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OAuth parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OAuth parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OAuth parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static OAuth parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static OAuth parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static OAuth parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static OAuth parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static OAuth parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static OAuth parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static OAuth parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(OAuth prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        OAuth, Builder> implements
      OAuthOrBuilder {
    // Construct using com.wellevex.nosdk.chat.protobuf.OAuth.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string worldRoomID = 1;</code>
     */
    public String getWorldRoomID() {
      return instance.getWorldRoomID();
    }
    /**
     * <code>string worldRoomID = 1;</code>
     */
    public Builder setWorldRoomID(
        String value) {
      copyOnWrite();
      instance.setWorldRoomID(value);
      return this;
    }
    /**
     * <code>string worldRoomID = 1;</code>
     */
    public Builder clearWorldRoomID() {
      copyOnWrite();
      instance.clearWorldRoomID();
      return this;
    }
    /**
     * <code>string worldRoomID = 1;</code>
     */
    public ByteString
        getWorldRoomIDBytes() {
      return instance.getWorldRoomIDBytes();
    }
    /**
     * <code>string worldRoomID = 1;</code>
     */
    public Builder setWorldRoomIDBytes(
        ByteString value) {
      copyOnWrite();
      instance.setWorldRoomIDBytes(value);
      return this;
    }
  }
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new OAuth();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
        // Encoded schema: one UTF-8 checked string field (worldRoomID_, number 1)
        Object[] objects = {"worldRoomID_"};
        return newMessageInfo(DEFAULT_INSTANCE,
            "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0208", objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        if (PARSER == null) {    synchronized (OAuth.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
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


  private static final OAuth DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new OAuth();
    GeneratedMessageLite.registerDefaultInstance(OAuth.class, DEFAULT_INSTANCE);
  }

  public static OAuth getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<OAuth> PARSER;

  public static Parser<OAuth> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
