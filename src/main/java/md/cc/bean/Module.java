package md.cc.bean;

/** A home module: type 1 is a web page (content is its URL), others open a native screen by number. */
public class Module {
    public String name;
    public String number;
    public int type;
    public String content;
    public String title;
    public String subtitle;
    /** A server file key, or a drawable id in digits for the 全部 tile. */
    public String image;
    public int isNew;
}
