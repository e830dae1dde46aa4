package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code OMessage}
 */
public final class OMessage extends
        GeneratedMessageLite<OMessage, OMessage.Builder> implements
        OMessageOrBuilder {
    private OMessage() {
        id_ = "";
        dialogueID_ = "";
        messageFrom_ = "";
        messageTo_ = "";
        messageType_ = "";
        contents_ = "";
        messageExtra_ = "";
    }

    public static final int ID_FIELD_NUMBER = 1;
    private String id_;

    /**
     * <pre>
     *种子id
     * </pre>
     *
     * <code>string id = 1;</code>
     */
    public String getId() {
        return id_;
    }

    /**
     * <pre>
     *种子id
     * </pre>
     *
     * <code>string id = 1;</code>
     */
    public ByteString getIdBytes() {
        return ByteString.copyFromUtf8(id_);
    }

    /**
     * <pre>
     *种子id
     * </pre>
     *
     * <code>string id = 1;</code>
     */
    private void setId(String value) {
        value.getClass();

        id_ = value;
    }

    /**
     * <pre>
     *种子id
     * </pre>
     *
     * <code>string id = 1;</code>
     */
    private void setIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        id_ = value.toStringUtf8();
    }

    /**
     * <pre>
     *种子id
     * </pre>
     *
     * <code>string id = 1;</code>
     */
    private void clearId() {
        id_ = getDefaultInstance().getId();
    }

    public static final int DIALOGUEID_FIELD_NUMBER = 2;
    private String dialogueID_;

    /**
     * <pre>
     *会话id
     * </pre>
     *
     * <code>string dialogueID = 2;</code>
     */
    public String getDialogueID() {
        return dialogueID_;
    }

    /**
     * <pre>
     *会话id
     * </pre>
     *
     * <code>string dialogueID = 2;</code>
     */
    public ByteString getDialogueIDBytes() {
        return ByteString.copyFromUtf8(dialogueID_);
    }

    /**
     * <pre>
     *会话id
     * </pre>
     *
     * <code>string dialogueID = 2;</code>
     */
    private void setDialogueID(String value) {
        value.getClass();

        dialogueID_ = value;
    }

    /**
     * <pre>
     *会话id
     * </pre>
     *
     * <code>string dialogueID = 2;</code>
     */
    private void setDialogueIDBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        dialogueID_ = value.toStringUtf8();
    }

    /**
     * <pre>
     *会话id
     * </pre>
     *
     * <code>string dialogueID = 2;</code>
     */
    private void clearDialogueID() {
        dialogueID_ = getDefaultInstance().getDialogueID();
    }

    public static final int MESSAGEFROM_FIELD_NUMBER = 3;
    private String messageFrom_;

    /**
     * <pre>
     *来自
     * </pre>
     *
     * <code>string messageFrom = 3;</code>
     */
    public String getMessageFrom() {
        return messageFrom_;
    }

    /**
     * <pre>
     *来自
     * </pre>
     *
     * <code>string messageFrom = 3;</code>
     */
    public ByteString getMessageFromBytes() {
        return ByteString.copyFromUtf8(messageFrom_);
    }

    /**
     * <pre>
     *来自
     * </pre>
     *
     * <code>string messageFrom = 3;</code>
     */
    private void setMessageFrom(String value) {
        value.getClass();

        messageFrom_ = value;
    }

    /**
     * <pre>
     *来自
     * </pre>
     *
     * <code>string messageFrom = 3;</code>
     */
    private void setMessageFromBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        messageFrom_ = value.toStringUtf8();
    }

    /**
     * <pre>
     *来自
     * </pre>
     *
     * <code>string messageFrom = 3;</code>
     */
    private void clearMessageFrom() {
        messageFrom_ = getDefaultInstance().getMessageFrom();
    }

    public static final int MESSAGETO_FIELD_NUMBER = 4;
    private String messageTo_;

    /**
     * <pre>
     *发送给,接受者
     * </pre>
     *
     * <code>string messageTo = 4;</code>
     */
    public String getMessageTo() {
        return messageTo_;
    }

    /**
     * <pre>
     *发送给,接受者
     * </pre>
     *
     * <code>string messageTo = 4;</code>
     */
    public ByteString getMessageToBytes() {
        return ByteString.copyFromUtf8(messageTo_);
    }

    /**
     * <pre>
     *发送给,接受者
     * </pre>
     *
     * <code>string messageTo = 4;</code>
     */
    private void setMessageTo(String value) {
        value.getClass();

        messageTo_ = value;
    }

    /**
     * <pre>
     *发送给,接受者
     * </pre>
     *
     * <code>string messageTo = 4;</code>
     */
    private void setMessageToBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        messageTo_ = value.toStringUtf8();
    }

    /**
     * <pre>
     *发送给,接受者
     * </pre>
     *
     * <code>string messageTo = 4;</code>
     */
    private void clearMessageTo() {
        messageTo_ = getDefaultInstance().getMessageTo();
    }

    public static final int MESSAGETYPE_FIELD_NUMBER = 5;
    private String messageType_;

    /**
     * <pre>
     *消息类型
     * </pre>
     *
     * <code>string messageType = 5;</code>
     */
    public String getMessageType() {
        return messageType_;
    }

    /**
     * <pre>
     *消息类型
     * </pre>
     *
     * <code>string messageType = 5;</code>
     */
    public ByteString getMessageTypeBytes() {
        return ByteString.copyFromUtf8(messageType_);
    }

    /**
     * <pre>
     *消息类型
     * </pre>
     *
     * <code>string messageType = 5;</code>
     */
    private void setMessageType(String value) {
        value.getClass();

        messageType_ = value;
    }

    /**
     * <pre>
     *消息类型
     * </pre>
     *
     * <code>string messageType = 5;</code>
     */
    private void setMessageTypeBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        messageType_ = value.toStringUtf8();
    }

    /**
     * <pre>
     *消息类型
     * </pre>
     *
     * <code>string messageType = 5;</code>
     */
    private void clearMessageType() {
        messageType_ = getDefaultInstance().getMessageType();
    }

    public static final int MESSAGETIME_FIELD_NUMBER = 6;
    private long messageTime_;

    /**
     * <pre>
     *发送时间
     * </pre>
     *
     * <code>int64 messageTime = 6;</code>
     */
    public long getMessageTime() {
        return messageTime_;
    }

    /**
     * <pre>
     *发送时间
     * </pre>
     *
     * <code>int64 messageTime = 6;</code>
     */
    private void setMessageTime(long value) {

        messageTime_ = value;
    }

    /**
     * <pre>
     *发送时间
     * </pre>
     *
     * <code>int64 messageTime = 6;</code>
     */
    private void clearMessageTime() {

        messageTime_ = 0L;
    }

    public static final int CONTENTS_FIELD_NUMBER = 7;
    private String contents_;

    /**
     * <pre>
     *消息体
     * </pre>
     *
     * <code>string contents = 7;</code>
     */
    public String getContents() {
        return contents_;
    }

    /**
     * <pre>
     *消息体
     * </pre>
     *
     * <code>string contents = 7;</code>
     */
    public ByteString getContentsBytes() {
        return ByteString.copyFromUtf8(contents_);
    }

    /**
     * <pre>
     *消息体
     * </pre>
     *
     * <code>string contents = 7;</code>
     */
    private void setContents(String value) {
        value.getClass();

        contents_ = value;
    }

    /**
     * <pre>
     *消息体
     * </pre>
     *
     * <code>string contents = 7;</code>
     */
    private void setContentsBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        contents_ = value.toStringUtf8();
    }

    /**
     * <pre>
     *消息体
     * </pre>
     *
     * <code>string contents = 7;</code>
     */
    private void clearContents() {
        contents_ = getDefaultInstance().getContents();
    }

    public static final int MESSAGEEXTRA_FIELD_NUMBER = 8;
    private String messageExtra_;

    /**
     * <pre>
     *预留字段
     * </pre>
     *
     * <code>string messageExtra = 8;</code>
     */
    public String getMessageExtra() {
        return messageExtra_;
    }

    /**
     * <pre>
     *预留字段
     * </pre>
     *
     * <code>string messageExtra = 8;</code>
     */
    public ByteString getMessageExtraBytes() {
        return ByteString.copyFromUtf8(messageExtra_);
    }

    /**
     * <pre>
     *预留字段
     * </pre>
     *
     * <code>string messageExtra = 8;</code>
     */
    private void setMessageExtra(String value) {
        value.getClass();

        messageExtra_ = value;
    }

    /**
     * <pre>
     *预留字段
     * </pre>
     *
     * <code>string messageExtra = 8;</code>
     */
    private void setMessageExtraBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        messageExtra_ = value.toStringUtf8();
    }

    /**
     * <pre>
     *预留字段
     * </pre>
     *
     * <code>string messageExtra = 8;</code>
     */
    private void clearMessageExtra() {
        messageExtra_ = getDefaultInstance().getMessageExtra();
    }

    public static OMessage parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static OMessage parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OMessage parseFrom(
            ByteString data) {
        try {
            return parseFrom(DEFAULT_INSTANCE, data);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static OMessage parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static OMessage parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OMessage parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static OMessage parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OMessage parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static OMessage parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OMessage parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static OMessage parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(com.wellevex.nosdk.chat.protobuf.OMessage prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code OMessage}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    com.wellevex.nosdk.chat.protobuf.OMessage, Builder> implements
            com.wellevex.nosdk.chat.protobuf.OMessageOrBuilder {
        // Construct using com.wellevex.nosdk.chat.protobuf.OMessage.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         *种子id
         * </pre>
         *
         * <code>string id = 1;</code>
         */
        public String getId() {
            return instance.getId();
        }

        /**
         * <pre>
         *种子id
         * </pre>
         *
         * <code>string id = 1;</code>
         */
        public ByteString getIdBytes() {
            return instance.getIdBytes();
        }

        /**
         * <pre>
         *种子id
         * </pre>
         *
         * <code>string id = 1;</code>
         */
        public Builder setId(
                String value) {
            copyOnWrite();
            instance.setId(value);
            return this;
        }

        /**
         * <pre>
         *种子id
         * </pre>
         *
         * <code>string id = 1;</code>
         */
        public Builder setIdBytes(
                ByteString value) {
            copyOnWrite();
            instance.setIdBytes(value);
            return this;
        }

        /**
         * <pre>
         *种子id
         * </pre>
         *
         * <code>string id = 1;</code>
         */
        public Builder clearId() {
            copyOnWrite();
            instance.clearId();
            return this;
        }


        /**
         * <pre>
         *会话id
         * </pre>
         *
         * <code>string dialogueID = 2;</code>
         */
        public String getDialogueID() {
            return instance.getDialogueID();
        }

        /**
         * <pre>
         *会话id
         * </pre>
         *
         * <code>string dialogueID = 2;</code>
         */
        public ByteString getDialogueIDBytes() {
            return instance.getDialogueIDBytes();
        }

        /**
         * <pre>
         *会话id
         * </pre>
         *
         * <code>string dialogueID = 2;</code>
         */
        public Builder setDialogueID(
                String value) {
            copyOnWrite();
            instance.setDialogueID(value);
            return this;
        }

        /**
         * <pre>
         *会话id
         * </pre>
         *
         * <code>string dialogueID = 2;</code>
         */
        public Builder setDialogueIDBytes(
                ByteString value) {
            copyOnWrite();
            instance.setDialogueIDBytes(value);
            return this;
        }

        /**
         * <pre>
         *会话id
         * </pre>
         *
         * <code>string dialogueID = 2;</code>
         */
        public Builder clearDialogueID() {
            copyOnWrite();
            instance.clearDialogueID();
            return this;
        }


        /**
         * <pre>
         *来自
         * </pre>
         *
         * <code>string messageFrom = 3;</code>
         */
        public String getMessageFrom() {
            return instance.getMessageFrom();
        }

        /**
         * <pre>
         *来自
         * </pre>
         *
         * <code>string messageFrom = 3;</code>
         */
        public ByteString getMessageFromBytes() {
            return instance.getMessageFromBytes();
        }

        /**
         * <pre>
         *来自
         * </pre>
         *
         * <code>string messageFrom = 3;</code>
         */
        public Builder setMessageFrom(
                String value) {
            copyOnWrite();
            instance.setMessageFrom(value);
            return this;
        }

        /**
         * <pre>
         *来自
         * </pre>
         *
         * <code>string messageFrom = 3;</code>
         */
        public Builder setMessageFromBytes(
                ByteString value) {
            copyOnWrite();
            instance.setMessageFromBytes(value);
            return this;
        }

        /**
         * <pre>
         *来自
         * </pre>
         *
         * <code>string messageFrom = 3;</code>
         */
        public Builder clearMessageFrom() {
            copyOnWrite();
            instance.clearMessageFrom();
            return this;
        }


        /**
         * <pre>
         *发送给,接受者
         * </pre>
         *
         * <code>string messageTo = 4;</code>
         */
        public String getMessageTo() {
            return instance.getMessageTo();
        }

        /**
         * <pre>
         *发送给,接受者
         * </pre>
         *
         * <code>string messageTo = 4;</code>
         */
        public ByteString getMessageToBytes() {
            return instance.getMessageToBytes();
        }

        /**
         * <pre>
         *发送给,接受者
         * </pre>
         *
         * <code>string messageTo = 4;</code>
         */
        public Builder setMessageTo(
                String value) {
            copyOnWrite();
            instance.setMessageTo(value);
            return this;
        }

        /**
         * <pre>
         *发送给,接受者
         * </pre>
         *
         * <code>string messageTo = 4;</code>
         */
        public Builder setMessageToBytes(
                ByteString value) {
            copyOnWrite();
            instance.setMessageToBytes(value);
            return this;
        }

        /**
         * <pre>
         *发送给,接受者
         * </pre>
         *
         * <code>string messageTo = 4;</code>
         */
        public Builder clearMessageTo() {
            copyOnWrite();
            instance.clearMessageTo();
            return this;
        }


        /**
         * <pre>
         *消息类型
         * </pre>
         *
         * <code>string messageType = 5;</code>
         */
        public String getMessageType() {
            return instance.getMessageType();
        }

        /**
         * <pre>
         *消息类型
         * </pre>
         *
         * <code>string messageType = 5;</code>
         */
        public ByteString getMessageTypeBytes() {
            return instance.getMessageTypeBytes();
        }

        /**
         * <pre>
         *消息类型
         * </pre>
         *
         * <code>string messageType = 5;</code>
         */
        public Builder setMessageType(
                String value) {
            copyOnWrite();
            instance.setMessageType(value);
            return this;
        }

        /**
         * <pre>
         *消息类型
         * </pre>
         *
         * <code>string messageType = 5;</code>
         */
        public Builder setMessageTypeBytes(
                ByteString value) {
            copyOnWrite();
            instance.setMessageTypeBytes(value);
            return this;
        }

        /**
         * <pre>
         *消息类型
         * </pre>
         *
         * <code>string messageType = 5;</code>
         */
        public Builder clearMessageType() {
            copyOnWrite();
            instance.clearMessageType();
            return this;
        }


        /**
         * <pre>
         *发送时间
         * </pre>
         *
         * <code>int64 messageTime = 6;</code>
         */
        public long getMessageTime() {
            return instance.getMessageTime();
        }

        /**
         * <pre>
         *发送时间
         * </pre>
         *
         * <code>int64 messageTime = 6;</code>
         */
        public Builder setMessageTime(long value) {
            copyOnWrite();
            instance.setMessageTime(value);
            return this;
        }

        /**
         * <pre>
         *发送时间
         * </pre>
         *
         * <code>int64 messageTime = 6;</code>
         */
        public Builder clearMessageTime() {
            copyOnWrite();
            instance.clearMessageTime();
            return this;
        }


        /**
         * <pre>
         *消息体
         * </pre>
         *
         * <code>string contents = 7;</code>
         */
        public String getContents() {
            return instance.getContents();
        }

        /**
         * <pre>
         *消息体
         * </pre>
         *
         * <code>string contents = 7;</code>
         */
        public ByteString getContentsBytes() {
            return instance.getContentsBytes();
        }

        /**
         * <pre>
         *消息体
         * </pre>
         *
         * <code>string contents = 7;</code>
         */
        public Builder setContents(
                String value) {
            copyOnWrite();
            instance.setContents(value);
            return this;
        }

        /**
         * <pre>
         *消息体
         * </pre>
         *
         * <code>string contents = 7;</code>
         */
        public Builder setContentsBytes(
                ByteString value) {
            copyOnWrite();
            instance.setContentsBytes(value);
            return this;
        }

        /**
         * <pre>
         *消息体
         * </pre>
         *
         * <code>string contents = 7;</code>
         */
        public Builder clearContents() {
            copyOnWrite();
            instance.clearContents();
            return this;
        }


        /**
         * <pre>
         *预留字段
         * </pre>
         *
         * <code>string messageExtra = 8;</code>
         */
        public String getMessageExtra() {
            return instance.getMessageExtra();
        }

        /**
         * <pre>
         *预留字段
         * </pre>
         *
         * <code>string messageExtra = 8;</code>
         */
        public ByteString getMessageExtraBytes() {
            return instance.getMessageExtraBytes();
        }

        /**
         * <pre>
         *预留字段
         * </pre>
         *
         * <code>string messageExtra = 8;</code>
         */
        public Builder setMessageExtra(
                String value) {
            copyOnWrite();
            instance.setMessageExtra(value);
            return this;
        }

        /**
         * <pre>
         *预留字段
         * </pre>
         *
         * <code>string messageExtra = 8;</code>
         */
        public Builder setMessageExtraBytes(
                ByteString value) {
            copyOnWrite();
            instance.setMessageExtraBytes(value);
            return this;
        }

        /**
         * <pre>
         *预留字段
         * </pre>
         *
         * <code>string messageExtra = 8;</code>
         */
        public Builder clearMessageExtra() {
            copyOnWrite();
            instance.clearMessageExtra();
            return this;
        }
    }
    @SuppressWarnings("unchecked")
    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new com.wellevex.nosdk.chat.protobuf.OMessage();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "id_",
                        "dialogueID_",
                        "messageFrom_",
                        "messageTo_",
                        "messageType_",
                        "messageTime_",
                        "contents_",
                        "messageExtra_",
                };
                String info =
                        "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003" +
                                "\u0208\u0004\u0208\u0005\u0208\u0006\u0002\u0007\u0208\u0008\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<com.wellevex.nosdk.chat.protobuf.OMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (com.wellevex.nosdk.chat.protobuf.OMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser =
                                            new DefaultInstanceBasedParser<com.wellevex.nosdk.chat.protobuf.OMessage>(
                                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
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


    private static final com.wellevex.nosdk.chat.protobuf.OMessage DEFAULT_INSTANCE;
    static {
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = new com.wellevex.nosdk.chat.protobuf.OMessage();
        GeneratedMessageLite.registerDefaultInstance(
                com.wellevex.nosdk.chat.protobuf.OMessage.class, DEFAULT_INSTANCE);
    }

    public static com.wellevex.nosdk.chat.protobuf.OMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<com.wellevex.nosdk.chat.protobuf.OMessage> PARSER;

    public static Parser<com.wellevex.nosdk.chat.protobuf.OMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
