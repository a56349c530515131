/*
 * Gson fills each array element into name and value, and both are read back unchanged as Strings.
 */
package com.eldanix.base.model.gd;

/**
 * One entry of the login prop "imace": [{"name":..,"value":..}].
 */
public class QDAceModel {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
