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
 * Protobuf type {@code IAck}
 */
public final class IAck extends
        GeneratedMessageLite<IAck, IAck.Builder> implements
        IAckOrBuilder {
    private IAck() {
        userID_ = "";
        dialogueID_ = "";
        lastMessageID_ = "";
    }

    public static final int USERID_FIELD_NUMBER = 1;
    private String userID_;

    /**
     * <code>string userID = 1;</code>
     *
     * @return The userID.
     */
    @Override
    public String getUserID() {
        return userID_;
    }

    /**
     * <code>string userID = 1;</code>
     *
     * @return The bytes for userID.
     */
    @Override
    public ByteString
    getUserIDBytes() {
        return ByteString.copyFromUtf8(userID_);
    }

    /**
     * <code>string userID = 1;</code>
     *
     * @param value The userID to set.
     */
    private void setUserID(
            String value) {
        value.getClass();

        userID_ = value;
    }

    /**
     * <code>string userID = 1;</code>
     */
    private void clearUserID() {

        userID_ = getDefaultInstance().getUserID();
    }

    /**
     * <code>string userID = 1;</code>
     *
     * @param value The bytes for userID to set.
     */
    private void setUserIDBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);

        userID_ = value.toStringUtf8();
    }

    public static final int DIALOGUEID_FIELD_NUMBER = 2;
    private String dialogueID_;

    /**
     * <code>string dialogueID = 2;</code>
     *
     * @return The dialogueID.
     */
    @Override
    public String getDialogueID() {
        return dialogueID_;
    }

    /**
     * <code>string dialogueID = 2;</code>
     *
     * @return The bytes for dialogueID.
     */
    @Override
    public ByteString
    getDialogueIDBytes() {
        return ByteString.copyFromUtf8(dialogueID_);
    }

    /**
     * <code>string dialogueID = 2;</code>
     *
     * @param value The dialogueID to set.
     */
    private void setDialogueID(
            String value) {
        value.getClass();

        dialogueID_ = value;
    }

    /**
     * <code>string dialogueID = 2;</code>
     */
    private void clearDialogueID() {

        dialogueID_ = getDefaultInstance().getDialogueID();
    }

    /**
     * <code>string dialogueID = 2;</code>
     *
     * @param value The bytes for dialogueID to set.
     */
    private void setDialogueIDBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);

        dialogueID_ = value.toStringUtf8();
    }

    public static final int LASTMESSAGEID_FIELD_NUMBER = 3;
    private String lastMessageID_;

    /**
     * <code>string lastMessageID = 3;</code>
     *
     * @return The lastMessageID.
     */
    @Override
    public String getLastMessageID() {
        return lastMessageID_;
    }

    /**
     * <code>string lastMessageID = 3;</code>
     *
     * @return The bytes for lastMessageID.
     */
    @Override
    public ByteString
    getLastMessageIDBytes() {
        return ByteString.copyFromUtf8(lastMessageID_);
    }

    /**
     * <code>string lastMessageID = 3;</code>
     *
     * @param value The lastMessageID to set.
     */
    private void setLastMessageID(
            String value) {
        value.getClass();

        lastMessageID_ = value;
    }

    /**
     * <code>string lastMessageID = 3;</code>
     */
    private void clearLastMessageID() {

        lastMessageID_ = getDefaultInstance().getLastMessageID();
    }

    /**
     * <code>string lastMessageID = 3;</code>
     *
     * @param value The bytes for lastMessageID to set.
     */
    private void setLastMessageIDBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);

        lastMessageID_ = value.toStringUtf8();
    }

    public static final int NUM_FIELD_NUMBER = 4;

    private int num_;

    /**
     * <code>int32 num = 4;</code>
     *
     * @return The num.
     */
    @Override
    public int getNum() {
        return num_;
    }

    /**
     * <code>int32 num = 4;</code>
     *
     * @param value The num to set.
     */
    private void setNum(int value) {

        num_ = value;
    }

    /**
     * <code>int32 num = 4;</code>
     */
    private void clearNum() {

        num_ = 0;
    }

    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new IAck();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "userID_",
                        "dialogueID_",
                        "lastMessageID_",
                        "num_",
                };
                String info =
                        "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ" +
                                "\u0003Ȉ\u0004\u0004";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<IAck> parser = PARSER;
                if (parser == null) {
                    synchronized (IAck.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser =
                                            new DefaultInstanceBasedParser<>(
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

    private static final IAck DEFAULT_INSTANCE;

    static {
        IAck defaultInstance = new IAck();

        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(
                IAck.class, defaultInstance);
    }

    public static IAck getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<IAck> PARSER;

    public static Parser<IAck> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Protobuf type {@code IAck}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    IAck, Builder> implements
            IAckOrBuilder {

        // Construct using IAck.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string userID = 1;</code>
         *
         * @return The userID.
         */
        @Override
        public String getUserID() {
            return instance.getUserID();
        }

        /**
         * <code>string userID = 1;</code>
         *
         * @return The bytes for userID.
         */
        @Override
        public ByteString
        getUserIDBytes() {
            return instance.getUserIDBytes();
        }

        /**
         * <code>string userID = 1;</code>
         *
         * @param value The userID to set.
         * @return This builder for chaining.
         */
        public Builder setUserID(
                String value) {
            copyOnWrite();
            instance.setUserID(value);
            return this;
        }

        /**
         * <code>string userID = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearUserID() {
            copyOnWrite();
            instance.clearUserID();
            return this;
        }

        /**
         * <code>string userID = 1;</code>
         *
         * @param value The bytes for userID to set.
         * @return This builder for chaining.
         */
        public Builder setUserIDBytes(
                ByteString value) {
            copyOnWrite();
            instance.setUserIDBytes(value);
            return this;
        }

        /**
         * <code>string dialogueID = 2;</code>
         *
         * @return The dialogueID.
         */
        @Override
        public String getDialogueID() {
            return instance.getDialogueID();
        }

        /**
         * <code>string dialogueID = 2;</code>
         *
         * @return The bytes for dialogueID.
         */
        @Override
        public ByteString
        getDialogueIDBytes() {
            return instance.getDialogueIDBytes();
        }

        /**
         * <code>string dialogueID = 2;</code>
         *
         * @param value The dialogueID to set.
         * @return This builder for chaining.
         */
        public Builder setDialogueID(
                String value) {
            copyOnWrite();
            instance.setDialogueID(value);
            return this;
        }

        /**
         * <code>string dialogueID = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearDialogueID() {
            copyOnWrite();
            instance.clearDialogueID();
            return this;
        }

        /**
         * <code>string dialogueID = 2;</code>
         *
         * @param value The bytes for dialogueID to set.
         * @return This builder for chaining.
         */
        public Builder setDialogueIDBytes(
                ByteString value) {
            copyOnWrite();
            instance.setDialogueIDBytes(value);
            return this;
        }

        /**
         * <code>string lastMessageID = 3;</code>
         *
         * @return The lastMessageID.
         */
        @Override
        public String getLastMessageID() {
            return instance.getLastMessageID();
        }

        /**
         * <code>string lastMessageID = 3;</code>
         *
         * @return The bytes for lastMessageID.
         */
        @Override
        public ByteString
        getLastMessageIDBytes() {
            return instance.getLastMessageIDBytes();
        }

        /**
         * <code>string lastMessageID = 3;</code>
         *
         * @param value The lastMessageID to set.
         * @return This builder for chaining.
         */
        public Builder setLastMessageID(
                String value) {
            copyOnWrite();
            instance.setLastMessageID(value);
            return this;
        }

        /**
         * <code>string lastMessageID = 3;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearLastMessageID() {
            copyOnWrite();
            instance.clearLastMessageID();
            return this;
        }

        /**
         * <code>string lastMessageID = 3;</code>
         *
         * @param value The bytes for lastMessageID to set.
         * @return This builder for chaining.
         */
        public Builder setLastMessageIDBytes(
                ByteString value) {
            copyOnWrite();
            instance.setLastMessageIDBytes(value);
            return this;
        }

        /**
         * <code>int32 num = 4;</code>
         *
         * @return The num.
         */
        @Override
        public int getNum() {
            return instance.getNum();
        }

        /**
         * <code>int32 num = 4;</code>
         *
         * @param value The num to set.
         * @return This builder for chaining.
         */
        public Builder setNum(int value) {
            copyOnWrite();
            instance.setNum(value);
            return this;
        }

        /**
         * <code>int32 num = 4;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearNum() {
            copyOnWrite();
            instance.clearNum();
            return this;
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(IAck prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IAck parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static IAck parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IAck parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static IAck parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IAck parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static IAck parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IAck parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static IAck parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IAck parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static IAck parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IAck parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static IAck parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
