package com.melberen.dp.managers;

import java.util.Scanner;
import java.util.Vector;

/**
 * Singleton over the levels in levels.txt (beside this class on the classpath): one level a line,
 * pipes, destinations, sources and solution separated by a space, as MainActivityTimer.loadLevel
 * reads them. The same levels serve the timed mode and the puzzle boxes.
 */
public class DataManager {

	private Vector<String[]> levels = new Vector<String[]>();

	private DataManager(){
		// Blank lines are skipped, so a level index counts only non-empty lines.
		Scanner sc=new Scanner(DataManager.class.getResourceAsStream("levels.txt"),"US-ASCII");
		while(sc.hasNextLine()){
			String line=sc.nextLine();
			if(line.length()>0)
				levels.add(line.split(" "));
		}
		sc.close();
	}

	public String[] getTimeLevelAtIndex(int idx){
		return levels.get(idx);
	}

	public int getMaxTimeModeLevels(){
		return levels.size();
	}

	public int getBoxMaxLevels(){
		// Fixed at 16 per box, whatever levels.txt holds.
		return 16;
	}

	/**
	 * Box of the next level to play; lastLevel is the last completed level, -1 for none.
	 */
	public int getNBox(int lastLevel){
		// For example, -1 gives box 0, 15 gives box 1 (level 16 opens it), and 36 gives 37/16 = 2.
		return (lastLevel+1)/getBoxMaxLevels();
	}

	/**
	 * Crea o ritorna l'istanza del DataManager
	 */
	public static DataManager getInstance(){
		return DataManagerHolder.INSTANCE;
	}

	/**
	 * Contenitore dell'istanza del Singleton
	 */
	private static class DataManagerHolder{
		/**
		 * The file is read once, on the first getInstance, under class-initialisation locking.
		 */
		private static final DataManager INSTANCE=new DataManager();
	}
}
