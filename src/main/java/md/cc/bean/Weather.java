/*
 * Data holding a weather text and a temperature, both strings.
 */
package md.cc.bean;

public class Weather {
    public String weather;
    public String temperature;
}
