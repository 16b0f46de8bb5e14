/*
 * Builds a bend pipe with one path joining the down and left sides. PipePainter scales it about
 * pivot (0,1), a fraction of the tile size, which is the tile's bottom-left corner.
 */
package com.melberen.dp.game.logic.pipes;

import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.PipePath;

public class BendPipe extends AbstractPipe {

	public BendPipe() {
		super();
		paths = new PipePath[1];
		paths[0] = new PipePath(PipePath.DOWN,PipePath.LEFT,PipePath.TYPES.BEND);
		paths[0].setSx(true);
		paths[0].setSy(true);
		paths[0].setsCenterx(0d);
		paths[0].setsCentery(1d);
		
		tipo = AbstractPipe.BEND_PIPE;
	}

}
