/*
 * Serializable pair of two strings, first and second, set once by the constructor and kept in
 * private fields.
 */
package com.daltedex.touchlife.model;

import java.io.Serializable;

public class TextPair implements Serializable{
    private String first;
    private String second;

    public TextPair(String first, String second, String image, String iconLink) {
        super();
        this.first = first;
        this.second = second;
    }
}
