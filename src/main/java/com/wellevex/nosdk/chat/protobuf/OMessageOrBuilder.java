package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view implemented by both OMessage and OMessage.Builder, so callers can read fields
 * from either. Unset string fields read as an empty string and messageTime as 0, never null. Each
 * Bytes getter returns the field's UTF-8 encoding, and OMessage builds a new ByteString on every
 * call. The numbers in the field tags identify fields on the wire and must not change.
 */
public interface OMessageOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <pre>
     *种子id
     * </pre>
     *
     * <code>string id = 1;</code>
     */
    String getId();
    /**
     * <pre>
     *种子id
     * </pre>
     *
     * <code>string id = 1;</code>
     */
    ByteString
    getIdBytes();

    /**
     * <pre>
     *会话id
     * </pre>
     *
     * <code>string dialogueID = 2;</code>
     */
    String getDialogueID();
    /**
     * <pre>
     *会话id
     * </pre>
     *
     * <code>string dialogueID = 2;</code>
     */
    ByteString
    getDialogueIDBytes();

    /**
     * <pre>
     *来自
     * </pre>
     *
     * <code>string messageFrom = 3;</code>
     */
    String getMessageFrom();
    /**
     * <pre>
     *来自
     * </pre>
     *
     * <code>string messageFrom = 3;</code>
     */
    ByteString
    getMessageFromBytes();

    /**
     * <pre>
     *发送给,接受者
     * </pre>
     *
     * <code>string messageTo = 4;</code>
     */
    String getMessageTo();
    /**
     * <pre>
     *发送给,接受者
     * </pre>
     *
     * <code>string messageTo = 4;</code>
     */
    ByteString
    getMessageToBytes();

    /**
     * <pre>
     *消息类型
     * </pre>
     *
     * <code>string messageType = 5;</code>
     */
    String getMessageType();
    /**
     * <pre>
     *消息类型
     * </pre>
     *
     * <code>string messageType = 5;</code>
     */
    ByteString
    getMessageTypeBytes();

    /**
     * <pre>
     *发送时间
     * </pre>
     *
     * <code>int64 messageTime = 6;</code>
     */
    long getMessageTime();

    /**
     * <pre>
     *消息体
     * </pre>
     *
     * <code>string contents = 7;</code>
     */
    String getContents();
    /**
     * <pre>
     *消息体
     * </pre>
     *
     * <code>string contents = 7;</code>
     */
    ByteString
    getContentsBytes();

    /**
     * <pre>
     *预留字段
     * </pre>
     *
     * <code>string messageExtra = 8;</code>
     */
    String getMessageExtra();
    /**
     * <pre>
     *预留字段
     * </pre>
     *
     * <code>string messageExtra = 8;</code>
     */
    ByteString
    getMessageExtraBytes();
}
