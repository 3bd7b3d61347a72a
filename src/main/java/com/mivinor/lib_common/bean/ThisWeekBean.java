package com.mivinor.lib_common.bean;

/**
 * One day of the current week (ThisWeekUtils): date as yyyy-MM-dd, weekday label, and whether it
 * is today / the chosen day.
 */
public class ThisWeekBean {
    private String time;
    private String weekDay;
    private boolean today;
    private boolean choose;

    public ThisWeekBean(String time, String weekDay, boolean today, boolean choose) {
        this.time = time;
        this.weekDay = weekDay;
        this.today = today;
        this.choose = choose;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
