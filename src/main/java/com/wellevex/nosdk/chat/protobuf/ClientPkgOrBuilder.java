/*
 * Read view that a ClientPkg message and its Builder both implement, with api and seqId as text or
 * as UTF-8 bytes.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ClientPkgOrBuilder extends MessageLiteOrBuilder {
    String getApi();

    ByteString getApiBytes();

    ByteString getData();

    String getSeqId();

    ByteString getSeqIdBytes();
}
