/*
 * Holds one sleep interval for the React Native bridge and merges it with adjacent intervals. The
 * sleep amount is kept as a decimal string and summed by parsing it as an int. Bed and wake-up
 * times are clock-time strings compared as plain text when checking adjacency. attach grows the
 * receiver in place, and toWritableMap turns the result into a JS object.
 */
package com.drarofen.data_types.sleep;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class SleepData {
    /**
     * Epoch milliseconds, compared with equals in attach, so only exactly equal boundaries count
     * as touching.
     */
    private Long sleepStartTime;
    private Long sleepEndTime;
    private String sleep;
    private String bedTime;
    private String wakeUpTime;
    private Integer awakenings;
    /**
     * Set only through the constructor and read only by toWritableMap.
     */
    private Integer efficiency;
    private String source;

    public Long getSleepStartTime() {
        return sleepStartTime;
    }

    public void setSleepStartTime(Long sleepStartTime) {
        this.sleepStartTime = sleepStartTime;
    }

    public Long getSleepEndTime() {
        return sleepEndTime;
    }

    public void setSleepEndTime(Long sleepEndTime) {
        this.sleepEndTime = sleepEndTime;
    }

    public Integer getAwakenings() {
        return awakenings;
    }

    public String getSource() {
        return source;
    }

    public String getBedTime() {
        return bedTime;
    }

    public String getWakeUpTime() {
        return wakeUpTime;
    }

    /**
     * SleepModule uses this after construction to add and subtract awakenings.
     */
    public void SetAwakenings(int awakenings) {
        this.awakenings = awakenings;
    }

    public String getSleep() {
        return sleep;
    }

    @Override
    public String toString() {
        return "SleepData[" + sleepStartTime + " " + sleepEndTime + " " + bedTime + " " + wakeUpTime + " " + sleep + " " + awakenings + " " + source + "]";
    }

    /**
     * Extends this entry by the argument when both share a source (null matches null) and touch.
     * If this entry ends where the argument starts, with matching wake-up and bed strings, the end
     * moves forward; if it starts where the argument ends, the start moves back. Example:
     * "3600000" ending at 23:00:00 joined to "1800000" starting at 23:00:00 gives "5400000". If
     * neither case holds it returns false and changes nothing.
     */
    public boolean attach(SleepData previous) {
        if (!safeEquals(source, previous.getSource())) {
            return false;
        }

        if (safeEquals(this.sleepEndTime, previous.getSleepStartTime())
                && safeEquals(this.wakeUpTime, previous.getBedTime())) {
            this.sleepEndTime = previous.getSleepEndTime();
            this.wakeUpTime = previous.getWakeUpTime();
            // Integer.parseInt throws NumberFormatException unless both sleep strings are decimals
            // within int range.
            this.sleep = Integer.toString(Integer.parseInt(this.sleep) + Integer.parseInt(previous.getSleep()));
            this.awakenings += previous.getAwakenings();
            return true;
        } else if (safeEquals(this.sleepStartTime, previous.getSleepEndTime())
                && safeEquals(this.bedTime, previous.getWakeUpTime())) {
            this.sleepStartTime = previous.getSleepStartTime();
            this.bedTime = previous.getBedTime();
            this.sleep = Integer.toString(Integer.parseInt(this.sleep) + Integer.parseInt(previous.getSleep()));
            this.awakenings += previous.getAwakenings();
            return true;
        }

        return false;
    }

    /**
     * Two nulls are equal and a null never equals a non-null; otherwise the left value's equals
     * decides.
     */
    private static boolean safeEquals(Object a, Object b) {
        if (a == null && b == null) return true;
        if (a == null && b != null) return false;
        return a.equals(b);
    }

    public SleepData(
            String sleep,
            String bedTime,
            String wakeUpTime,
            Long sleepStartTime,
            Long sleepEndTime,
            Integer awakenings,
            Integer efficiency,
            String source
    ) {
        this.sleep = sleep;
        this.bedTime = bedTime;
        this.wakeUpTime = wakeUpTime;
        this.sleepStartTime = sleepStartTime;
        this.sleepEndTime = sleepEndTime;
        this.awakenings = awakenings;
        this.efficiency = efficiency;
        this.source = source;
    }

    /**
     * The start and end times go through Long.toString and the two counts are unboxed, so all four
     * must be set before this is called.
     */
    public WritableMap toWritableMap() {
        WritableMap map = Arguments.createMap();
        map.putString("sleep", this.sleep);
        map.putString("bedTime", this.bedTime);
        map.putString("wakeUpTime", this.wakeUpTime);
        map.putString("from", Long.toString(this.sleepStartTime));
        map.putString("to", Long.toString(this.sleepEndTime));
        map.putInt("awakenings", this.awakenings);
        map.putInt("efficiency", this.efficiency);
        map.putString("source", this.source);

        return map;
    }
}
