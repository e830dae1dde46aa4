// Stand-in for IronSource's user segment (not served): the values it is given.
package com.ironsource.mediationsdk;

import java.util.HashMap;
import java.util.Map;

public class IronSourceSegment {
    public long userCreationDate;
    public int age;
    public int level;
    public int iapTotal;
    public boolean isPaying;
    public final Map<String, String> custom = new HashMap<>();

    public void setUserCreationDate(long value) { userCreationDate = value; }
    public void setAge(int value) { age = value; }
    public void setLevel(int value) { level = value; }
    public void setIAPTotal(int value) { iapTotal = value; }
    public void setIsPaying(boolean value) { isPaying = value; }
    public void setCustom(String key, String value) { custom.put(key, value); }
}
