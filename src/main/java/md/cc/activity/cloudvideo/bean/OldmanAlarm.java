/*
 * Public-field data holder for one alarm list entry. The detail screen receives it through the
 * intent and reads only detail_id and type, to fetch and to update the alarm.
 */
package md.cc.activity.cloudvideo.bean;

/**
 * 预警item
 */

public class OldmanAlarm {

    public int id;
    public int type;
    public String org_name;
    public int user_id;
    public String member_name;
    public String device_type;
    public String sys_remark;
    public int statusStr;
    public String msg;
    public String user_name;
    public String user_img;
    public String user_sex;
    public int user_age;
    public String address;
    public String createtime;
    public String updatetime;
    public String other;
    public int detail_id;

}
