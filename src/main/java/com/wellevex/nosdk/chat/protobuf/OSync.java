package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.util.Collections;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class OSync extends GeneratedMessageLite<OSync, OSync.Builder> implements OSyncOrBuilder {
    private static final OSync DEFAULT_INSTANCE;
    public static final int MESSAGES_FIELD_NUMBER = 1;
    private static volatile Parser<OSync> PARSER;
    private Internal.ProtobufList<OMessage> messages_ = GeneratedMessageLite.emptyProtobufList();

    private OSync() {
    }

    static {
        OSync defaultInstance = new OSync();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(OSync.class, defaultInstance);
    }

    @Override // com.wellevex.nosdk.chat.protobuf.OSyncOrBuilder
    public List<OMessage> getMessagesList() {
        return this.messages_;
    }

    public List<? extends OMessageOrBuilder> getMessagesOrBuilderList() {
        return this.messages_;
    }

    @Override // com.wellevex.nosdk.chat.protobuf.OSyncOrBuilder
    public int getMessagesCount() {
        return this.messages_.size();
    }

    @Override // com.wellevex.nosdk.chat.protobuf.OSyncOrBuilder
    public OMessage getMessages(int index) {
        return this.messages_.get(index);
    }

    public OMessageOrBuilder getMessagesOrBuilder(int index) {
        return this.messages_.get(index);
    }

    private void ensureMessagesIsMutable() {
        Internal.ProtobufList<OMessage> tmp = this.messages_;
        if (!tmp.isModifiable()) {
            this.messages_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setMessages(int index, OMessage value) {
        value.getClass();
        ensureMessagesIsMutable();
        this.messages_.set(index, value);
    }

    private void addMessages(OMessage value) {
        value.getClass();
        ensureMessagesIsMutable();
        this.messages_.add(value);
    }

    private void addMessages(int index, OMessage value) {
        value.getClass();
        ensureMessagesIsMutable();
        this.messages_.add(index, value);
    }

    private void addAllMessages(Iterable<? extends OMessage> values) {
        ensureMessagesIsMutable();
        AbstractMessageLite.addAll(values, this.messages_);
    }

    private void clearMessages() {
        this.messages_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void removeMessages(int index) {
        ensureMessagesIsMutable();
        this.messages_.remove(index);
    }

    public static OSync parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (OSync) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static OSync parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (OSync) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OSync parseFrom(ByteString data) {
        try {
            return (OSync) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static OSync parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (OSync) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OSync parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (OSync) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static OSync parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (OSync) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OSync parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (OSync) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static OSync parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (OSync) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OSync parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (OSync) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static OSync parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (OSync) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OSync parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (OSync) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static OSync parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (OSync) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(OSync prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<OSync, Builder> implements OSyncOrBuilder {
        private Builder() {
            super(OSync.DEFAULT_INSTANCE);
        }

        @Override // com.wellevex.nosdk.chat.protobuf.OSyncOrBuilder
        public List<OMessage> getMessagesList() {
            return Collections.unmodifiableList(((OSync) this.instance).getMessagesList());
        }

        @Override // com.wellevex.nosdk.chat.protobuf.OSyncOrBuilder
        public int getMessagesCount() {
            return ((OSync) this.instance).getMessagesCount();
        }

        @Override // com.wellevex.nosdk.chat.protobuf.OSyncOrBuilder
        public OMessage getMessages(int index) {
            return ((OSync) this.instance).getMessages(index);
        }

        public Builder setMessages(int index, OMessage value) {
            copyOnWrite();
            ((OSync) this.instance).setMessages(index, value);
            return this;
        }

        public Builder setMessages(int index, OMessage.Builder builderForValue) {
            copyOnWrite();
            ((OSync) this.instance).setMessages(index, builderForValue.build());
            return this;
        }

        public Builder addMessages(OMessage value) {
            copyOnWrite();
            ((OSync) this.instance).addMessages(value);
            return this;
        }

        public Builder addMessages(int index, OMessage value) {
            copyOnWrite();
            ((OSync) this.instance).addMessages(index, value);
            return this;
        }

        public Builder addMessages(OMessage.Builder builderForValue) {
            copyOnWrite();
            ((OSync) this.instance).addMessages(builderForValue.build());
            return this;
        }

        public Builder addMessages(int index, OMessage.Builder builderForValue) {
            copyOnWrite();
            ((OSync) this.instance).addMessages(index, builderForValue.build());
            return this;
        }

        public Builder addAllMessages(Iterable<? extends OMessage> values) {
            copyOnWrite();
            ((OSync) this.instance).addAllMessages(values);
            return this;
        }

        public Builder clearMessages() {
            copyOnWrite();
            ((OSync) this.instance).clearMessages();
            return this;
        }

        public Builder removeMessages(int index) {
            copyOnWrite();
            ((OSync) this.instance).removeMessages(index);
            return this;
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new OSync();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[]{"messages_", OMessage.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<OSync> parser = PARSER;
                if (parser == null) {
                    synchronized (OSync.class) {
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

    public static OSync getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<OSync> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
