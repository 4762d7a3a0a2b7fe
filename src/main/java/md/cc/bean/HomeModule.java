package md.cc.bean;

import java.util.List;

/** Result of the home module request. */
public class HomeModule {
    public List<Module> module;
    public UserBean userinfo;
    public NoticeMsg message;
    public Org org;
    public Object config;

    public static class Org {
        public String company;
    }
}
