/*
 * Plain entity for one row of the RECORD table, with fields in the column order RecordDao uses.
 */
package com.melviro.local.db;

public class Record {

    /**
     * Null until inserted; RecordDao then copies the SQLite row id into it.
     */
    private Long rid;
    /**
     * Every field below is primitive or a String mapped to a NOT NULL column, so name, avatar and
     * text must be non-null before an insert.
     */
    private long mid;
    private String name;
    private String avatar;
    private String text;
    private long time;
    private int notRead;
    private int type;
    private boolean todo;

    public Record() {
    }

    /**
     * Sets only the key; every other field keeps its Java default.
     */
    public Record(Long rid) {
        this.rid = rid;
    }

    /**
     * Argument order matches RecordDao column positions 0 to 8, which its readEntity relies on.
     */
    public Record(Long rid, long mid, String name, String avatar, String text, long time, int notRead, int type, boolean todo) {
        this.rid = rid;
        this.mid = mid;
        this.name = name;
        this.avatar = avatar;
        this.text = text;
        this.time = time;
        this.notRead = notRead;
        this.type = type;
        this.todo = todo;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public int getNotRead() {
        return notRead;
    }

    public Long getRid() {
        return rid;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public boolean getTodo() {
        return todo;
    }

    public int getType() {
        return type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotRead(int notRead) {
        this.notRead = notRead;
    }

    public void setRid(Long rid) {
        this.rid = rid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTodo(boolean todo) {
        this.todo = todo;
    }

    public void setType(int type) {
        this.type = type;
    }

}
