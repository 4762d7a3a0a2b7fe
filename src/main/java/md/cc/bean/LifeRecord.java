package md.cc.bean;

/** One row of /service/lifecircle/old_life_records. */
public class LifeRecord {
    public String realname;
    public String content;
    public String createtime;
}
