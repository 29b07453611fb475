package com.belsatra.luyiduan.bean;

/**
 * Holds an id and name read from JSON, with no setters. CategoryBean extends it to add a checked
 * flag.
 */
public class PieceCategory {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
