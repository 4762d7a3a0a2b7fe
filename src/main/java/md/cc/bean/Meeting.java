/*
 * Data for a meeting record; its four getters return title, createtime, highlight and image
 * unchanged, with no formatting.
 */
package md.cc.bean;

/** A meeting record. */
public class Meeting {
    public int id;
    public String title;
    public String createtime;
    public String highlight;
    public String image;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return createtime;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getImage() {
        return image;
    }
}
