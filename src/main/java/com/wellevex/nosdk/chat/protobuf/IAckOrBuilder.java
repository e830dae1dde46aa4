package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view shared by IAck and its Builder, whose getters read the builder's current copy. Unset
 * strings read as empty and num as 0. Each Bytes getter builds a new UTF-8 encoding of its string
 * on every call.
 */
public interface IAckOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>string userID = 1;</code>
     *
     * @return The userID.
     */
    String getUserID();

    /**
     * <code>string userID = 1;</code>
     *
     * @return The bytes for userID.
     */
    ByteString
    getUserIDBytes();

    /**
     * <code>string dialogueID = 2;</code>
     *
     * @return The dialogueID.
     */
    String getDialogueID();

    /**
     * <code>string dialogueID = 2;</code>
     *
     * @return The bytes for dialogueID.
     */
    ByteString
    getDialogueIDBytes();

    /**
     * <code>string lastMessageID = 3;</code>
     *
     * @return The lastMessageID.
     */
    String getLastMessageID();

    /**
     * <code>string lastMessageID = 3;</code>
     *
     * @return The bytes for lastMessageID.
     */
    ByteString
    getLastMessageIDBytes();

    /**
     * <code>int32 num = 4;</code>
     *
     * @return The num.
     */
    int getNum();
}
