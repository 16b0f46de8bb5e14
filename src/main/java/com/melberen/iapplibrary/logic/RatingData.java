package com.melberen.iapplibrary.logic;

import java.io.Serializable;

/**
 * Serializable rating state: the dialog stays on until the user answers yes or never.
 */
public class RatingData implements Serializable {

    /**
     * A fixed version id keeps saved state readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * True by default, so a fresh state shows the dialog.
     */
    private boolean viewDialog = true;
    private int numAction;

    public boolean isViewDialog() {
        return viewDialog;
    }

    public void setViewDialog(boolean viewDialog) {
        this.viewDialog = viewDialog;
    }

    public int getNumAction() {
        return numAction;
    }

    public void setNumAction(int numAction) {
        this.numAction = numAction;
    }
}
