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

public final class OWorldList extends GeneratedMessageLite<OWorldList, OWorldList.Builder> implements OWorldListOrBuilder {
    public static final int LIST_FIELD_NUMBER = 1;
    private static final OWorldList DEFAULT_INSTANCE = new OWorldList();
    private static volatile Parser<OWorldList> PARSER = null;
    public static final int SUM_FIELD_NUMBER = 2;
    private Internal.ProtobufList<WorldRoom> list_ = GeneratedMessageLite.emptyProtobufList();
    private int sum_;

    static {
        GeneratedMessageLite.registerDefaultInstance(OWorldList.class, DEFAULT_INSTANCE);
    }

    private OWorldList() {
    }

    private void addAllList(Iterable<? extends WorldRoom> values) {
        ensureListIsMutable();
        AbstractMessageLite.addAll(values, this.list_);
    }

    private void addList(WorldRoom value) {
        value.getClass();
        ensureListIsMutable();
        this.list_.add(value);
    }

    private void addList(int index, WorldRoom value) {
        value.getClass();
        ensureListIsMutable();
        this.list_.add(index, value);
    }

    private void clearList() {
        this.list_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearSum() {
        this.sum_ = 0;
    }

    private void ensureListIsMutable() {
        Internal.ProtobufList<WorldRoom> tmp = this.list_;
        if (!tmp.isModifiable()) {
            this.list_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public static OWorldList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(OWorldList prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static OWorldList parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static OWorldList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OWorldList parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static OWorldList parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OWorldList parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static OWorldList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OWorldList parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static OWorldList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OWorldList parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static OWorldList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OWorldList parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static OWorldList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<OWorldList> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeList(int index) {
        ensureListIsMutable();
        this.list_.remove(index);
    }

    private void setList(int index, WorldRoom value) {
        value.getClass();
        ensureListIsMutable();
        this.list_.set(index, value);
    }

    private void setSum(int value) {
        this.sum_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new OWorldList();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"list_", WorldRoom.class, "sum_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u001b\u0002\u000b", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<OWorldList> tmpParser = PARSER;
                if (tmpParser == null) {
                    synchronized (OWorldList.class) {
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
    public WorldRoom getList(int index) {
        return this.list_.get(index);
    }

    @Override
    public int getListCount() {
        return this.list_.size();
    }

    @Override
    public List<WorldRoom> getListList() {
        return this.list_;
    }

    public WorldRoomOrBuilder getListOrBuilder(int index) {
        return this.list_.get(index);
    }

    public List<? extends WorldRoomOrBuilder> getListOrBuilderList() {
        return this.list_;
    }

    @Override
    public int getSum() {
        return this.sum_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<OWorldList, Builder> implements OWorldListOrBuilder {
        private Builder() {
            super(OWorldList.DEFAULT_INSTANCE);
        }

        public Builder addAllList(Iterable<? extends WorldRoom> values) {
            copyOnWrite();
            ((OWorldList) this.instance).addAllList(values);
            return this;
        }

        public Builder addList(WorldRoom value) {
            copyOnWrite();
            ((OWorldList) this.instance).addList(value);
            return this;
        }

        public Builder addList(int index, WorldRoom value) {
            copyOnWrite();
            ((OWorldList) this.instance).addList(index, value);
            return this;
        }

        public Builder addList(WorldRoom.Builder builderForValue) {
            copyOnWrite();
            ((OWorldList) this.instance).addList(builderForValue.build());
            return this;
        }

        public Builder addList(int index, WorldRoom.Builder builderForValue) {
            copyOnWrite();
            ((OWorldList) this.instance).addList(index, builderForValue.build());
            return this;
        }

        public Builder clearList() {
            copyOnWrite();
            ((OWorldList) this.instance).clearList();
            return this;
        }

        public Builder clearSum() {
            copyOnWrite();
            ((OWorldList) this.instance).clearSum();
            return this;
        }

        @Override
        public WorldRoom getList(int index) {
            return this.instance.getList(index);
        }

        @Override
        public int getListCount() {
            return this.instance.getListCount();
        }

        @Override
        public List<WorldRoom> getListList() {
            return Collections.unmodifiableList(((OWorldList) this.instance).getListList());
        }

        @Override
        public int getSum() {
            return this.instance.getSum();
        }

        public Builder removeList(int index) {
            copyOnWrite();
            ((OWorldList) this.instance).removeList(index);
            return this;
        }

        public Builder setList(int index, WorldRoom value) {
            copyOnWrite();
            ((OWorldList) this.instance).setList(index, value);
            return this;
        }

        public Builder setList(int index, WorldRoom.Builder builderForValue) {
            copyOnWrite();
            ((OWorldList) this.instance).setList(index, builderForValue.build());
            return this;
        }

        public Builder setSum(int value) {
            copyOnWrite();
            ((OWorldList) this.instance).setSum(value);
            return this;
        }
    }
}
