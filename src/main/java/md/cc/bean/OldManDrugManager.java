/*
 * Carries a resident's profile, counts and labels, each label a nested OldmanLabel with only a
 * name; HandOver and OldmanInfo use these same types.
 */
package md.cc.bean;

import java.util.List;

/** A resident (elder). */
public class OldManDrugManager {
    public int id;
    public String realname;
    public String image;
    /** "男" or "女". */
    public String gender;
    public int age;
    public String mobile;
    public int enable;
    public String areacode;
    public String ability;
    public String care_require;
    public String letter;
    public int drug_waring;
    public int drug_count;
    public int advice_count;
    public List<OldmanLabel> label_list;

    public static class OldmanLabel {
        public String name;
    }
}
