package com.chat.mimessage.bean;

/** A list item with the letter (A-Z or #) it is sorted and grouped under. */
public class BaseSortData<T> {

    private T data;
    private String firstLetter;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
