/*
 * Two public strings that pair a search time with an identification.
 */
package cn.cyvenia.manageverson.bean;

public class SearchHostory {
    public String SEARCHHISTORY_TIME;

    public String SEARCHHISTORY_IDENTIFICATION;
}
