package md.cc.activity.inspectroom;

import java.util.HashMap;
import java.util.List;

/** Today's (or a past) rounds / inspection record with its time slots. */
public class InspectionToday {
    /** Keys "id", "record_date", "percent", "errcount", "checked". */
    public HashMap<String, String> obj;
    public List<TimeTab> times;
    /** 0 scan only, 1 tapping a row is allowed. */
    public int list_click_enable;
    /** 0 hides scanning. */
    public int scancode_enable;

    public static class TimeTab {
        public int id;
        public int record_id;
        public String starttime;
        public String endtime;
        /** 1 the slot in progress. */
        public int active;
        public int cur_selected;
        public int errcount;
        public int checked;
        public int total;
    }
}
