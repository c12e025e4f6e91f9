/*
 * Named list of string values, appended in order, whose first entry can later be replaced.
 */
package com.daltedex.touchlife.model;

import java.util.LinkedList;
import java.util.List;

public class SelectionTrail {
    private String name;
    private List values;

    public SelectionTrail(String name) {
        super();
        this.name = name;
        this.values = new LinkedList();
    }

    public String getName() {
        return name;
    }

    public void addValue(String value) {
        values.add(value);
    }

    public List getValues() {
        return values;
    }
    
    /**
     * Needs at least one value already added; on an empty list, LinkedList.set throws
     * IndexOutOfBoundsException.
     */
    public void setFirstValue(String firstValue) {
        values.set(0, firstValue);        
    }
}
