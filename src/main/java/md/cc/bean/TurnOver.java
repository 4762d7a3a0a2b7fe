package md.cc.bean;

/** One row of /service/schedule_v2/handoverdruglist: a shift handed from user_name to receive_user_name. */
public class TurnOver {
    public String user_name;
    public String receive_user_name;
    public String starttime;
    public String endtime;
}
