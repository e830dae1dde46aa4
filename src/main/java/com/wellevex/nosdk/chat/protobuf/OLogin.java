package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.util.Collections;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

public final class OLogin extends GeneratedMessageLite<OLogin, OLogin.Builder> implements OLoginOrBuilder {
    private static final OLogin DEFAULT_INSTANCE;
    private static volatile Parser<OLogin> PARSER;
    public static final int USERACTIVES_FIELD_NUMBER = 1;
    private MapFieldLite<String, UserActive> userActives_ = MapFieldLite.emptyMapField();

    private OLogin() {
    }

    public static OLogin getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private Map<String, UserActive> getMutableUserActivesMap() {
        return internalGetMutableUserActives();
    }

    private MapFieldLite<String, UserActive> internalGetMutableUserActives() {
        if (!this.userActives_.isMutable()) {
            this.userActives_ = this.userActives_.mutableCopy();
        }
        return this.userActives_;
    }

    private MapFieldLite<String, UserActive> internalGetUserActives() {
        return this.userActives_;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static OLogin parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (OLogin) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static OLogin parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (OLogin) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<OLogin> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public boolean containsUserActives(String str) {
        if (str != null) {
            return internalGetUserActives().containsKey(str);
        }
        throw new NullPointerException();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new OLogin();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u00012", new Object[]{"userActives_", UserActivesDefaultEntryHolder.defaultEntry});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<OLogin> parser = PARSER;
                if (parser == null) {
                    synchronized (OLogin.class) {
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

    @Deprecated
    public Map<String, UserActive> getUserActives() {
        return getUserActivesMap();
    }

    public int getUserActivesCount() {
        return internalGetUserActives().size();
    }

    public Map<String, UserActive> getUserActivesMap() {
        return Collections.unmodifiableMap(internalGetUserActives());
    }

    public UserActive getUserActivesOrDefault(String str, UserActive userActive) {
        if (str != null) {
            MapFieldLite<String, UserActive> internalGetUserActives = internalGetUserActives();
            return internalGetUserActives.containsKey(str) ? (UserActive) internalGetUserActives.get(str) : userActive;
        }
        throw new NullPointerException();
    }

    public UserActive getUserActivesOrThrow(String str) {
        if (str != null) {
            MapFieldLite<String, UserActive> internalGetUserActives = internalGetUserActives();
            if (internalGetUserActives.containsKey(str)) {
                return (UserActive) internalGetUserActives.get(str);
            }
            throw new IllegalArgumentException();
        }
        throw new NullPointerException();
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<OLogin, Builder> implements OLoginOrBuilder {
        private Builder() {
            super(OLogin.DEFAULT_INSTANCE);
        }

        public Builder clearUserActives() {
            copyOnWrite();
            ((OLogin) this.instance).getMutableUserActivesMap().clear();
            return this;
        }

        public boolean containsUserActives(String str) {
            if (str != null) {
                return ((OLogin) this.instance).getUserActivesMap().containsKey(str);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public Map<String, UserActive> getUserActives() {
            return getUserActivesMap();
        }

        public int getUserActivesCount() {
            return ((OLogin) this.instance).getUserActivesMap().size();
        }

        public Map<String, UserActive> getUserActivesMap() {
            return Collections.unmodifiableMap(((OLogin) this.instance).getUserActivesMap());
        }

        public UserActive getUserActivesOrDefault(String str, UserActive userActive) {
            if (str != null) {
                Map<String, UserActive> userActivesMap = ((OLogin) this.instance).getUserActivesMap();
                return userActivesMap.containsKey(str) ? (UserActive) userActivesMap.get(str) : userActive;
            }
            throw new NullPointerException();
        }

        public UserActive getUserActivesOrThrow(String str) {
            if (str != null) {
                Map<String, UserActive> userActivesMap = ((OLogin) this.instance).getUserActivesMap();
                if (userActivesMap.containsKey(str)) {
                    return (UserActive) userActivesMap.get(str);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        public Builder putAllUserActives(Map<String, UserActive> map) {
            copyOnWrite();
            ((OLogin) this.instance).getMutableUserActivesMap().putAll(map);
            return this;
        }

        public Builder putUserActives(String str, UserActive userActive) {
            if (str == null) {
                throw new NullPointerException();
            } else if (userActive != null) {
                copyOnWrite();
                ((OLogin) this.instance).getMutableUserActivesMap().put(str, userActive);
                return this;
            } else {
                throw new NullPointerException();
            }
        }

        public Builder removeUserActives(String str) {
            if (str != null) {
                copyOnWrite();
                ((OLogin) this.instance).getMutableUserActivesMap().remove(str);
                return this;
            }
            throw new NullPointerException();
        }
    }

    public static OLogin parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (OLogin) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static OLogin parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (OLogin) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Builder newBuilder(OLogin oLogin) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(oLogin);
    }

    public static OLogin parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (OLogin) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static OLogin parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (OLogin) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static OLogin parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return (OLogin) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static OLogin parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (OLogin) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static OLogin parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (OLogin) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static OLogin parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (OLogin) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static OLogin parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (OLogin) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static OLogin parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (OLogin) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class UserActivesDefaultEntryHolder {
        static final MapEntryLite<String, UserActive> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, UserActive.getDefaultInstance());

        private UserActivesDefaultEntryHolder() {
        }
    }

    static {
        OLogin oLogin = new OLogin();
        DEFAULT_INSTANCE = oLogin;
        GeneratedMessageLite.registerDefaultInstance(OLogin.class, oLogin);
    }
}
