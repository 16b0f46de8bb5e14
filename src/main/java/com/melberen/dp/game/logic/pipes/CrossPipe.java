/*
 * Builds a cross pipe as a single path joining all four sides, so the four openings share one
 * path, with its scale pivot at the tile centre (0.5, 0.5).
 */
package com.melberen.dp.game.logic.pipes;

import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.PipePath;

public class CrossPipe extends AbstractPipe {

	public CrossPipe() {
		super();
		paths = new PipePath[1];
		paths[0] = new PipePath(PipePath.UP,PipePath.RIGHT,PipePath.DOWN,PipePath.LEFT, PipePath.TYPES.X);
		paths[0].setSx(true);
		paths[0].setSy(true);
		paths[0].setsCenterx(0.5d);
		paths[0].setsCentery(0.5d);

		tipo = AbstractPipe.CROSS_PIPE;
	}
	
}
