/*
 * Builds a straight pipe with a single left–right path, pivoting on the tile centre.
 */
package com.melberen.dp.game.logic.pipes;

import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.PipePath;

public class LinearPipe extends AbstractPipe{
	
	public LinearPipe() {
		super();
		paths = new PipePath[1];
		paths[0] = new PipePath(PipePath.LEFT, PipePath.RIGHT, PipePath.TYPES.LINEAR);
		// Unlike every other pipe type shown, Sx is false here while Sy stays true.
		paths[0].setSx(false);
		paths[0].setSy(true);
		paths[0].setsCenterx(0.5d);
		paths[0].setsCentery(0.5d);
		
		tipo=AbstractPipe.LINEAR_PIPE;
	}

}
