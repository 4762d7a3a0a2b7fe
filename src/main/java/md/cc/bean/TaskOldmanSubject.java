package md.cc.bean;

import java.util.List;

/** One task question of a resident. */
public class TaskOldmanSubject {
    public int id;
    /** 1 multiple choice, 0 drug, 4 date, -1 single choice, otherwise text input. */
    public int type;
    /** 0 pending (editable). */
    public int status;
    public String name;
    public String remindmsg;
    public String time;
    /** The choices of a choice question, or the drug lines of a drug task. */
    public List<String> options;
    /** The answer: the chosen option(s) comma-separated, the date or the text. */
    public String value;
    public String doneremark;
    /** Comma-separated file keys. */
    public String doneimage;
    public String donevoice;
    public String voicelength;
    public String donevideo;
    public String donevideoimage;
}
