package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ILogin
  extends GeneratedMessageLite<ILogin, ILogin.Builder>
  implements ILoginOrBuilder
{
  private static final ILogin DEFAULT_INSTANCE;
  public static final int LASTBROADCASTMSGID_FIELD_NUMBER = 1;
  private static volatile Parser<ILogin> PARSER;
  private String lastBroadcastMsgID_ = "";
  
  static
  {
    ILogin defaultInstance = new ILogin();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(ILogin.class, defaultInstance);
  }
  
  private ILogin() {}
  
  private void clearLastBroadcastMsgID()
  {
    this.lastBroadcastMsgID_ = getDefaultInstance().getLastBroadcastMsgID();
  }
  
  public static ILogin getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public static Builder newBuilder()
  {
    return (Builder)DEFAULT_INSTANCE.createBuilder();
  }
  
  public static ILogin parseDelimitedFrom(InputStream stream)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
  }
  
  public static ILogin parseFrom(ByteBuffer buffer)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
  }
  
  public static Parser<ILogin> parser()
  {
    return DEFAULT_INSTANCE.getParserForType();
  }
  
  private void setLastBroadcastMsgID(String value)
  {
    value.getClass();
    this.lastBroadcastMsgID_ = value;
  }
  
  private void setLastBroadcastMsgIDBytes(ByteString value)
  {
    checkByteStringIsUtf8(value);
    this.lastBroadcastMsgID_ = value.toStringUtf8();
  }
  
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
  {
    switch (method)
    {
    case NEW_MUTABLE_INSTANCE: 
      return new ILogin();
    case NEW_BUILDER: 
      return new Builder();
    case BUILD_MESSAGE_INFO: 
    {
      Object[] fields = new Object[1];
      fields[0] = "lastBroadcastMsgID_";
      return newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0208", fields);
    }
    case GET_DEFAULT_INSTANCE: 
      return DEFAULT_INSTANCE;
    case GET_PARSER: 
    {
      Parser<ILogin> parser = PARSER;
      if (parser == null)
      {
        synchronized (ILogin.class)
        {
          parser = PARSER;
          if (parser == null)
          {
            parser = new DefaultInstanceBasedParser<ILogin>(DEFAULT_INSTANCE);
            PARSER = parser;
          }
        }
      }
      return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: 
      return Byte.valueOf((byte)1);
    case SET_MEMOIZED_IS_INITIALIZED: 
      return null;
    default: 
      throw new UnsupportedOperationException();
    }
  }
  
  public String getLastBroadcastMsgID()
  {
    return this.lastBroadcastMsgID_;
  }
  
  public ByteString getLastBroadcastMsgIDBytes()
  {
    return ByteString.copyFromUtf8(this.lastBroadcastMsgID_);
  }
  
  public static Builder newBuilder(ILogin prototype)
  {
    return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
  }
  
  public static ILogin parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
  }
  
  public static ILogin parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
  }
  
  public static ILogin parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  
  public static ILogin parseFrom(ByteString data, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  
  public static ILogin parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  
  public static ILogin parseFrom(byte[] data, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  
  public static ILogin parseFrom(InputStream stream)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
  }
  
  public static ILogin parseFrom(InputStream stream, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
  }
  
  public static ILogin parseFrom(CodedInputStream stream)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
  }
  
  public static ILogin parseFrom(CodedInputStream stream, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
  }
  
  public static final class Builder
    extends GeneratedMessageLite.Builder<ILogin, Builder>
    implements ILoginOrBuilder
  {
    private Builder()
    {
      super(ILogin.DEFAULT_INSTANCE);
    }
    
    public Builder clearLastBroadcastMsgID()
    {
      copyOnWrite();
      ((ILogin)this.instance).clearLastBroadcastMsgID();
      return this;
    }
    
    public String getLastBroadcastMsgID()
    {
      return ((ILogin)this.instance).getLastBroadcastMsgID();
    }
    
    public ByteString getLastBroadcastMsgIDBytes()
    {
      return ((ILogin)this.instance).getLastBroadcastMsgIDBytes();
    }
    
    public Builder setLastBroadcastMsgID(String value)
    {
      copyOnWrite();
      ((ILogin)this.instance).setLastBroadcastMsgID(value);
      return this;
    }
    
    public Builder setLastBroadcastMsgIDBytes(ByteString value)
    {
      copyOnWrite();
      ((ILogin)this.instance).setLastBroadcastMsgIDBytes(value);
      return this;
    }
  }
}
