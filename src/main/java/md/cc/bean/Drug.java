package md.cc.bean;

/** A drug of the store. Its fields are declared here by their form keys, because the drug form reads them by name. */
public class Drug {
    public int id;
    public String name;
    public String img;
    public String pdate;
    public String unit;
    public String stock;
    public String spec;
    public String company;
    public String use_rule;
    public String use_per;
    public String day_unit_string;
    public String day_pers;
}
