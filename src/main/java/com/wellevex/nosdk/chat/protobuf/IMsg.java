package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class IMsg
  extends GeneratedMessageLite<IMsg, IMsg.Builder>
  implements IMsgOrBuilder
{
  public static final int CONTENTS_FIELD_NUMBER = 3;
  private static final IMsg DEFAULT_INSTANCE;
  public static final int MESSAGEEXTRA_FIELD_NUMBER = 4;
  public static final int MESSAGETO_FIELD_NUMBER = 1;
  public static final int MESSAGETYPE_FIELD_NUMBER = 2;
  private static volatile Parser<IMsg> PARSER;
  private String contents_ = "";
  private String messageExtra_ = "";
  private String messageTo_ = "";
  private String messageType_ = "";
  
  static
  {
    IMsg defaultInstance = new IMsg();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(IMsg.class, defaultInstance);
  }
  
  private IMsg() {}
  
  private void clearContents()
  {
    this.contents_ = getDefaultInstance().getContents();
  }
  
  private void clearMessageExtra()
  {
    this.messageExtra_ = getDefaultInstance().getMessageExtra();
  }
  
  private void clearMessageTo()
  {
    this.messageTo_ = getDefaultInstance().getMessageTo();
  }
  
  private void clearMessageType()
  {
    this.messageType_ = getDefaultInstance().getMessageType();
  }
  
  public static IMsg getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public static Builder newBuilder()
  {
    return (Builder)DEFAULT_INSTANCE.createBuilder();
  }
  
  public static IMsg parseDelimitedFrom(InputStream stream)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
  }
  
  public static IMsg parseFrom(ByteBuffer buffer)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
  }
  
  public static Parser<IMsg> parser()
  {
    return DEFAULT_INSTANCE.getParserForType();
  }
  
  private void setContents(String value)
  {
    value.getClass();
    this.contents_ = value;
  }
  
  private void setContentsBytes(ByteString value)
  {
    checkByteStringIsUtf8(value);
    this.contents_ = value.toStringUtf8();
  }
  
  private void setMessageExtra(String value)
  {
    value.getClass();
    this.messageExtra_ = value;
  }
  
  private void setMessageExtraBytes(ByteString value)
  {
    checkByteStringIsUtf8(value);
    this.messageExtra_ = value.toStringUtf8();
  }
  
  private void setMessageTo(String value)
  {
    value.getClass();
    this.messageTo_ = value;
  }
  
  private void setMessageToBytes(ByteString value)
  {
    checkByteStringIsUtf8(value);
    this.messageTo_ = value.toStringUtf8();
  }
  
  private void setMessageType(String value)
  {
    value.getClass();
    this.messageType_ = value;
  }
  
  private void setMessageTypeBytes(ByteString value)
  {
    checkByteStringIsUtf8(value);
    this.messageType_ = value.toStringUtf8();
  }
  
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
  {
    switch (method)
    {
    case NEW_MUTABLE_INSTANCE: 
      return new IMsg();
    case NEW_BUILDER: 
      return new Builder();
    case BUILD_MESSAGE_INFO: 
    {
      Object[] fields = new Object[4];
      fields[0] = "messageTo_";
      fields[1] = "messageType_";
      fields[2] = "contents_";
      fields[3] = "messageExtra_";
      return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208", fields);
    }
    case GET_DEFAULT_INSTANCE: 
      return DEFAULT_INSTANCE;
    case GET_PARSER: 
    {
      Parser<IMsg> parser = PARSER;
      if (parser == null)
      {
        synchronized (IMsg.class)
        {
          parser = PARSER;
          if (parser == null)
          {
            parser = new DefaultInstanceBasedParser<IMsg>(DEFAULT_INSTANCE);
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
  
  public String getContents()
  {
    return this.contents_;
  }
  
  public ByteString getContentsBytes()
  {
    return ByteString.copyFromUtf8(this.contents_);
  }
  
  public String getMessageExtra()
  {
    return this.messageExtra_;
  }
  
  public ByteString getMessageExtraBytes()
  {
    return ByteString.copyFromUtf8(this.messageExtra_);
  }
  
  public String getMessageTo()
  {
    return this.messageTo_;
  }
  
  public ByteString getMessageToBytes()
  {
    return ByteString.copyFromUtf8(this.messageTo_);
  }
  
  public String getMessageType()
  {
    return this.messageType_;
  }
  
  public ByteString getMessageTypeBytes()
  {
    return ByteString.copyFromUtf8(this.messageType_);
  }
  
  public static Builder newBuilder(IMsg prototype)
  {
    return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
  }
  
  public static IMsg parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
  }
  
  public static IMsg parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
  }
  
  public static IMsg parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  
  public static IMsg parseFrom(ByteString data, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  
  public static IMsg parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  
  public static IMsg parseFrom(byte[] data, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
  }
  
  public static IMsg parseFrom(InputStream stream)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
  }
  
  public static IMsg parseFrom(InputStream stream, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
  }
  
  public static IMsg parseFrom(CodedInputStream stream)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
  }
  
  public static IMsg parseFrom(CodedInputStream stream, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
  }
  
  public static final class Builder
    extends GeneratedMessageLite.Builder<IMsg, Builder>
    implements IMsgOrBuilder
  {
    private Builder()
    {
      super(IMsg.DEFAULT_INSTANCE);
    }
    
    public Builder clearContents()
    {
      copyOnWrite();
      ((IMsg)this.instance).clearContents();
      return this;
    }
    
    public Builder clearMessageExtra()
    {
      copyOnWrite();
      ((IMsg)this.instance).clearMessageExtra();
      return this;
    }
    
    public Builder clearMessageTo()
    {
      copyOnWrite();
      ((IMsg)this.instance).clearMessageTo();
      return this;
    }
    
    public Builder clearMessageType()
    {
      copyOnWrite();
      ((IMsg)this.instance).clearMessageType();
      return this;
    }
    
    public String getContents()
    {
      return ((IMsg)this.instance).getContents();
    }
    
    public ByteString getContentsBytes()
    {
      return ((IMsg)this.instance).getContentsBytes();
    }
    
    public String getMessageExtra()
    {
      return ((IMsg)this.instance).getMessageExtra();
    }
    
    public ByteString getMessageExtraBytes()
    {
      return ((IMsg)this.instance).getMessageExtraBytes();
    }
    
    public String getMessageTo()
    {
      return ((IMsg)this.instance).getMessageTo();
    }
    
    public ByteString getMessageToBytes()
    {
      return ((IMsg)this.instance).getMessageToBytes();
    }
    
    public String getMessageType()
    {
      return ((IMsg)this.instance).getMessageType();
    }
    
    public ByteString getMessageTypeBytes()
    {
      return ((IMsg)this.instance).getMessageTypeBytes();
    }
    
    public Builder setContents(String value)
    {
      copyOnWrite();
      ((IMsg)this.instance).setContents(value);
      return this;
    }
    
    public Builder setContentsBytes(ByteString value)
    {
      copyOnWrite();
      ((IMsg)this.instance).setContentsBytes(value);
      return this;
    }
    
    public Builder setMessageExtra(String value)
    {
      copyOnWrite();
      ((IMsg)this.instance).setMessageExtra(value);
      return this;
    }
    
    public Builder setMessageExtraBytes(ByteString value)
    {
      copyOnWrite();
      ((IMsg)this.instance).setMessageExtraBytes(value);
      return this;
    }
    
    public Builder setMessageTo(String value)
    {
      copyOnWrite();
      ((IMsg)this.instance).setMessageTo(value);
      return this;
    }
    
    public Builder setMessageToBytes(ByteString value)
    {
      copyOnWrite();
      ((IMsg)this.instance).setMessageToBytes(value);
      return this;
    }
    
    public Builder setMessageType(String value)
    {
      copyOnWrite();
      ((IMsg)this.instance).setMessageType(value);
      return this;
    }
    
    public Builder setMessageTypeBytes(ByteString value)
    {
      copyOnWrite();
      ((IMsg)this.instance).setMessageTypeBytes(value);
      return this;
    }
  }
}
