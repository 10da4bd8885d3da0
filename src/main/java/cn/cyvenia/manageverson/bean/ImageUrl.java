package cn.cyvenia.manageverson.bean;

import java.io.Serializable;

/**
 * One picture of a work order, as listed in WorkDetails.IMAGEBEFORE/IMAGEAFTER.
 */
public class ImageUrl implements Serializable {
    private String IMAGEURL;// 图片地址

    public String getIMAGEURL() {
        return IMAGEURL;
    }
}
