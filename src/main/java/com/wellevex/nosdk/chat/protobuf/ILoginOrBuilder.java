/*
 * Read-only view of the one string field that both the login message and its builder expose.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface ILoginOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract String getLastBroadcastMsgID();
  
  public abstract ByteString getLastBroadcastMsgIDBytes();
}
