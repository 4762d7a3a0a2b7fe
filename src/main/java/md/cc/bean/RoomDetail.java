/*
 * Data for one occupant of a room; every field is a string except the int user_id.
 */
package md.cc.bean;

/** An occupant of a room. */
public class RoomDetail {
    public String name;
    public int user_id;
    public String user_name;
    public String user_img;
    public String user_gender;
    public String user_birth;
    public String user_ability;
    public String updatetime;
}
