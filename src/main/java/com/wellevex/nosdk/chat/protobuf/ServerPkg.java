package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ServerPkg extends GeneratedMessageLite<ServerPkg, ServerPkg.Builder> implements ServerPkgOrBuilder {
    public static final int API_FIELD_NUMBER = 4;
    public static final int CODE_FIELD_NUMBER = 1;
    private static final ServerPkg DEFAULT_INSTANCE = new ServerPkg();
    public static final int DESC_FIELD_NUMBER = 2;
    public static final int EXTRA_FIELD_NUMBER = 3;
    private static volatile Parser<ServerPkg> PARSER = null;
    public static final int RES_FIELD_NUMBER = 6;
    public static final int SEQID_FIELD_NUMBER = 5;
    private String api_ = "";
    private long code_;
    private String desc_ = "";
    private String extra_ = "";
    private ByteString res_ = ByteString.EMPTY;
    private String seqId_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(ServerPkg.class, DEFAULT_INSTANCE);
    }

    private ServerPkg() {
    }

    private void clearApi() {
        this.api_ = getDefaultInstance().getApi();
    }

    private void clearCode() {
        this.code_ = 0;
    }

    private void clearDesc() {
        this.desc_ = getDefaultInstance().getDesc();
    }

    private void clearExtra() {
        this.extra_ = getDefaultInstance().getExtra();
    }

    private void clearRes() {
        this.res_ = getDefaultInstance().getRes();
    }

    private void clearSeqId() {
        this.seqId_ = getDefaultInstance().getSeqId();
    }

    public static ServerPkg getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ServerPkg prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static ServerPkg parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ServerPkg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ServerPkg parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ServerPkg parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ServerPkg parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ServerPkg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ServerPkg parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ServerPkg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ServerPkg parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ServerPkg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ServerPkg parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ServerPkg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<ServerPkg> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setApi(String value) {
        value.getClass();
        this.api_ = value;
    }

    private void setApiBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.api_ = value.toStringUtf8();
    }

    private void setCode(long value) {
        this.code_ = value;
    }

    private void setDesc(String value) {
        value.getClass();
        this.desc_ = value;
    }

    private void setDescBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.desc_ = value.toStringUtf8();
    }

    private void setExtra(String value) {
        value.getClass();
        this.extra_ = value;
    }

    private void setExtraBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.extra_ = value.toStringUtf8();
    }

    private void setRes(ByteString value) {
        value.getClass();
        this.res_ = value;
    }

    private void setSeqId(String value) {
        value.getClass();
        this.seqId_ = value;
    }

    private void setSeqIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.seqId_ = value.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ServerPkg();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"code_", "desc_", "extra_", "api_", "seqId_", "res_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0002\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\n", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ServerPkg> tmpParser = PARSER;
                if (tmpParser == null) {
                    synchronized (ServerPkg.class) {
                        tmpParser = PARSER;
                        if (tmpParser == null) {
                            tmpParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = tmpParser;
                        }
                    }
                }
                return tmpParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public String getApi() {
        return this.api_;
    }

    @Override
    public ByteString getApiBytes() {
        return ByteString.copyFromUtf8(this.api_);
    }

    @Override
    public long getCode() {
        return this.code_;
    }

    @Override
    public String getDesc() {
        return this.desc_;
    }

    @Override
    public ByteString getDescBytes() {
        return ByteString.copyFromUtf8(this.desc_);
    }

    @Override
    public String getExtra() {
        return this.extra_;
    }

    @Override
    public ByteString getExtraBytes() {
        return ByteString.copyFromUtf8(this.extra_);
    }

    @Override
    public ByteString getRes() {
        return this.res_;
    }

    @Override
    public String getSeqId() {
        return this.seqId_;
    }

    @Override
    public ByteString getSeqIdBytes() {
        return ByteString.copyFromUtf8(this.seqId_);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ServerPkg, Builder> implements ServerPkgOrBuilder {
        private Builder() {
            super(ServerPkg.DEFAULT_INSTANCE);
        }

        public Builder clearApi() {
            copyOnWrite();
            ((ServerPkg) this.instance).clearApi();
            return this;
        }

        public Builder clearCode() {
            copyOnWrite();
            ((ServerPkg) this.instance).clearCode();
            return this;
        }

        public Builder clearDesc() {
            copyOnWrite();
            ((ServerPkg) this.instance).clearDesc();
            return this;
        }

        public Builder clearExtra() {
            copyOnWrite();
            ((ServerPkg) this.instance).clearExtra();
            return this;
        }

        public Builder clearRes() {
            copyOnWrite();
            ((ServerPkg) this.instance).clearRes();
            return this;
        }

        public Builder clearSeqId() {
            copyOnWrite();
            ((ServerPkg) this.instance).clearSeqId();
            return this;
        }

        @Override
        public String getApi() {
            return this.instance.getApi();
        }

        @Override
        public ByteString getApiBytes() {
            return this.instance.getApiBytes();
        }

        @Override
        public long getCode() {
            return this.instance.getCode();
        }

        @Override
        public String getDesc() {
            return this.instance.getDesc();
        }

        @Override
        public ByteString getDescBytes() {
            return this.instance.getDescBytes();
        }

        @Override
        public String getExtra() {
            return this.instance.getExtra();
        }

        @Override
        public ByteString getExtraBytes() {
            return this.instance.getExtraBytes();
        }

        @Override
        public ByteString getRes() {
            return this.instance.getRes();
        }

        @Override
        public String getSeqId() {
            return this.instance.getSeqId();
        }

        @Override
        public ByteString getSeqIdBytes() {
            return this.instance.getSeqIdBytes();
        }

        public Builder setApi(String value) {
            copyOnWrite();
            ((ServerPkg) this.instance).setApi(value);
            return this;
        }

        public Builder setApiBytes(ByteString value) {
            copyOnWrite();
            ((ServerPkg) this.instance).setApiBytes(value);
            return this;
        }

        public Builder setCode(long value) {
            copyOnWrite();
            ((ServerPkg) this.instance).setCode(value);
            return this;
        }

        public Builder setDesc(String value) {
            copyOnWrite();
            ((ServerPkg) this.instance).setDesc(value);
            return this;
        }

        public Builder setDescBytes(ByteString value) {
            copyOnWrite();
            ((ServerPkg) this.instance).setDescBytes(value);
            return this;
        }

        public Builder setExtra(String value) {
            copyOnWrite();
            ((ServerPkg) this.instance).setExtra(value);
            return this;
        }

        public Builder setExtraBytes(ByteString value) {
            copyOnWrite();
            ((ServerPkg) this.instance).setExtraBytes(value);
            return this;
        }

        public Builder setRes(ByteString value) {
            copyOnWrite();
            ((ServerPkg) this.instance).setRes(value);
            return this;
        }

        public Builder setSeqId(String value) {
            copyOnWrite();
            ((ServerPkg) this.instance).setSeqId(value);
            return this;
        }

        public Builder setSeqIdBytes(ByteString value) {
            copyOnWrite();
            ((ServerPkg) this.instance).setSeqIdBytes(value);
            return this;
        }
    }
}
