package md.cc.bean;

/** A resident's prestored balance; id is the resident's id. */
public class PrepayDetail {
    public int id;
    public String realname;
    public String money;
}
