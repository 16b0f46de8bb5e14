/*
 * Builds a cross-over pipe from two separate paths, one up–down and one right–left, both scaling
 * about the tile centre.
 */
package com.melberen.dp.game.logic.pipes;

import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.PipePath;

public class CrossOverPipe extends AbstractPipe{
	
	public CrossOverPipe() {
		super();
		paths = new PipePath[2];
		paths[0] = new PipePath(PipePath.UP,PipePath.DOWN,PipePath.TYPES.XOVER_VERTICAL);
		// Because there are two array entries, PipePainter draws two bitmaps for this tile, each
		// with its own colour filter and scale.
		paths[1] = new PipePath(PipePath.RIGHT,PipePath.LEFT,PipePath.TYPES.XOVER_HORIZONTAL);
		paths[0].setSx(true);
		paths[0].setSy(true);
		paths[0].setsCenterx(0.5d);
		paths[0].setsCentery(0.5d);
		paths[1].setSx(true);
		paths[1].setSy(true);
		paths[1].setsCenterx(0.5d);
		paths[1].setsCentery(0.5d);
		
		tipo = AbstractPipe.CROSS_OVER_PIPE;
	}

}
