package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class ClientPkg extends GeneratedMessageLite<ClientPkg, ClientPkg.Builder>
        implements ClientPkgOrBuilder {
    public static final int API_FIELD_NUMBER = 1;
    private static final ClientPkg DEFAULT_INSTANCE;
    public static final int DATA_FIELD_NUMBER = 3;
    private static volatile Parser<ClientPkg> PARSER = null;
    public static final int SEQID_FIELD_NUMBER = 2;

    private String api_ = "";

    private ByteString data_ = ByteString.EMPTY;

    private String seqId_ = "";

    private ClientPkg() {
    }

    private void clearApi() {
        this.api_ = getDefaultInstance().getApi();
    }

    private void clearData() {
        this.data_ = getDefaultInstance().getData();
    }

    private void clearSeqId() {
        this.seqId_ = getDefaultInstance().getSeqId();
    }

    public static ClientPkg getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ClientPkg parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ClientPkg parseFrom(ByteBuffer byteBuffer)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<ClientPkg> parser() {
        return getDefaultInstance().getParserForType();
    }

    private void setApi(String value) {
        Objects.requireNonNull(value);
        this.api_ = value;
    }

    private void setApiBytes(ByteString value) {
        GeneratedMessageLite.checkByteStringIsUtf8(value);
        this.api_ = value.toStringUtf8();
    }

    private void setData(ByteString value) {
        Objects.requireNonNull(value);
        this.data_ = value;
    }

    private void setSeqId(String value) {
        Objects.requireNonNull(value);
        this.seqId_ = value;
    }

    private void setSeqIdBytes(ByteString value) {
        GeneratedMessageLite.checkByteStringIsUtf8(value);
        this.seqId_ = value.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ClientPkg();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"api_", "seqId_", "data_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\n", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ClientPkg> parser = PARSER;
                if (parser == null) {
                    synchronized (ClientPkg.class) {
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

    @Override // com.wellevex.nosdk.chat.protobuf.ClientPkgOrBuilder
    public String getApi() {
        return this.api_;
    }

    @Override // com.wellevex.nosdk.chat.protobuf.ClientPkgOrBuilder
    public ByteString getApiBytes() {
        return ByteString.copyFromUtf8(this.api_);
    }

    @Override // com.wellevex.nosdk.chat.protobuf.ClientPkgOrBuilder
    public ByteString getData() {
        return this.data_;
    }

    @Override // com.wellevex.nosdk.chat.protobuf.ClientPkgOrBuilder
    public String getSeqId() {
        return this.seqId_;
    }

    @Override // com.wellevex.nosdk.chat.protobuf.ClientPkgOrBuilder
    public ByteString getSeqIdBytes() {
        return ByteString.copyFromUtf8(this.seqId_);
    }

    public static Builder newBuilder(ClientPkg prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static ClientPkg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ClientPkg parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static ClientPkg parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ClientPkg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ClientPkg parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ClientPkg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ClientPkg parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ClientPkg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ClientPkg parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ClientPkg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    static {
        ClientPkg defaultInstance = new ClientPkg();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ClientPkg.class, defaultInstance);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ClientPkg, Builder>
            implements ClientPkgOrBuilder {
        private Builder() {
            super(ClientPkg.DEFAULT_INSTANCE);
        }

        public Builder clearApi() {
            copyOnWrite();
            ((ClientPkg) this.instance).clearApi();
            return this;
        }

        public Builder clearData() {
            copyOnWrite();
            ((ClientPkg) this.instance).clearData();
            return this;
        }

        public Builder clearSeqId() {
            copyOnWrite();
            ((ClientPkg) this.instance).clearSeqId();
            return this;
        }

        @Override // com.wellevex.nosdk.chat.protobuf.ClientPkgOrBuilder
        public String getApi() {
            return ((ClientPkg) this.instance).getApi();
        }

        @Override // com.wellevex.nosdk.chat.protobuf.ClientPkgOrBuilder
        public ByteString getApiBytes() {
            return ((ClientPkg) this.instance).getApiBytes();
        }

        @Override // com.wellevex.nosdk.chat.protobuf.ClientPkgOrBuilder
        public ByteString getData() {
            return ((ClientPkg) this.instance).getData();
        }

        @Override // com.wellevex.nosdk.chat.protobuf.ClientPkgOrBuilder
        public String getSeqId() {
            return ((ClientPkg) this.instance).getSeqId();
        }

        @Override // com.wellevex.nosdk.chat.protobuf.ClientPkgOrBuilder
        public ByteString getSeqIdBytes() {
            return ((ClientPkg) this.instance).getSeqIdBytes();
        }

        public Builder setApi(String value) {
            copyOnWrite();
            ((ClientPkg) this.instance).setApi(value);
            return this;
        }

        public Builder setApiBytes(ByteString value) {
            copyOnWrite();
            ((ClientPkg) this.instance).setApiBytes(value);
            return this;
        }

        public Builder setData(ByteString value) {
            copyOnWrite();
            ((ClientPkg) this.instance).setData(value);
            return this;
        }

        public Builder setSeqId(String value) {
            copyOnWrite();
            ((ClientPkg) this.instance).setSeqId(value);
            return this;
        }

        public Builder setSeqIdBytes(ByteString value) {
            copyOnWrite();
            ((ClientPkg) this.instance).setSeqIdBytes(value);
            return this;
        }
    }
}
