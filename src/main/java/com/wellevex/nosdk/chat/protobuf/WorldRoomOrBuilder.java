package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Shared by WorldRoom and its Builder, so these getters work on either. Unset strings read as
 * empty and unset numbers as 0. The uint64 values above Long.MAX_VALUE read back negative.
 */
public interface WorldRoomOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <pre>
     * string ID  a unique ID of the server (this is to organize servers within a town).
     * </pre>
     *
     * <code>string worldRoomID = 1;</code>
     */
    String getWorldRoomID();
    /**
     * <pre>
     * string ID  a unique ID of the server (this is to organize servers within a town).
     * </pre>
     *
     * <code>string worldRoomID = 1;</code>
     */
    ByteString
        getWorldRoomIDBytes();

    /**
     * <code>string combineID = 2;</code>
     */
    String getCombineID();
    /**
     * <code>string combineID = 2;</code>
     */
    ByteString
        getCombineIDBytes();

    /**
     * <pre>
     * 房间内人数
     * </pre>
     *
     * <code>uint64 num = 3;</code>
     */
    long getNum();

    /**
     * <code>uint64 maxNum = 4;</code>
     */
    long getMaxNum();
}
