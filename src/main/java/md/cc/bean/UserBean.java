package md.cc.bean;

import java.util.List;

/** A staff user: the signed-in user, HomeModule.userinfo and a staff-list row. */
public class UserBean {
    public int id;
    public String realname;
    public String img;
    /** 0 女, otherwise 男. */
    public int gender;
    public String mobile;
    /** 0 enabled, 1 disabled. */
    public int status;
    public String access_token;
    public int org_id;
    public String currentdate;
    public String sign;
    /** Comma-separated module numbers shown on the home grid. */
    public String module;
    public ProfileInfo profileInfo;
    public List<OrgItem> otherlist;

    public static class ProfileInfo {
        public String office;
        public String department_name;
        public String join_time;
        public String addr;
    }
}
