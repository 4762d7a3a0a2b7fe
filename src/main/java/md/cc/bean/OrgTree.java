package md.cc.bean;

import java.util.List;

/** Result of /service/home/orgtree; only the users are shown. */
public class OrgTree {
    public List<UserBean> users;
}
