package md.cc.bean;

/** The resident whose tasks are shown. */
public class TaskOldman {
    public int id;
    public String realname;
}
