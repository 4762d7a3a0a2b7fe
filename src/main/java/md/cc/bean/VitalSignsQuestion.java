package md.cc.bean;

/** A vital-sign question (e.g. 体温 with its unit) and the answer given to it. */
public class VitalSignsQuestion {
    public int id;
    public String name;
    public String unit;
    public Answer answer;

    public static class Answer {
        public String question_id;
        public String value;
    }
}
