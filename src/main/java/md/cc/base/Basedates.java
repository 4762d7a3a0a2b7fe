package md.cc.base;

/** An entry of the base (dictionary) data kept by the application. */
public class Basedates {
    /** The form key (DrugDetail.name) whose options these values are. */
    public String key;
    public java.util.List<String> values;
    /** For the "use_rule" entry: the rule of each value, in the same order. */
    public java.util.List<md.cc.bean.DrugDetail.UseRule> rules;
}
