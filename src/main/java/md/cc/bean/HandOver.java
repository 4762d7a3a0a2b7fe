package md.cc.bean;

import java.util.List;

/** Result of /service/schedule_v2/handover: the shift's items and its residents (enable 1 = picked). */
public class HandOver {
    public List<Item> list;
    public List<OldManDrugManager> oldman;

    public static class Item {
        public String text;
        public String occ_time;
    }
}
