/*
 * Mutable holder for two strings, an Integer and a Long, set and read through plain accessors with
 * no checks.
 */
package com.draronor.hd.vehiclehdphotoframes.network.model;

public final class ValueHolder {
    private String firstString;
    private String secondString;
    /**
     * Both numbers are boxed types, so they stay null until set, and unboxing either one before
     * then throws a NullPointerException.
     */
    private Integer intValue;
    private Long longValue;

    public ValueHolder() {
    }

    public final Long getLongValue() {
        return longValue;
    }

    public final void setIntValue(Integer num) {
        intValue = num;
    }

    public final void setLongValue(Long l) {
        longValue = l;
    }

    public final void setFirstString(String str) {
        firstString = str;
    }

    public final Integer getIntValue() {
        return intValue;
    }

    public final void setSecondString(String str) {
        secondString = str;
    }

    public final String getFirstString() {
        return firstString;
    }

    public final String getSecondString() {
        return secondString;
    }

}
