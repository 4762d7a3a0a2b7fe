package md.cc.bean;

/** One row of /service/advice/list. */
public class DocAdvice {
    public int oldman_id;
    public String realname;
    public String content;
}
