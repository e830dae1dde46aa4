/*
 * Comparison operators for queries, mapped one-to-one onto the protobuf Condition enum by
 * transServerQueryCondition.
 */
package com.wellevex.nosdk.chat.bean

import com.wellevex.nosdk.chat.protobuf.Condition

enum class QueryCondition {
    /** 大于 >  */
    GT,

    /** 大于等于>=  */
    GTE,

    /** 小于 <  */
    LT,

    /** 小于等于<=  */
    LTE;

    companion object {

        /**
         * The when covers every constant, so a new constant won't compile until it is mapped.
         */
        fun transServerQueryCondition(queryCondition: QueryCondition): Condition {
            return when(queryCondition){
                GT -> Condition.GT
                GTE -> Condition.GTE
                LT -> Condition.LT
                LTE -> Condition.LTE
            }
        }
    }
}
