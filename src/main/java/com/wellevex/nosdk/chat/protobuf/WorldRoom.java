package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class WorldRoom extends
        GeneratedMessageLite<WorldRoom, WorldRoom.Builder> implements
        WorldRoomOrBuilder {
    private WorldRoom() {
        worldRoomID_ = "";
        combineID_ = "";
    }
    public static final int WORLDROOMID_FIELD_NUMBER = 1;
    private String worldRoomID_;
    @Override
    public String getWorldRoomID() {
        return worldRoomID_;
    }
    /**
     * <pre>
     * string ID  a unique ID of the server (this is to organize servers within a town).
     * </pre>
     *
     * <code>string worldRoomID = 1;</code>
     */
    @Override
    public ByteString
        getWorldRoomIDBytes() {
        return ByteString.copyFromUtf8(worldRoomID_);
    }
    /**
     * <pre>
     * string ID  a unique ID of the server (this is to organize servers within a town).
     * </pre>
     *
     * <code>string worldRoomID = 1;</code>
     */
    private void setWorldRoomID(
        String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        worldRoomID_ = value;
    }
    /**
     * <pre>
     * string ID  a unique ID of the server (this is to organize servers within a town).
     * </pre>
     *
     * <code>string worldRoomID = 1;</code>
     */
    private void clearWorldRoomID() {

        worldRoomID_ = getDefaultInstance().getWorldRoomID();
    }
    /**
     * <pre>
     * string ID  a unique ID of the server (this is to organize servers within a town).
     * </pre>
     *
     * <code>string worldRoomID = 1;</code>
     */
    private void setWorldRoomIDBytes(
        ByteString value) {
        checkByteStringIsUtf8(value);
        worldRoomID_ = value.toStringUtf8();

    }

    public static final int COMBINEID_FIELD_NUMBER = 2;
    private String combineID_;
    @Override
    public String getCombineID() {
        return combineID_;
    }
    /**
     * <code>string combineID = 2;</code>
     */
    @Override
    public ByteString
        getCombineIDBytes() {
        return ByteString.copyFromUtf8(combineID_);
    }
    /**
     * <code>string combineID = 2;</code>
     */
    private void setCombineID(
        String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        combineID_ = value;
    }
    /**
     * <code>string combineID = 2;</code>
     */
    private void clearCombineID() {

        combineID_ = getDefaultInstance().getCombineID();
    }
    /**
     * <code>string combineID = 2;</code>
     */
    private void setCombineIDBytes(
        ByteString value) {
        checkByteStringIsUtf8(value);
        combineID_ = value.toStringUtf8();

    }

    public static final int NUM_FIELD_NUMBER = 3;
    private long num_;
    /**
     * <pre>
     * 房间内人数
     * </pre>
     *
     * <code>uint64 num = 3;</code>
     */
    @Override
    public long getNum() {
        return num_;
    }
    /**
     * <pre>
     * 房间内人数
     * </pre>
     *
     * <code>uint64 num = 3;</code>
     */
    private void setNum(long value) {

        num_ = value;
    }
    /**
     * <pre>
     * 房间内人数
     * </pre>
     *
     * <code>uint64 num = 3;</code>
     */
    private void clearNum() {

        num_ = 0L;
    }

    public static final int MAXNUM_FIELD_NUMBER = 4;
    private long maxNum_;
    /**
     * <code>uint64 maxNum = 4;</code>
     */
    @Override
    public long getMaxNum() {
        return maxNum_;
    }
    /**
     * <code>uint64 maxNum = 4;</code>
     */
    private void setMaxNum(long value) {

        maxNum_ = value;
    }
    /**
     * <code>uint64 maxNum = 4;</code>
     */
    private void clearMaxNum() {

        maxNum_ = 0L;
    }

    public static WorldRoom parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static WorldRoom parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static WorldRoom parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static WorldRoom parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static WorldRoom parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static WorldRoom parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static WorldRoom parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static WorldRoom parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static WorldRoom parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static WorldRoom parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static WorldRoom parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static WorldRoom parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(WorldRoom prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    WorldRoom, Builder> implements
            WorldRoomOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * string ID  a unique ID of the server (this is to organize servers within a town).
         * </pre>
         *
         * <code>string worldRoomID = 1;</code>
         */
        @Override
        public String getWorldRoomID() {
            return instance.getWorldRoomID();
        }
        /**
         * <pre>
         * string ID  a unique ID of the server (this is to organize servers within a town).
         * </pre>
         *
         * <code>string worldRoomID = 1;</code>
         */
        @Override
        public ByteString
            getWorldRoomIDBytes() {
            return instance.getWorldRoomIDBytes();
        }
        /**
         * <pre>
         * string ID  a unique ID of the server (this is to organize servers within a town).
         * </pre>
         *
         * <code>string worldRoomID = 1;</code>
         */
        public Builder setWorldRoomID(
            String value) {
            copyOnWrite();
            instance.setWorldRoomID(value);
            return this;
        }
        /**
         * <pre>
         * string ID  a unique ID of the server (this is to organize servers within a town).
         * </pre>
         *
         * <code>string worldRoomID = 1;</code>
         */
        public Builder clearWorldRoomID() {
            copyOnWrite();
            instance.clearWorldRoomID();
            return this;
        }
        /**
         * <pre>
         * string ID  a unique ID of the server (this is to organize servers within a town).
         * </pre>
         *
         * <code>string worldRoomID = 1;</code>
         */
        public Builder setWorldRoomIDBytes(
            ByteString value) {
            copyOnWrite();
            instance.setWorldRoomIDBytes(value);
            return this;
        }

        /**
         * <code>string combineID = 2;</code>
         */
        @Override
        public String getCombineID() {
            return instance.getCombineID();
        }
        /**
         * <code>string combineID = 2;</code>
         */
        @Override
        public ByteString
            getCombineIDBytes() {
            return instance.getCombineIDBytes();
        }
        /**
         * <code>string combineID = 2;</code>
         */
        public Builder setCombineID(
            String value) {
            copyOnWrite();
            instance.setCombineID(value);
            return this;
        }
        /**
         * <code>string combineID = 2;</code>
         */
        public Builder clearCombineID() {
            copyOnWrite();
            instance.clearCombineID();
            return this;
        }
        /**
         * <code>string combineID = 2;</code>
         */
        public Builder setCombineIDBytes(
            ByteString value) {
            copyOnWrite();
            instance.setCombineIDBytes(value);
            return this;
        }

        /**
         * <pre>
         * 房间内人数
         * </pre>
         *
         * <code>uint64 num = 3;</code>
         */
        @Override
        public long getNum() {
            return instance.getNum();
        }
        /**
         * <pre>
         * 房间内人数
         * </pre>
         *
         * <code>uint64 num = 3;</code>
         */
        public Builder setNum(long value) {
            copyOnWrite();
            instance.setNum(value);
            return this;
        }
        /**
         * <pre>
         * 房间内人数
         * </pre>
         *
         * <code>uint64 num = 3;</code>
         */
        public Builder clearNum() {
            copyOnWrite();
            instance.clearNum();
            return this;
        }

        /**
         * <code>uint64 maxNum = 4;</code>
         */
        @Override
        public long getMaxNum() {
            return instance.getMaxNum();
        }
        /**
         * <code>uint64 maxNum = 4;</code>
         */
        public Builder setMaxNum(long value) {
            copyOnWrite();
            instance.setMaxNum(value);
            return this;
        }
        /**
         * <code>uint64 maxNum = 4;</code>
         */
        public Builder clearMaxNum() {
            copyOnWrite();
            instance.clearMaxNum();
            return this;
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new WorldRoom();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                    "worldRoomID_",
                    "combineID_",
                    "num_",
                    "maxNum_",
                };
                String info =
                    "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002" +
                    "\u0208\u0003\u0003\u0004\u0003";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<WorldRoom> parser = PARSER;
                if (parser == null) {
                    synchronized (WorldRoom.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                new DefaultInstanceBasedParser<WorldRoom>(
                                    DEFAULT_INSTANCE);
                            PARSER = parser;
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


    private static final WorldRoom DEFAULT_INSTANCE;
    static {
        WorldRoom defaultInstance = new WorldRoom();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
            WorldRoom.class, defaultInstance);
    }

    public static WorldRoom getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<WorldRoom> PARSER;

    public static com.google.protobuf.Parser<WorldRoom> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
