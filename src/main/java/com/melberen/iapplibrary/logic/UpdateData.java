package com.melberen.iapplibrary.logic;

import java.io.Serializable;

/**
 * Serializable run counter used to space the update alert.
 */
public class UpdateData implements Serializable {

    /**
     * A fixed version id keeps saved counters readable.
     */
    private static final long serialVersionUID = 1L;

    private int nExec;

    public int getnExec() {
        return nExec;
    }

    public void incnExec() {
        // Starts at 0 in a new object and rises by one per call.
        nExec++;
    }
}
