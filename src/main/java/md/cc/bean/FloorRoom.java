package md.cc.bean;

import java.util.List;

/** A room of a floor with its beds. */
public class FloorRoom {
    public int room_id;
    public String name;
    public String type;
    public List<RoomPerson> list;
}
