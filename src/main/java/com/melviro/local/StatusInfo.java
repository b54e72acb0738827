package com.melviro.local;

public class StatusInfo {
    protected int status;
    protected String desc;
    private String tip;
    
    public String getDesc() {
        return desc;
    }
    public int getStatus() {
        return status;
    }
    public String getTip() {
        return tip;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setTip(String tip) {
        this.tip = tip;
    }
    
    
}
