/*
 * Home page reply with company name, organisation code and project count.
 */
package cn.cyvenia.manageverson.bean;

/**
 * 首页数据
 */
public class HomePage {
    public String company;
    public String orgcode;
    public int projectnum;

    public String getCompany() {
        return company;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public int getProjectnum() {
        return projectnum;
    }
}
