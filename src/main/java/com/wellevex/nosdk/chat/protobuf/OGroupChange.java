package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class OGroupChange extends GeneratedMessageLite<OGroupChange, OGroupChange.Builder> implements OGroupChangeOrBuilder {
    public static final int DIALOGUEID_FIELD_NUMBER = 1;
    private static final OGroupChange DEFAULT_INSTANCE;
    private static volatile Parser<OGroupChange> PARSER;
    public static final int TYPE_FIELD_NUMBER = 3;
    public static final int USERID_FIELD_NUMBER = 2;
    private String dialogueID_ = "";
    private int type_;
    private String userID_ = "";

    private OGroupChange() {
    }

    private void clearDialogueID() {
        this.dialogueID_ = getDefaultInstance().getDialogueID();
    }

    private void clearType() {
        this.type_ = 0;
    }

    private void clearUserID() {
        this.userID_ = getDefaultInstance().getUserID();
    }

    public static OGroupChange getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static OGroupChange parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (OGroupChange) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static OGroupChange parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (OGroupChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<OGroupChange> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setDialogueID(String str) {
        if (str != null) {
            this.dialogueID_ = str;
            return;
        }
        throw new NullPointerException();
    }

    private void setDialogueIDBytes(ByteString byteString) {
        if (byteString != null) {
            checkByteStringIsUtf8(byteString);
            this.dialogueID_ = byteString.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    private void setType(int i) {
        this.type_ = i;
    }

    private void setUserID(String str) {
        if (str != null) {
            this.userID_ = str;
            return;
        }
        throw new NullPointerException();
    }

    private void setUserIDBytes(ByteString byteString) {
        if (byteString != null) {
            checkByteStringIsUtf8(byteString);
            this.userID_ = byteString.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new OGroupChange();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003\u0004", new Object[]{"dialogueID_", "userID_", "type_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<OGroupChange> parser = PARSER;
                if (parser == null) {
                    synchronized (OGroupChange.class) {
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

    public String getDialogueID() {
        return this.dialogueID_;
    }

    public ByteString getDialogueIDBytes() {
        return ByteString.copyFromUtf8(this.dialogueID_);
    }

    public int getType() {
        return this.type_;
    }

    public String getUserID() {
        return this.userID_;
    }

    public ByteString getUserIDBytes() {
        return ByteString.copyFromUtf8(this.userID_);
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<OGroupChange, Builder> implements OGroupChangeOrBuilder {
        private Builder() {
            super(OGroupChange.DEFAULT_INSTANCE);
        }

        public Builder clearDialogueID() {
            copyOnWrite();
            ((OGroupChange) this.instance).clearDialogueID();
            return this;
        }

        public Builder clearType() {
            copyOnWrite();
            ((OGroupChange) this.instance).clearType();
            return this;
        }

        public Builder clearUserID() {
            copyOnWrite();
            ((OGroupChange) this.instance).clearUserID();
            return this;
        }

        public String getDialogueID() {
            return ((OGroupChange) this.instance).getDialogueID();
        }

        public ByteString getDialogueIDBytes() {
            return ((OGroupChange) this.instance).getDialogueIDBytes();
        }

        public int getType() {
            return ((OGroupChange) this.instance).getType();
        }

        public String getUserID() {
            return ((OGroupChange) this.instance).getUserID();
        }

        public ByteString getUserIDBytes() {
            return ((OGroupChange) this.instance).getUserIDBytes();
        }

        public Builder setDialogueID(String str) {
            copyOnWrite();
            ((OGroupChange) this.instance).setDialogueID(str);
            return this;
        }

        public Builder setDialogueIDBytes(ByteString byteString) {
            copyOnWrite();
            ((OGroupChange) this.instance).setDialogueIDBytes(byteString);
            return this;
        }

        public Builder setType(int i) {
            copyOnWrite();
            ((OGroupChange) this.instance).setType(i);
            return this;
        }

        public Builder setUserID(String str) {
            copyOnWrite();
            ((OGroupChange) this.instance).setUserID(str);
            return this;
        }

        public Builder setUserIDBytes(ByteString byteString) {
            copyOnWrite();
            ((OGroupChange) this.instance).setUserIDBytes(byteString);
            return this;
        }
    }

    public static OGroupChange parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (OGroupChange) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static OGroupChange parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (OGroupChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Builder newBuilder(OGroupChange oGroupChange) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(oGroupChange);
    }

    public static OGroupChange parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (OGroupChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static OGroupChange parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (OGroupChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static OGroupChange parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return (OGroupChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static OGroupChange parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (OGroupChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static OGroupChange parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (OGroupChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static OGroupChange parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (OGroupChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static OGroupChange parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (OGroupChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static OGroupChange parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (OGroupChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    static {
        OGroupChange oGroupChange = new OGroupChange();
        DEFAULT_INSTANCE = oGroupChange;
        GeneratedMessageLite.registerDefaultInstance(OGroupChange.class, oGroupChange);
    }
}
