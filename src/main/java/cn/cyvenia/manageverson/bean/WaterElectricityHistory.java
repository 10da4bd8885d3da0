/*
 * Holds one record as four strings, nodeid, temptime, jz and ygz, each starting as an empty string
 * and reached through getter and setter pairs; it is not Serializable.
 */
package cn.cyvenia.manageverson.bean;

/**
 * @描述 用水用电历史数据描述类
 */
public class WaterElectricityHistory {
    private String nodeid = "";// 采集器
    private String temptime = "";// 时间
    private String jz = "";// 读数时间
    private String ygz = "";// 读数时间

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

    public String getTemptime() {
        return temptime;
    }

    public void setTemptime(String temptime) {
        this.temptime = temptime;
    }

    public String getJz() {
        return jz;
    }

    public void setJz(String jz) {
        this.jz = jz;
    }

    public String getYgz() {
        return ygz;
    }

    public void setYgz(String ygz) {
        this.ygz = ygz;
    }
}
