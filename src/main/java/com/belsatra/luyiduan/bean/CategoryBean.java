/*
 * Adds a checked flag to PieceCategory's id and name; the flag is false until setChecked is
 * called.
 */
package com.belsatra.luyiduan.bean;

public class CategoryBean extends PieceCategory {
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
