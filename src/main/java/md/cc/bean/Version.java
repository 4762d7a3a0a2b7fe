/*
 * Data for an app version: a version string, a url and a boolean require flag.
 */
package md.cc.bean;

public class Version {
    public String version;
    public String url;
    public boolean require;
}
