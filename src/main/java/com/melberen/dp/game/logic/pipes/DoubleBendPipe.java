/*
 * Builds a double-bend pipe from two separate bend paths. The up–right path scales about the
 * top-right corner (1,0), and the down–left path scales about the bottom-left corner (0,1).
 * PipePainter draws each path in turn.
 */
package com.melberen.dp.game.logic.pipes;

import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.PipePath;

public class DoubleBendPipe extends AbstractPipe {

	public DoubleBendPipe() {
		super();
		paths = new PipePath[2];
		paths[0] = new PipePath(PipePath.UP,PipePath.RIGHT,PipePath.TYPES.DOUBLE_BEND_UPPER);
		paths[1] = new PipePath(PipePath.DOWN,PipePath.LEFT,PipePath.TYPES.DOUBLE_BEND_LOWER);
		paths[0].setSx(true);
		paths[0].setSy(true);
		paths[0].setsCenterx(1d);
		paths[0].setsCentery(0d);
		paths[1].setSx(true);
		paths[1].setSy(true);
		paths[1].setsCenterx(0d);
		paths[1].setsCentery(1d);
	
		tipo = AbstractPipe.DOUBLE_BEND_PIPE;
	}

}
