/*
 * Data for one prestore record; every field, money included, is a string.
 */
package md.cc.bean.statistics;

/** A prestore (deposit) record. */
public class PrestoreDetail {
    public String realname;
    public String image;
    public String money;
    public String recorddate;
    public String add_name;
    public String payway;
}
