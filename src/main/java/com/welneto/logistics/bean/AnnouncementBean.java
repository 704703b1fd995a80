package com.welneto.logistics.bean;

/**
 * An announcement in the message list; the time is shown as given.
 */
public class AnnouncementBean {
    public String title;
    public String subtitle;
    public String count;
    public String time;

    public AnnouncementBean(String title, String subtitle, String count, String time) {
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
        this.time = time;
    }
}
