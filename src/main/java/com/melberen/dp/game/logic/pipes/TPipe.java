/*
 * Builds a T pipe as one path joining the right, up and left sides, with no down opening; scaling
 * pivots on the tile centre.
 */
package com.melberen.dp.game.logic.pipes;

import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.PipePath;

public class TPipe extends AbstractPipe {

	
	public TPipe() {
		super();
		paths = new PipePath[1];
		paths[0] = new PipePath(PipePath.RIGHT, PipePath.UP, PipePath.LEFT, PipePath.TYPES.T);
		paths[0].setSx(true);
		paths[0].setSy(true);
		paths[0].setsCenterx(0.5d);
		paths[0].setsCentery(0.5d);
		
		tipo = AbstractPipe.T_PIPE;
	}

}
