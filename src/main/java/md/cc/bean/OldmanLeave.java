package md.cc.bean;

/** One row of /service/Oldmanleave/leaveList; returnstatus 0 means still out. */
public class OldmanLeave {
    public String realname;
    public String leavetime;
    public int returnstatus;
}
