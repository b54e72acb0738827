/*
 * Plain entity holding one row of the MSG table, with one field per column in the order MsgDao
 * uses for binding and reading.
 */
package com.melviro.local.db;

public class Msg {

    /**
     * Null until the row is inserted; MsgDao then writes the assigned row id back here.
     */
    private Long id;
    /**
     * Primitive fields can never be null and map to NOT NULL columns; av and na are String but
     * their columns are NOT NULL too, so both must be set before an insert.
     */
    private long ci;
    private long si;
    private long ti;
    private int tp;
    private String av;
    private String na;
    private String tx;
    private String ig;
    private String th;
    /**
     * Boxed fields from here on may be null, which MsgDao stores as SQL NULL and reads back as
     * null.
     */
    private Double lat;
    private Double lon;
    private Integer ut;
    private Integer status;
    /**
     * Stored as 1 or 0; any nonzero stored value reads back as true.
     */
    private Boolean showTime;

    public Msg() {
    }

    /**
     * Sets only the key; every other field keeps its Java default of 0 or null.
     */
    public Msg(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches column positions 0 to 14, which MsgDao.readEntity relies on when it
     * builds an entity from a cursor.
     */
    public Msg(Long id, long ci, long si, long ti, int tp, String av, String na, String tx, String ig, String th, Double lat, Double lon, Integer ut, Integer status, Boolean showTime) {
        this.id = id;
        this.ci = ci;
        this.si = si;
        this.ti = ti;
        this.tp = tp;
        this.av = av;
        this.na = na;
        this.tx = tx;
        this.ig = ig;
        this.th = th;
        this.lat = lat;
        this.lon = lon;
        this.ut = ut;
        this.status = status;
        this.showTime = showTime;
    }

    public String getAv() {
        return av;
    }

    public long getCi() {
        return ci;
    }

    public Long getId() {
        return id;
    }

    public String getIg() {
        return ig;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getNa() {
        return na;
    }

    public Boolean getShowTime() {
        return showTime;
    }

    public long getSi() {
        return si;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTh() {
        return th;
    }

    public long getTi() {
        return ti;
    }

    public int getTp() {
        return tp;
    }

    public String getTx() {
        return tx;
    }

    public Integer getUt() {
        return ut;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setCi(long ci) {
        this.ci = ci;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIg(String ig) {
        this.ig = ig;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public void setShowTime(Boolean showTime) {
        this.showTime = showTime;
    }

    public void setSi(long si) {
        this.si = si;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTh(String th) {
        this.th = th;
    }

    public void setTi(long ti) {
        this.ti = ti;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public void setUt(Integer ut) {
        this.ut = ut;
    }

}
