/*
 * Protobuf enum of comparison operators with wire numbers 0 to 3. forNumber turns a number back
 * into a constant or null, and both the value map and the verifier delegate to it, so parsing code
 * uses one rule to accept or reject numbers.
 */
package com.wellevex.nosdk.chat.protobuf;

import com.google.protobuf.Internal;

public enum Condition implements Internal.EnumLite {
    GT(0),
    GTE(1),
    LT(2),
    LTE(3),
    /**
     * UNRECOGNIZED holds -1 for numbers outside 0 to 3, and getNumber throws for it.
     */
    UNRECOGNIZED(-1);

    public static final int GTE_VALUE = 1;
    public static final int GT_VALUE = 0;
    public static final int LTE_VALUE = 3;
    public static final int LT_VALUE = 2;
    /**
     * Keeps no state of its own; every lookup goes through forNumber.
     */
    private static final Internal.EnumLiteMap<Condition> internalValueMap = new Internal.EnumLiteMap<Condition>() {
        @Override // com.google.protobuf.Internal.EnumLiteMap
        public Condition findValueByNumber(int number) {
            return Condition.forNumber(number);
        }
    };
    private final int value;

    Condition(int value) {
        this.value = value;
    }

    @Deprecated
    public static Condition valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Example: forNumber(3) passes every check and returns LTE, while forNumber(4) or
     * forNumber(-1) returns null, so UNRECOGNIZED never comes from here.
     */
    public static Condition forNumber(int value) {
        if (value == 0) {
            return GT;
        }
        if (value == 1) {
            return GTE;
        }
        if (value == 2) {
            return LT;
        }
        if (value != 3) {
            return null;
        }
        return LTE;
    }

    public static Internal.EnumLiteMap<Condition> internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return ConditionVerifier.INSTANCE;
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return this.value;
    }

    public static final class ConditionVerifier implements Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new ConditionVerifier();

        private ConditionVerifier() {
        }

        @Override // com.google.protobuf.Internal.EnumVerifier
        public boolean isInRange(int number) {
            // A number is in range only when forNumber finds a constant, so only 0 to 3 pass.
            return Condition.forNumber(number) != null;
        }
    }
}
