/*
 * Holds a text and a separately set int; parseNumber reads the text as an integer.
 */
package com.nj.baijiayun.module_public.helper;

/**
 * 可以获取int数值的字符串bean
 */
public class NumericStringHolder {
    private int number;
    private String text;

    public int parseNumber() {
        try {
            // Null, decimal, non-numeric or out-of-range text makes parseInt throw, and that
            // becomes 0, so 0 also stands for unparseable text.
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setText(String text) {
        this.text = text;
    }
}
