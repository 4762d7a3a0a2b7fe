package md.cc.bean;

import java.util.List;

/** One field of a drug form (name is the form key), also used as a plain input field. */
public class DrugDetail {
    public String title;
    public String hint;
    public String name;
    public String value;
    /** 0 text, 1 select, 4 date. */
    public int input_type;
    /** The usage rule of the "use_rule" field. */
    public UseRule value2;

    public DrugDetail() {
    }

    public DrugDetail(String title, String hint, String name, UseRule value2) {
        this.title = title;
        this.hint = hint;
        this.name = name;
        this.value2 = value2;
    }

    public static class UseRule {
        public List<String> times;
        public String use_per;
        public String day_unit_string;
    }
}
