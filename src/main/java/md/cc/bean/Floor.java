package md.cc.bean;

import java.util.List;

/** A floor with its bed counts and rooms. */
public class Floor {
    public String name;
    public String all_count;
    public String used_count;
    public String free_count;
    public List<FloorRoom> list;
}
