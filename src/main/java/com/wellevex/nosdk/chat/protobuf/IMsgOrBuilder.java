/*
 * Read-only access to the four string fields shared by the message and its builder, so callers can
 * read either one.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface IMsgOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract String getContents();
  
  /**
   * Implementations return the UTF-8 encoding of the contents string.
   */
  public abstract ByteString getContentsBytes();
  
  public abstract String getMessageExtra();
  
  public abstract ByteString getMessageExtraBytes();
  
  public abstract String getMessageTo();
  
  public abstract ByteString getMessageToBytes();
  
  public abstract String getMessageType();
  
  public abstract ByteString getMessageTypeBytes();
}
