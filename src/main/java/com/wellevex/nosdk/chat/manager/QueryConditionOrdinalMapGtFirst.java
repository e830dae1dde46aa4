/*
 * Gives each QueryCondition ordinal a switch case number, so a switch over QueryCondition can
 * branch on fixed indexes.
 */
package com.wellevex.nosdk.chat.manager;

import com.wellevex.nosdk.chat.bean.QueryCondition;

// Switch lookup table for QueryCondition, cases ordered GT, GTE, LT, LTE.
public abstract class QueryConditionOrdinalMapGtFirst {
    public static final int[] $SwitchMap$com$wellevex$nosdk$chat$bean$QueryCondition;

    static {
        // Sized from values(), so any constant not set below keeps 0, which matches no case.
        int[] cases = new int[QueryCondition.values().length];
        // Each slot has its own try, so a NoSuchFieldError for one constant leaves only that slot
        // at 0.
        try {
            cases[QueryCondition.GT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[QueryCondition.GTE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[QueryCondition.LT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            cases[QueryCondition.LTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$wellevex$nosdk$chat$bean$QueryCondition = cases;
    }
}
