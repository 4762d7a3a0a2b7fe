/*
 * Plain data holder with public fields for a record's id, type, status, media links, disposal
 * details, address and timestamps.
 */
package md.cc.activity.cloudvideo.bean;

public class CloudKanHu {

    public int id;
    public String image;
    public int type;
    public String url;
    public int status;
    public String dispose_result;
    public String dispose_name;
    public String dispose_type_str;
    public String updatetime;
    public String createtime;
    public String addr;
    public String video;

}
