/*
 * Generic response envelope holding page, code, a success flag, a message and a payload of type T.
 */
package cn.cyvenia.manageverson.bean;

public class BaseBean<T> {
    public int page;
    public int code;
    public boolean success;
    public T data;
    public String message;
}
