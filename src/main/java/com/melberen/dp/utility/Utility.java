/*
 * Converts a box index and a zero-based level in it into a one-based overall level: iLevel + iBox
 * × box size + 1.
 */
package com.melberen.dp.utility;

import com.melberen.dp.managers.DataManager;

public class Utility {

    public static int globalLevel(int iBox, int iLevel){
        int iTotLevel = iLevel;
        for(int x=0;x<iBox;x++)
            iTotLevel += DataManager.getInstance().getBoxMaxLevels();
        iTotLevel++;
        return iTotLevel;
    }
}
