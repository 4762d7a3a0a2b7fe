/*
 * Public-field holder for an alarm's detail response, read by the detail screen. There, status 0
 * means unhandled; any other value shows status_str, donecontent, doneuser and donetime as result
 * rows.
 */
package md.cc.activity.cloudvideo.bean;

/**
 * 预警列表详情
 */

public class OldmanAlarmDetail {

    public int id;
    public String type;
    public String date_time;
    public String address;
    public String time;
    public int status;
    public String status_str;
    public String donecontent; //处理内容
    public String doneuser;//处理人
    public String donetime;
    public OldmanBean oldman;
    public String message;

    /**
     * Nested elder profile. user_age is a String here, while OldmanAlarm holds it as an int.
     */
    public static class OldmanBean {
        public String id;
        public String user_name;
        public String user_sex;
        public String user_age;
        public String user_birth;
        public String user_phone;
        public String user_idcard;
        public String user_img;
        public String user_addr;
    }
}
