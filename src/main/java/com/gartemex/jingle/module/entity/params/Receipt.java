/*
 * Serializable wrapper of a list of id strings. The list passed in is stored by reference and is
 * not copied.
 */
package com.gartemex.jingle.module.entity.params;

import java.io.Serializable;
import java.util.ArrayList;

public class Receipt implements Serializable {

    private ArrayList<String> ids;

    public Receipt(ArrayList<String> ids) {
        this.ids = ids;
    }
}
