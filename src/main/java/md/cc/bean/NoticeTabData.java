package md.cc.bean;

import java.util.HashMap;
import java.util.List;

/** One page of notices with the tab counts (keys "title", "text", "count"). */
public class NoticeTabData {
    public List<HashMap<String, String>> count;
    public List<NoticeMsg> list;
}
