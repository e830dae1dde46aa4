package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class IAuth extends GeneratedMessageLite<IAuth, IAuth.Builder> implements IAuthOrBuilder {

    public static final int AID_FIELD_NUMBER = 2;
    public static final int GAMEID_FIELD_NUMBER = 1;
    public static final int LANG_FIELD_NUMBER = 6;
    public static final int NOTOKEN_FIELD_NUMBER = 3;
    private static volatile Parser<IAuth> PARSER;
    public static final int WORLDALLOT_FIELD_NUMBER = 5;
    public static final int WORLDROOMID_FIELD_NUMBER = 4;
    private static final IAuth DEFAULT_INSTANCE;
    private String gameID_ = "";
    private String aid_ = "";
    private String noToken_ = "";
    private String worldRoomID_ = "";
    private int worldAllot_;
    private String lang_ = "";

    private IAuth() {
    }

    private void clearAid() {
        this.aid_ = getDefaultInstance().getAid();
    }

    private void clearGameID() {
        this.gameID_ = getDefaultInstance().getGameID();
    }

    private void clearLang() {
        this.lang_ = getDefaultInstance().getLang();
    }

    private void clearNoToken() {
        this.noToken_ = getDefaultInstance().getNoToken();
    }

    private void clearWorldAllot() {
        this.worldAllot_ = 0;
    }

    private void clearWorldRoomID() {
        this.worldRoomID_ = getDefaultInstance().getWorldRoomID();
    }

    public static IAuth getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IAuth parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static IAuth parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<IAuth> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAid(String value) {
        value.getClass();
        this.aid_ = value;
    }

    private void setAidBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.aid_ = value.toStringUtf8();
    }

    private void setGameID(String value) {
        value.getClass();
        this.gameID_ = value;
    }

    private void setGameIDBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.gameID_ = value.toStringUtf8();
    }

    private void setLang(String value) {
        value.getClass();
        this.lang_ = value;
    }

    private void setLangBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.lang_ = value.toStringUtf8();
    }

    private void setNoToken(String value) {
        value.getClass();
        this.noToken_ = value;
    }

    private void setNoTokenBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.noToken_ = value.toStringUtf8();
    }

    private void setWorldAllot(int value) {
        this.worldAllot_ = value;
    }

    private void setWorldRoomID(String value) {
        value.getClass();
        this.worldRoomID_ = value;
    }

    private void setWorldRoomIDBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.worldRoomID_ = value.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new IAuth();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"gameID_", "aid_", "noToken_", "worldRoomID_", "worldAllot_", "lang_"};
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005\u0004\u0006Ȉ",
                        objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<IAuth> parser = PARSER;
                if (parser == null) {
                    synchronized (IAuth.class) {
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
                break;
        }
        throw new UnsupportedOperationException();
    }

    public String getAid() {
        return this.aid_;
    }

    public ByteString getAidBytes() {
        return ByteString.copyFromUtf8(this.aid_);
    }

    public String getGameID() {
        return this.gameID_;
    }

    public ByteString getGameIDBytes() {
        return ByteString.copyFromUtf8(this.gameID_);
    }

    public String getLang() {
        return this.lang_;
    }

    public ByteString getLangBytes() {
        return ByteString.copyFromUtf8(this.lang_);
    }

    public String getNoToken() {
        return this.noToken_;
    }

    public ByteString getNoTokenBytes() {
        return ByteString.copyFromUtf8(this.noToken_);
    }

    public int getWorldAllot() {
        return this.worldAllot_;
    }

    public String getWorldRoomID() {
        return this.worldRoomID_;
    }

    public ByteString getWorldRoomIDBytes() {
        return ByteString.copyFromUtf8(this.worldRoomID_);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<IAuth, Builder> implements IAuthOrBuilder {
        private Builder() {
            super(IAuth.DEFAULT_INSTANCE);
        }

        public String getAid() {
            return ((IAuth) this.instance).getAid();
        }

        public ByteString getAidBytes() {
            return ((IAuth) this.instance).getAidBytes();
        }

        public String getGameID() {
            return ((IAuth) this.instance).getGameID();
        }

        public ByteString getGameIDBytes() {
            return ((IAuth) this.instance).getGameIDBytes();
        }

        public String getLang() {
            return ((IAuth) this.instance).getLang();
        }

        public ByteString getLangBytes() {
            return ((IAuth) this.instance).getLangBytes();
        }

        public String getNoToken() {
            return ((IAuth) this.instance).getNoToken();
        }

        public ByteString getNoTokenBytes() {
            return ((IAuth) this.instance).getNoTokenBytes();
        }

        public int getWorldAllot() {
            return ((IAuth) this.instance).getWorldAllot();
        }

        public String getWorldRoomID() {
            return ((IAuth) this.instance).getWorldRoomID();
        }

        public ByteString getWorldRoomIDBytes() {
            return ((IAuth) this.instance).getWorldRoomIDBytes();
        }

        public Builder setAid(String value) {
            copyOnWrite();
            ((IAuth) this.instance).setAid(value);
            return this;
        }

        public Builder setAidBytes(ByteString value) {
            copyOnWrite();
            ((IAuth) this.instance).setAidBytes(value);
            return this;
        }

        public Builder setGameID(String value) {
            copyOnWrite();
            ((IAuth) this.instance).setGameID(value);
            return this;
        }

        public Builder setGameIDBytes(ByteString value) {
            copyOnWrite();
            ((IAuth) this.instance).setGameIDBytes(value);
            return this;
        }

        public Builder setLang(String value) {
            copyOnWrite();
            ((IAuth) this.instance).setLang(value);
            return this;
        }

        public Builder setLangBytes(ByteString value) {
            copyOnWrite();
            ((IAuth) this.instance).setLangBytes(value);
            return this;
        }

        public Builder setNoToken(String value) {
            copyOnWrite();
            ((IAuth) this.instance).setNoToken(value);
            return this;
        }

        public Builder setNoTokenBytes(ByteString value) {
            copyOnWrite();
            ((IAuth) this.instance).setNoTokenBytes(value);
            return this;
        }

        public Builder setWorldAllot(int value) {
            copyOnWrite();
            ((IAuth) this.instance).setWorldAllot(value);
            return this;
        }

        public Builder setWorldRoomID(String value) {
            copyOnWrite();
            ((IAuth) this.instance).setWorldRoomID(value);
            return this;
        }

        public Builder setWorldRoomIDBytes(ByteString value) {
            copyOnWrite();
            ((IAuth) this.instance).setWorldRoomIDBytes(value);
            return this;
        }

        public Builder clearAid() {
            copyOnWrite();
            ((IAuth) this.instance).clearAid();
            return this;
        }

        public Builder clearGameID() {
            copyOnWrite();
            ((IAuth) this.instance).clearGameID();
            return this;
        }

        public Builder clearLang() {
            copyOnWrite();
            ((IAuth) this.instance).clearLang();
            return this;
        }

        public Builder clearNoToken() {
            copyOnWrite();
            ((IAuth) this.instance).clearNoToken();
            return this;
        }

        public Builder clearWorldAllot() {
            copyOnWrite();
            ((IAuth) this.instance).clearWorldAllot();
            return this;
        }

        public Builder clearWorldRoomID() {
            copyOnWrite();
            ((IAuth) this.instance).clearWorldRoomID();
            return this;
        }
    }

    public static Builder newBuilder(IAuth prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IAuth parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IAuth parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IAuth parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IAuth parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IAuth parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IAuth parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IAuth parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IAuth parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IAuth parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IAuth parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        IAuth defaultInstance = new IAuth();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(IAuth.class, defaultInstance);
    }
}
