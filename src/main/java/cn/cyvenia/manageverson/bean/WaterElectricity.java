/*
 * Public string fields water, electricity and time, each starting as an empty string.
 */
package cn.cyvenia.manageverson.bean;

/**
 * @描述 用水用电实时描述类
 */
public class WaterElectricity {
    public String water = "";
    public String electricity = "";
    public String time = "";
}
