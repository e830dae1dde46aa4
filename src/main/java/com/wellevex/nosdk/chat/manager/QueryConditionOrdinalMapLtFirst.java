/*
 * Second ordinal-to-case table for QueryCondition, built the same way but with its own numbering
 * for a different switch.
 */
package com.wellevex.nosdk.chat.manager;

import com.wellevex.nosdk.chat.bean.QueryCondition;

// Switch lookup table for QueryCondition, cases ordered LT, LTE, GT, GTE.
public abstract class QueryConditionOrdinalMapLtFirst {
    public static final int[] $SwitchMap$com$wellevex$nosdk$chat$bean$QueryCondition;

    static {
        // Every constant not listed keeps 0 and falls to the switch default.
        int[] cases = new int[QueryCondition.values().length];
        // A missing constant throws NoSuchFieldError, which is swallowed so the other slots still
        // fill.
        try {
            cases[QueryCondition.LT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[QueryCondition.LTE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[QueryCondition.GT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            cases[QueryCondition.GTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$wellevex$nosdk$chat$bean$QueryCondition = cases;
    }
}
