/*
 * Holds integer codes for age verification results and turns each code into a fixed English label.
 */
package com.wellevex.nosdk.constants;

public class AgeGateTypes {
    // 验证结果类型
    public static final int TYPE_UNKNOWN = -1;      // 未知状态
    public static final int TYPE_UNDER_AGE = 1;     // 未成年
    public static final int TYPE_ADULT = 2;         // 成人
    public static final int TYPE_PREPARE_ADULT = 3; // 预备成人

    // 获取年龄类型的文本描述
    public static String getAgeTypeText(int typeValue) {
        switch (typeValue) {
            case TYPE_UNDER_AGE:
                return "UnderAge";
            case TYPE_ADULT:
                return "Adult";
            case TYPE_PREPARE_ADULT:
                return "PrepareAdult";
            // Catches TYPE_UNKNOWN (-1) as well, since it has no case of its own, plus any other
            // unlisted value.
            default:
                return "Unknown";
        }
    }
}
