/*
 * Turns an age string and adult flag into an AgeGateItem stored on the user data manager, and for
 * minors triggers the SDK's under-age handling when the age gate config has child protection set
 * to 1.
 */
package com.wellevex.nosdk.compatible;

import android.text.TextUtils;

import com.wellevex.common.utils.LogUtils;
import com.wellevex.nosdk.OmniSdkApiManager;
import com.wellevex.nosdk.bean.AgeGateItem;
import com.wellevex.nosdk.config.AgeGateConfig;
import com.wellevex.nosdk.data.UserDataManager;

public class AgeInfoCompatible {

    /**
     * 设置用户年龄区间
     *
     * @param ageInfo 年龄信息
     * @param adult   true 成年 false 未成年
     */
    public static void setAgeInfo(String ageInfo, boolean adult) {
        // Null or empty input is only logged, and no item is stored.
        if (TextUtils.isEmpty(ageInfo)) {
            LogUtils.e("AgeInfoCompatible#setAgeInfo ageInfo不能为空");
        } else {
            AgeGateItem item = new AgeGateItem();
            item.setAge(ageInfo);
            // An adult maps to type 2 and rating MA, and a minor maps to type 1 and rating G.
            item.setType(adult ? 2 : 1);
            item.setAgeRating(adult ? "MA" : "G");
            UserDataManager.getInstance().setAgeGateItem(item);
            // 如果是未成年，还要判断是否开启了childProtection
            if (!adult) {
                LogUtils.d("setAgeInfo ageInfo is underage");
                if (AgeGateConfig.INSTANCE.getChildProtection() == 1) {
                    LogUtils.d("childProtection=1 handle under age");
                    OmniSdkApiManager.getInstance().handleUnderAge();
                }
            }
        }
    }

}
