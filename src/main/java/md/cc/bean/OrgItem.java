package md.cc.bean;

/** Another organisation of the signed-in user, with the token that acts in it. */
public class OrgItem {
    public String orgname;
    public String access_token;
}
