/*
 * One tracking event, with a name, a map of properties, tWhen as a long and eventTime as text, a
 * type and a guid; the fields match Event table columns.
 */
package com.netease.leihuo.tracker.meta;

import java.util.Map;

/**
 * 埋点事件；字段名即 Event 表的列名。type: 0 普通事件，1 计费事件
 */
public class Event {

    private String eventId;
    private String eventName;
    /**
     * A map of mixed values such as the one TrackerManager.recordShow builds; its table column is
     * text.
     */
    private Map<String, Object> eventData;
    private long tWhen;
    private String eventTime;
    private int type;
    private String guid;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Map<String, Object> getEventData() {
        return eventData;
    }

    public void setEventData(Map<String, Object> eventData) {
        this.eventData = eventData;
    }

    /**
     * Renaming these accessors can change the property name that getter-based JSON or column
     * mapping sees.
     */
    public long gettWhen() {
        return tWhen;
    }

    public void settWhen(long tWhen) {
        this.tWhen = tWhen;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
