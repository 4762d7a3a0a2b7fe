/*
 * Holds a drug given to one resident; use_per and stock are stored as doubles, and their getters
 * turn them into strings through ConsHB.doubleToString.
 */
package md.cc.bean;

import md.cc.utils.ConsHB;

/** A drug given to one resident. */
public class OldManDrug {
    public int id;
    public String img;
    public String name;
    public String unit;
    public String use_way;
    public String last_day;
    public String day_unit_string;
    public String day_per;
    public double use_per;
    public double stock;
    /** 2 stopped. */
    public int disabled;
    /** 1 low stock. */
    public int drug_warning;

    public String getUse_per() {
        return ConsHB.doubleToString(use_per);
    }

    public String getStock() {
        return ConsHB.doubleToString(stock);
    }
}
