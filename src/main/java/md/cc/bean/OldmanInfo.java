package md.cc.bean;

import java.util.List;

/** Result of the resident detail request. */
public class OldmanInfo {
    public OldManDrugManager oldman;
    public List<OldmanFamily> family;
    public List<OldManDrugManager.OldmanLabel> label_list;
    /** The label/value cells of the detail grid. */
    public List<Item> list;

    public static class Item {
        public String title;
        public String value;
    }
}
