package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class UserActive extends GeneratedMessageLite<UserActive, UserActive.Builder> implements UserActiveOrBuilder {
    public static final int DIALOGUEID_FIELD_NUMBER = 3;
    private static final UserActive DEFAULT_INSTANCE;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int LASTMESSAGEFROM_FIELD_NUMBER = 9;
    public static final int LASTMESSAGEID_FIELD_NUMBER = 5;
    public static final int LASTMESSAGEPREVIEW_FIELD_NUMBER = 8;
    public static final int LASTMESSAGETIME_FIELD_NUMBER = 6;
    public static final int MESSAGEEXTRA_FIELD_NUMBER = 11;
    public static final int MESSAGETYPE_FIELD_NUMBER = 10;
    public static final int NEEDSYNC_FIELD_NUMBER = 4;
    private static volatile Parser<UserActive> PARSER = null;
    public static final int UNPUSHMESSAGENUM_FIELD_NUMBER = 7;
    public static final int USERID_FIELD_NUMBER = 2;
    private String dialogueID_ = "";
    private String id_ = "";
    private String lastMessageFrom_ = "";
    private String lastMessageID_ = "";
    private String lastMessagePreview_ = "";
    private long lastMessageTime_;
    private String messageExtra_ = "";
    private String messageType_ = "";
    private boolean needSync_;
    private int unpushMessageNum_;
    private String userID_ = "";

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<UserActive, Builder> implements UserActiveOrBuilder {
        private Builder() {
            super(UserActive.DEFAULT_INSTANCE);
        }

        public String getId() {
            return this.instance.getId();
        }

        public ByteString getIdBytes() {
            return this.instance.getIdBytes();
        }

        public Builder setId(String value) {
            copyOnWrite();
            ((UserActive) this.instance).setId(value);
            return this;
        }

        public Builder setIdBytes(ByteString value) {
            copyOnWrite();
            ((UserActive) this.instance).setIdBytes(value);
            return this;
        }

        public Builder clearId() {
            copyOnWrite();
            ((UserActive) this.instance).clearId();
            return this;
        }

        public String getUserID() {
            return this.instance.getUserID();
        }

        public ByteString getUserIDBytes() {
            return this.instance.getUserIDBytes();
        }

        public Builder setUserID(String value) {
            copyOnWrite();
            ((UserActive) this.instance).setUserID(value);
            return this;
        }

        public Builder setUserIDBytes(ByteString value) {
            copyOnWrite();
            ((UserActive) this.instance).setUserIDBytes(value);
            return this;
        }

        public Builder clearUserID() {
            copyOnWrite();
            ((UserActive) this.instance).clearUserID();
            return this;
        }

        public String getDialogueID() {
            return this.instance.getDialogueID();
        }

        public ByteString getDialogueIDBytes() {
            return this.instance.getDialogueIDBytes();
        }

        public Builder setDialogueID(String value) {
            copyOnWrite();
            ((UserActive) this.instance).setDialogueID(value);
            return this;
        }

        public Builder setDialogueIDBytes(ByteString value) {
            copyOnWrite();
            ((UserActive) this.instance).setDialogueIDBytes(value);
            return this;
        }

        public Builder clearDialogueID() {
            copyOnWrite();
            ((UserActive) this.instance).clearDialogueID();
            return this;
        }

        public boolean getNeedSync() {
            return this.instance.getNeedSync();
        }

        public Builder setNeedSync(boolean value) {
            copyOnWrite();
            ((UserActive) this.instance).setNeedSync(value);
            return this;
        }

        public Builder clearNeedSync() {
            copyOnWrite();
            ((UserActive) this.instance).clearNeedSync();
            return this;
        }

        public String getLastMessageID() {
            return this.instance.getLastMessageID();
        }

        public ByteString getLastMessageIDBytes() {
            return this.instance.getLastMessageIDBytes();
        }

        public Builder setLastMessageID(String value) {
            copyOnWrite();
            ((UserActive) this.instance).setLastMessageID(value);
            return this;
        }

        public Builder setLastMessageIDBytes(ByteString value) {
            copyOnWrite();
            ((UserActive) this.instance).setLastMessageIDBytes(value);
            return this;
        }

        public Builder clearLastMessageID() {
            copyOnWrite();
            ((UserActive) this.instance).clearLastMessageID();
            return this;
        }

        public long getLastMessageTime() {
            return this.instance.getLastMessageTime();
        }

        public Builder setLastMessageTime(long value) {
            copyOnWrite();
            ((UserActive) this.instance).setLastMessageTime(value);
            return this;
        }

        public Builder clearLastMessageTime() {
            copyOnWrite();
            ((UserActive) this.instance).clearLastMessageTime();
            return this;
        }

        public int getUnpushMessageNum() {
            return this.instance.getUnpushMessageNum();
        }

        public Builder setUnpushMessageNum(int value) {
            copyOnWrite();
            ((UserActive) this.instance).setUnpushMessageNum(value);
            return this;
        }

        public Builder clearUnpushMessageNum() {
            copyOnWrite();
            ((UserActive) this.instance).clearUnpushMessageNum();
            return this;
        }

        public String getLastMessagePreview() {
            return this.instance.getLastMessagePreview();
        }

        public ByteString getLastMessagePreviewBytes() {
            return this.instance.getLastMessagePreviewBytes();
        }

        public Builder setLastMessagePreview(String value) {
            copyOnWrite();
            ((UserActive) this.instance).setLastMessagePreview(value);
            return this;
        }

        public Builder setLastMessagePreviewBytes(ByteString value) {
            copyOnWrite();
            ((UserActive) this.instance).setLastMessagePreviewBytes(value);
            return this;
        }

        public Builder clearLastMessagePreview() {
            copyOnWrite();
            ((UserActive) this.instance).clearLastMessagePreview();
            return this;
        }

        public String getLastMessageFrom() {
            return this.instance.getLastMessageFrom();
        }

        public ByteString getLastMessageFromBytes() {
            return this.instance.getLastMessageFromBytes();
        }

        public Builder setLastMessageFrom(String value) {
            copyOnWrite();
            ((UserActive) this.instance).setLastMessageFrom(value);
            return this;
        }

        public Builder setLastMessageFromBytes(ByteString value) {
            copyOnWrite();
            ((UserActive) this.instance).setLastMessageFromBytes(value);
            return this;
        }

        public Builder clearLastMessageFrom() {
            copyOnWrite();
            ((UserActive) this.instance).clearLastMessageFrom();
            return this;
        }

        public String getMessageType() {
            return this.instance.getMessageType();
        }

        public ByteString getMessageTypeBytes() {
            return this.instance.getMessageTypeBytes();
        }

        public Builder setMessageType(String value) {
            copyOnWrite();
            ((UserActive) this.instance).setMessageType(value);
            return this;
        }

        public Builder setMessageTypeBytes(ByteString value) {
            copyOnWrite();
            ((UserActive) this.instance).setMessageTypeBytes(value);
            return this;
        }

        public Builder clearMessageType() {
            copyOnWrite();
            ((UserActive) this.instance).clearMessageType();
            return this;
        }

        public String getMessageExtra() {
            return this.instance.getMessageExtra();
        }

        public ByteString getMessageExtraBytes() {
            return this.instance.getMessageExtraBytes();
        }

        public Builder setMessageExtra(String value) {
            copyOnWrite();
            ((UserActive) this.instance).setMessageExtra(value);
            return this;
        }

        public Builder setMessageExtraBytes(ByteString value) {
            copyOnWrite();
            ((UserActive) this.instance).setMessageExtraBytes(value);
            return this;
        }

        public Builder clearMessageExtra() {
            copyOnWrite();
            ((UserActive) this.instance).clearMessageExtra();
            return this;
        }
    }

    private UserActive() {
    }

    public String getId() {
        return this.id_;
    }

    public ByteString getIdBytes() {
        return ByteString.copyFromUtf8(this.id_);
    }

    private void setId(String value) {
        value.getClass();
        this.id_ = value;
    }

    private void setIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.id_ = value.toStringUtf8();
    }

    private void clearId() {
        this.id_ = getDefaultInstance().getId();
    }

    public String getUserID() {
        return this.userID_;
    }

    public ByteString getUserIDBytes() {
        return ByteString.copyFromUtf8(this.userID_);
    }

    private void setUserID(String value) {
        value.getClass();
        this.userID_ = value;
    }

    private void setUserIDBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.userID_ = value.toStringUtf8();
    }

    private void clearUserID() {
        this.userID_ = getDefaultInstance().getUserID();
    }

    public String getDialogueID() {
        return this.dialogueID_;
    }

    public ByteString getDialogueIDBytes() {
        return ByteString.copyFromUtf8(this.dialogueID_);
    }

    private void setDialogueID(String value) {
        value.getClass();
        this.dialogueID_ = value;
    }

    private void setDialogueIDBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.dialogueID_ = value.toStringUtf8();
    }

    private void clearDialogueID() {
        this.dialogueID_ = getDefaultInstance().getDialogueID();
    }

    public boolean getNeedSync() {
        return this.needSync_;
    }

    private void setNeedSync(boolean value) {
        this.needSync_ = value;
    }

    private void clearNeedSync() {
        this.needSync_ = false;
    }

    public String getLastMessageID() {
        return this.lastMessageID_;
    }

    public ByteString getLastMessageIDBytes() {
        return ByteString.copyFromUtf8(this.lastMessageID_);
    }

    private void setLastMessageID(String value) {
        value.getClass();
        this.lastMessageID_ = value;
    }

    private void setLastMessageIDBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.lastMessageID_ = value.toStringUtf8();
    }

    private void clearLastMessageID() {
        this.lastMessageID_ = getDefaultInstance().getLastMessageID();
    }

    public long getLastMessageTime() {
        return this.lastMessageTime_;
    }

    private void setLastMessageTime(long value) {
        this.lastMessageTime_ = value;
    }

    private void clearLastMessageTime() {
        this.lastMessageTime_ = 0;
    }

    public int getUnpushMessageNum() {
        return this.unpushMessageNum_;
    }

    private void setUnpushMessageNum(int value) {
        this.unpushMessageNum_ = value;
    }

    private void clearUnpushMessageNum() {
        this.unpushMessageNum_ = 0;
    }

    public String getLastMessagePreview() {
        return this.lastMessagePreview_;
    }

    public ByteString getLastMessagePreviewBytes() {
        return ByteString.copyFromUtf8(this.lastMessagePreview_);
    }

    private void setLastMessagePreview(String value) {
        value.getClass();
        this.lastMessagePreview_ = value;
    }

    private void setLastMessagePreviewBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.lastMessagePreview_ = value.toStringUtf8();
    }

    private void clearLastMessagePreview() {
        this.lastMessagePreview_ = getDefaultInstance().getLastMessagePreview();
    }

    public String getLastMessageFrom() {
        return this.lastMessageFrom_;
    }

    public ByteString getLastMessageFromBytes() {
        return ByteString.copyFromUtf8(this.lastMessageFrom_);
    }

    private void setLastMessageFrom(String value) {
        value.getClass();
        this.lastMessageFrom_ = value;
    }

    private void setLastMessageFromBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.lastMessageFrom_ = value.toStringUtf8();
    }

    private void clearLastMessageFrom() {
        this.lastMessageFrom_ = getDefaultInstance().getLastMessageFrom();
    }

    public String getMessageType() {
        return this.messageType_;
    }

    public ByteString getMessageTypeBytes() {
        return ByteString.copyFromUtf8(this.messageType_);
    }

    private void setMessageType(String value) {
        value.getClass();
        this.messageType_ = value;
    }

    private void setMessageTypeBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.messageType_ = value.toStringUtf8();
    }

    private void clearMessageType() {
        this.messageType_ = getDefaultInstance().getMessageType();
    }

    public String getMessageExtra() {
        return this.messageExtra_;
    }

    public ByteString getMessageExtraBytes() {
        return ByteString.copyFromUtf8(this.messageExtra_);
    }

    private void setMessageExtra(String value) {
        value.getClass();
        this.messageExtra_ = value;
    }

    private void setMessageExtraBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.messageExtra_ = value.toStringUtf8();
    }

    private void clearMessageExtra() {
        this.messageExtra_ = getDefaultInstance().getMessageExtra();
    }

    public static UserActive parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserActive parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UserActive parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserActive parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UserActive parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static UserActive parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static UserActive parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UserActive parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UserActive parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static UserActive parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static UserActive parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static UserActive parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(UserActive prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new UserActive();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u000b\0\0\u0001\u000b\u000b\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0007\u0005\u0208\u0006\u0002\u0007\u0004\b\u0208\t\u0208\n\u0208\u000b\u0208", new Object[]{"id_", "userID_", "dialogueID_", "needSync_", "lastMessageID_", "lastMessageTime_", "unpushMessageNum_", "lastMessagePreview_", "lastMessageFrom_", "messageType_", "messageExtra_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<UserActive> parser = PARSER;
                if (parser == null) {
                    synchronized (UserActive.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        UserActive defaultInstance = new UserActive();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(UserActive.class, defaultInstance);
    }

    public static UserActive getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<UserActive> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
