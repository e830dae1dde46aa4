package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class OWorldChange extends GeneratedMessageLite<OWorldChange, OWorldChange.Builder> implements OWorldChangeOrBuilder {
    private static final OWorldChange DEFAULT_INSTANCE;
    private static volatile Parser<OWorldChange> PARSER;
    public static final int WORLDROOMID_FIELD_NUMBER = 1;
    private String worldRoomID_ = "";

    private OWorldChange() {
    }

    static {
        OWorldChange defaultInstance = new OWorldChange();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(OWorldChange.class, defaultInstance);
    }

    @Override // com.wellevex.nosdk.chat.protobuf.OWorldChangeOrBuilder
    public String getWorldRoomID() {
        return this.worldRoomID_;
    }

    @Override // com.wellevex.nosdk.chat.protobuf.OWorldChangeOrBuilder
    public ByteString getWorldRoomIDBytes() {
        return ByteString.copyFromUtf8(this.worldRoomID_);
    }

    private void setWorldRoomID(String value) {
        value.getClass();
        this.worldRoomID_ = value;
    }

    private void clearWorldRoomID() {
        this.worldRoomID_ = getDefaultInstance().getWorldRoomID();
    }

    private void setWorldRoomIDBytes(ByteString value) {
        GeneratedMessageLite.checkByteStringIsUtf8(value);
        this.worldRoomID_ = value.toStringUtf8();
    }

    public static OWorldChange parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (OWorldChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static OWorldChange parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (OWorldChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OWorldChange parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (OWorldChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static OWorldChange parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (OWorldChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OWorldChange parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (OWorldChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static OWorldChange parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (OWorldChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OWorldChange parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (OWorldChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static OWorldChange parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (OWorldChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OWorldChange parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (OWorldChange) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static OWorldChange parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (OWorldChange) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OWorldChange parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (OWorldChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static OWorldChange parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (OWorldChange) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(OWorldChange prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<OWorldChange, Builder> implements OWorldChangeOrBuilder {
        private Builder() {
            super(OWorldChange.DEFAULT_INSTANCE);
        }

        @Override // com.wellevex.nosdk.chat.protobuf.OWorldChangeOrBuilder
        public String getWorldRoomID() {
            return ((OWorldChange) this.instance).getWorldRoomID();
        }

        @Override // com.wellevex.nosdk.chat.protobuf.OWorldChangeOrBuilder
        public ByteString getWorldRoomIDBytes() {
            return ((OWorldChange) this.instance).getWorldRoomIDBytes();
        }

        public Builder setWorldRoomID(String value) {
            copyOnWrite();
            ((OWorldChange) this.instance).setWorldRoomID(value);
            return this;
        }

        public Builder clearWorldRoomID() {
            copyOnWrite();
            ((OWorldChange) this.instance).clearWorldRoomID();
            return this;
        }

        public Builder setWorldRoomIDBytes(ByteString value) {
            copyOnWrite();
            ((OWorldChange) this.instance).setWorldRoomIDBytes(value);
            return this;
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new OWorldChange();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", new Object[]{"worldRoomID_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<OWorldChange> parser = PARSER;
                if (parser == null) {
                    synchronized (OWorldChange.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public static OWorldChange getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<OWorldChange> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
