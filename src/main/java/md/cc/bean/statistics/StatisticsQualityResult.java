package md.cc.bean.statistics;

import java.util.List;

/** Accident (quality) statistics: the total and the counts per group. */
public class StatisticsQualityResult {
    public String accident_count;
    public List<StatisticsQuality> list;

    public static class StatisticsQuality {
        public List<Item> context;
    }

    public static class Item {
        public String name;
        public String count;
    }
}
