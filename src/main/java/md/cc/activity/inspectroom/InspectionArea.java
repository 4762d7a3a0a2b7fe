package md.cc.activity.inspectroom;

import java.util.HashMap;
import java.util.List;

/** The places of a slot; each has "id", "title", "checked" ("0" not done) and "type" ("3" a room). */
public class InspectionArea {
    public List<HashMap<String, String>> addrs;
}
