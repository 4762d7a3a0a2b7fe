/*
 * Data for a knowledge article; its two getters return title and createtime unchanged.
 */
package md.cc.bean;

/** A knowledge article. */
public class Knowledge {
    public int id;
    public String title;
    public String createtime;
    public String image;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return createtime;
    }
}
