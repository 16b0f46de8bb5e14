/*
 * Orders game objects by ascending z position, so sorting with it puts lower posz first. One
 * shared instance is returned by getInstance.
 */
package com.melberen.dp.game.utility;

import com.melberen.dp.game.logic.GameObject;

import java.util.Comparator;

public class GameObjectZComparator implements Comparator<GameObject> {

	private GameObjectZComparator() 
	{
		
    }
	public static GameObjectZComparator getInstance() {
		return GameObjectZComparatorHolder.INSTANCE;
	}
	
	/**
	 * Lazy holder for the singleton instance
	 *
	 */
	private static class GameObjectZComparatorHolder 
	{
		private static final GameObjectZComparator INSTANCE = new GameObjectZComparator();
	}
	
	@Override
	public int compare(GameObject lhs, GameObject rhs) {
		// The difference's sign gives the order; for example, z 2 against z 5 returns -3, so the
		// first object sorts before the second.
		return lhs.getPosz() - rhs.getPosz();

	}

}
