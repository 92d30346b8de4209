package com.cyrario.notebooktodolist;

import java.io.Serializable;

/**
 * One note as the lists read it from the zametki table; Serializable so that a tapped row can
 * hand it to ListActivity.
 */
public class NoteSet implements Serializable {
    private int id;
    private String title;
    private String bc;
    private String icon;
    private long createDate;
    private long remindDate;
    private String text;

    public NoteSet(int id, String title, String bc, String icon, long createDate, long remindDate, String text) {
        this.id = id;
        this.title = title;
        this.bc = bc;
        this.icon = icon;
        this.createDate = createDate;
        this.remindDate = remindDate;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBc() {
        return bc;
    }

    public String getIcon() {
        return icon;
    }

    public long getRemindDate() {
        return remindDate;
    }

    public String getText() {
        return text;
    }
}
