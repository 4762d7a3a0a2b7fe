package md.cc.bean;

/** One row of /service/schedule_v2/handoverdruglist: a shift handed from realname to receive_realname. */
public class TurnOver {
    public String realname;
    public String receive_realname;
    public String starttime;
    public String endtime;
}
