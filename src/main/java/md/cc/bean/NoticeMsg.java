package md.cc.bean;

/** A notice (message) to the user. */
public class NoticeMsg {
    public String title;
    public String content;
    public String createtime;
    /** 0 unread. */
    public int readed;
    /** 1 web page (url), 3 or 4 resident alarm, 5 care alarm. */
    public int type;
    public String url;
    public String target_id;
}
