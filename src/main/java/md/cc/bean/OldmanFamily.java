package md.cc.bean;

/** A guardian of a resident. */
public class OldmanFamily {
    public String realname;
    public String relationText;
    public String mobile;
    public String addr;
}
