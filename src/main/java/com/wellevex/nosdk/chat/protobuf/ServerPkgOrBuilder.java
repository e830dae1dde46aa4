/*
 * Read accessors shared by ServerPkg and its Builder: a numeric code, four text fields and raw res
 * bytes.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ServerPkgOrBuilder extends MessageLiteOrBuilder {
    String getApi();

    /**
     * ServerPkg builds this by encoding the stored String as UTF-8 on each call.
     */
    ByteString getApiBytes();

    long getCode();

    String getDesc();

    ByteString getDescBytes();

    String getExtra();

    ByteString getExtraBytes();

    ByteString getRes();

    String getSeqId();

    ByteString getSeqIdBytes();
}
