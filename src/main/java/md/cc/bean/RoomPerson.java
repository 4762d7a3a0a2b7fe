package md.cc.bean;

/** A bed of a room; status 0 is a free bed. */
public class RoomPerson {
    public int status;
    public String bed_name;
    public int user_id;
    public String user_name;
    public String user_img;
}
