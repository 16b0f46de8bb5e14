package com.melberen.dp.game;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.animations.DestinationAnimation;
import com.melberen.dp.game.animations.GameAnimation;
import com.melberen.dp.game.animations.PipeBumpAnimation;
import com.melberen.dp.game.animations.PipeRotateAnimation;
import com.melberen.dp.game.animations.SolutionBubbleAnimation;
import com.melberen.dp.game.events.Event;
import com.melberen.dp.game.events.EventQ;
import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.Destination;
import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.game.logic.HelpColors;
import com.melberen.dp.game.logic.PipePath;
import com.melberen.dp.game.logic.SolutionBubble;
import com.melberen.dp.game.logic.Source;
import com.melberen.dp.game.logic.ZMobile;
import com.melberen.dp.game.utility.GameObjectZComparator;
import com.melberen.dp.gameview.GameView;
import com.melberen.dp.managers.SoundManager;
import com.melberen.dp.managers.UserManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * Owns the board state for one level. Each updateWorld call runs one frame: it applies pending
 * mode switches, consumes touch events, steps animations, recolours the pipes after a rotation and
 * checks for a win. Results go to the Handler as messages with codes 0 to 6; code 1 carries the
 * score.
 */
public class WorldModel {

	private Vector<GameView> gvs;
	private Vector<GameObject> gos;
	private Vector<GameAnimation> gas;
	/**
	 * Indexed [x][y] with x in 0..6 and y in 0..7, which is how touch handling and the win check
	 * read it.
	 */
	private AbstractPipe[][] grid = new AbstractPipe[Constants.N_COLS][Constants.N_ROWS];
	private float pTileSize;
	private Random rand;

	private boolean first_run;

	// sorgenti
	private Source[] sources = new Source[Constants.N_SOURCES];
	/**
	 * One entry per source slot, parallel to sources and sourceDir. It holds the cell next to the
	 * hole as (row, column), and colorCells reads it as grid[column][row].
	 */
	private Point[] sourceNear = { new Point(7, 0), new Point(6, 0),
			new Point(5, 0), new Point(4, 0), new Point(3, 0), new Point(2, 0),
			new Point(1, 0), new Point(0, 0), new Point(0, 0), new Point(0, 1),
			new Point(0, 2), new Point(0, 3), new Point(0, 4), new Point(0, 5),
			new Point(0, 6), new Point(0, 6), new Point(1, 6), new Point(2, 6),
			new Point(3, 6), new Point(4, 6), new Point(5, 6), new Point(6, 6),
			new Point(7, 6) };
	/**
	 * The angle at which colour enters the cell in sourceNear, in the same rotation frame as pipe
	 * links.
	 */
	private short[] sourceDir = { PipePath.LEFT, PipePath.LEFT, PipePath.LEFT,
			PipePath.LEFT, PipePath.LEFT, PipePath.LEFT, PipePath.LEFT,
			PipePath.LEFT, PipePath.UP, PipePath.UP, PipePath.UP, PipePath.UP,
			PipePath.UP, PipePath.UP, PipePath.UP, PipePath.RIGHT,
			PipePath.RIGHT, PipePath.RIGHT, PipePath.RIGHT, PipePath.RIGHT,
			PipePath.RIGHT, PipePath.RIGHT, PipePath.RIGHT };

	// puntti raggiungibili
	private Destination[] destinations = new Destination[Constants.N_DESTINATIONS];

	// soluzioni
	public int[] solutionArray = new int[Constants.N_COLS * Constants.N_ROWS];
	/**
	 * The requested state is written into requestedInSolution by the setter. manageSolution copies
	 * it here on the next update, so a change takes effect one frame later.
	 */
	private boolean inSolution;
	private boolean requestedInSolution;

	private boolean inHelpColors;
	private boolean requestedInHelpColors;

	// win
	private boolean endRotation;
	private boolean levelWin = false;

	private Handler handler;

	private int score;

	public WorldModel(Handler handler) {
		gvs = new Vector<GameView>();
		gos = new Vector<GameObject>();
		gas = new Vector<GameAnimation>();

		this.handler = handler;

		rand = new Random();
	}

	// GameView
	public void registerGameView(GameView gv) {
		if (gv != null)
			gvs.add(gv);
	}

	public void unregisterGameViews() {
		gvs.clear();
	}

	// GameObject
	public void registerGameObject(GameObject go) {
		if (go != null)
			gos.add(go);
	}

	public void unregisterGameObjects() {
		gos.clear();
	}

	/**
	 * The order of steps matters. resetZ must run before setColors, because setColors raises
	 * bumping pipes to z 1 and the sort that follows depends on those values.
	 */
	public void updateWorld() {
		// riazzero eseguita una rotazione
		endRotation = false;

		// riazzero la z e gestisco i cambi di stato di aiuto colori e soluzione
		resetZ();
		manageHelpColors();
		manageSolution();

		// gestione eventi
		manageEvents();

		// gestione aggiornamenti animazioni
		manageAnimations();

		// riordino gli oggetti mobili per fargli fare lo zoom
		try {
			// Exceptions from the sort are ignored, so the draw order stays as it was for that
			// frame.
			Collections.sort(gos, GameObjectZComparator.getInstance());
		} catch (Exception e) {
		}

		// Colours are recomputed only on the first frame or after a rotation animation has
		// finished. Once the level is won, this never runs again.
		if (!levelWin && (endRotation || first_run)) {
			// aggiornamento colori
			colorPipesRecursive();

			// controllo collegamento
			if (checkWinCondition()) {

				// fine livello
				levelWin = true;
				// scateno l'animazione
				// gestione dell'animazione di vittoria
				startWinAnimation();
				// appoggio via messaggio
				Message msg = handler.obtainMessage(Constants.MSG_WIN);
				handler.sendMessage(msg);
			}

			// Cleared only after the check, so the first frame still colours the board from the
			// initial rotations.
			first_run = false;
		}

		if (!levelWin) {
			// checking destination shaking

			for (int i = 0; i < destinations.length; i++) {
				if (destinations[i] != null
						&& destinations[i].getStatus() == Destination.DEST_STATUS_WAITING
						&& destinations[i].getIdxFrameCurrent() == 11) {
					// Each roll succeeds with probability 7 in 10000 per frame, and only while the
					// destination rests on frame 11. num is below 7, so soundIdx is 0, 1 or 2.
					int num = rand.nextInt(10000);

					if (num < Constants.ANIM_SHAKING_THRESHOLD) {
						int soundIdx = num % 3;
						SoundManager.getInstance().playSound(
								Constants.SOUND_SHAKING_PREFIX + soundIdx, 1f);
						destinations[i]
								.setStatus(Destination.DEST_STATUS_SHAKING);
						destinations[i].setIdxFrameCurrent(0);
						gas.add(new DestinationAnimation(destinations[i], 20,
								20, false));
					} else {
						// A second, independent roll picks the other shaking variant. Both can
						// never start in the same frame.
						num = rand.nextInt(10000);
						if (num < Constants.ANIM_SHAKING2_THRESHOLD) {
							int soundIdx = num % 3;
							SoundManager.getInstance().playSound(
									Constants.SOUND_SHAKING_PREFIX + soundIdx, 1f);
							destinations[i]
									.setStatus(Destination.DEST_STATUS_SHAKING2);
							destinations[i].setIdxFrameCurrent(0);
							gas.add(new DestinationAnimation(destinations[i],
									20, 20, false));
						}
					}
				}
			}
		}
	}

	/**
	 * Only destinations idle on frame 0 start drinking here. Those still animating are switched to
	 * drinking by manageAnimations when their animation ends.
	 */
	private void startWinAnimation() {

		// faccio quaffare le destination in attesa
		for (int i = 0; i < destinations.length; i++) {
			if (destinations[i] != null
					&& destinations[i].getStatus() == Destination.DEST_STATUS_WAITING
					&& destinations[i].getIdxFrameCurrent() == 0)
				{
				destinations[i].setStatus(Destination.DEST_STATUS_DRINKING);
				gas.add(new DestinationAnimation(destinations[i], 0, 15, true));
				}
		}

	}

	public void displayWorld() {
		for (GameView gv : gvs) {
			gv.drawObjects(gos);
		}
	}

	/**
	 * A null class stops every animation. Otherwise the match is on the exact class, so subclasses
	 * are not stopped.
	 */
	private void stopAnimations(Class<? extends GameAnimation> clazz) {
		Iterator<GameAnimation> it = gas.iterator();
		while (it.hasNext()) {
			GameAnimation ga = it.next();
			if (clazz != null && !ga.getClass().equals(clazz))
				continue;
			ga.stop();
			it.remove();
		}
	}

	private void resetZ() {
		for (GameObject go : gos) {
			if (go instanceof ZMobile) {
				go.setPosz(0);
			}
		}
	}

	/**
	 * Caps the number of events handled per frame. Any remainder stays queued for the next update.
	 */
	private final int MAX_EVENTS_PER_UPDATE = 20;

	private void manageEvents() {
		Event e = EventQ.getInstance().dequeue();

		// faccio gestire un massimo di eventi in un update
		for (int i = 0; (e != null && i < MAX_EVENTS_PER_UPDATE); i++, e = (i < MAX_EVENTS_PER_UPDATE
				? EventQ.getInstance().dequeue() : null)) {
			if (e.getSource() != null
					&& e.getSource().equals(Constants.EVENT_CATEGORY_MAIN)) {
				// After a win, main events are still dequeued but dropped.
				if (levelWin == false) {
					computeMainEvent(e);
				}
			}
		}
	}

	private void manageAnimations() {
		// New animations are collected here and added after the loop, because adding to gas while
		// iterating it would break the iterator.
		Vector<GameAnimation> toAdd = new Vector<GameAnimation>();

		Iterator<GameAnimation> it = gas.iterator();
		while (it.hasNext()) {
			GameAnimation ga = it.next();

			// ritorna false se l'animazione è terminata
			if (!ga.step()) {
				if (ga instanceof PipeRotateAnimation) {
					// Signals updateWorld to recolour and recheck the board in this same frame.
					endRotation = true;
				} else if (ga instanceof DestinationAnimation && levelWin) {
					((Destination) ga.getObj())
							.setStatus(Destination.DEST_STATUS_DRINKING);
					toAdd.add(new DestinationAnimation(
							((Destination) ga.getObj()), 0, 15, true));
				}

				// animazione terminata
				// la elimino
				it.remove();
			}
		}

		for (GameAnimation ga : toAdd) {
			gas.add(ga);
		}
	}

	public void addPipeToGrid(AbstractPipe p) {
		grid[(int) p.getPosx()][(int) p.getPosy()] = p;
	}

	public void addDestination(Destination d) {
		destinations[d.getPosition()] = d;
	}

	public void addSource(Source source) {
		sources[source.getPosition()] = source;
	}

	private void computeMainEvent(Event e) {

		if (e.getMeAction() == MotionEvent.ACTION_DOWN) {
			if (inHelpColors) {
				// disattivo
				Message msg = handler.obtainMessage(Constants.MSG_ENDHELPCOLORS);
				handler.sendMessage(msg);
				return;
			}

			float coordx = e.getMeX();
			float coordy = e.getMeY();

			// The tile size is fixed by the first touch: the view width divided by 8.
			if (pTileSize == 0)
				pTileSize = e.getSizex() / 8f;

			// calcolo 7x8
			float x = (int) Math.floor((coordx - pTileSize / 2) / pTileSize);
			float y = (int) Math.floor((coordy - pTileSize / 2) / pTileSize);

			// In solution mode, empty cells still count so that any tap can select a bubble.
			if (x >= 0 && x < Constants.N_COLS && y >= 0 && y < Constants.N_ROWS
					&& (grid[(int) x][(int) y] != null || inSolution)) {

				// case di collisione
				// fermo tutte le animazioni
				stopAnimations(null);

				if (inSolution) {
					// soluzione
					// ottengo in quale complesso bubble ho fatto click
					int currBubbleIdx = (int) Math.floor(y / 2);

					// vado a prendere il corrispondente oggetto SolutioBubble
					SolutionBubble currBubble = null;
					Iterator<GameObject> gosIte = gos.iterator();
					while (gosIte.hasNext()) {
						GameObject currGo = gosIte.next();
						if (!(currGo instanceof SolutionBubble))
							continue;

						SolutionBubble currSolutionBubble = (SolutionBubble) currGo;
						if (currSolutionBubble.getPosition() == currBubbleIdx) {
							currBubble = currSolutionBubble;
							break;
						}
					}

					if (currBubble == null)
						return;

					if (currBubble.isVisible()) {
						// se ho almeno un hint lo uso
						if (UserManager.getInstance().getHints() > 0) {
							int startCur = currBubbleIdx * 2;
							// solutionArray holds 7 entries per row in row-major order, so two
							// rows take 14 entries. The cursor advances even over empty or locked
							// cells to stay aligned.
							int cursor = currBubbleIdx * 14;

							for (int currY = startCur; currY <= startCur + 1; currY++) {
								for (int currX = 0; currX < Constants.N_COLS; currX++) {
									AbstractPipe currPipe = grid[currX][currY];
									if (currPipe != null
											&& !currPipe.isLocked()) {
										double newAngle = solutionArray[cursor] * 90;
										double diff = newAngle
												- currPipe.getCurrentRotation();
										// Keeps the animation turning forward. For example, going
										// from 270 to 90 has a diff of -180, so the animation
										// target becomes 450.
										double off = diff > 0 ? 0 : 360;
										gas.add(new PipeRotateAnimation(
												currPipe, off + newAngle, Constants.ANIM_ROTATION_STEPS));
										currPipe.setStaticRotation((short) newAngle);
									}
									cursor++;
								}
							}

							SoundManager.getInstance()
									.playSound(
											Constants.SOUND_GOCCIA_PREFIX
													+ ((int) (Math.random() * 3)),
											1f);
							// faccio disapparire la nuvola
							currBubble.setAlpha(255);
							gas.add(new SolutionBubbleAnimation(currBubble,
									-255, Constants.ANIM_SOLBUBBLE_STEPS));
							// notifico l'uso dell'hint
							Message msg = handler.obtainMessage(Constants.MSG_DECHINTS);
							handler.sendMessage(msg);
						} else {
							// nessun hint disponibile: notifico il gestore
							Message msg = handler.obtainMessage(Constants.MSG_NOHINTS);
							handler.sendMessage(msg);
						}
					} else {
						// bolla non visibile: notifico il gestore
						Message msg = handler.obtainMessage(Constants.MSG_ENDSOLUTION);
						handler.sendMessage(msg);
					}
				} else {
					// normale

					AbstractPipe p = grid[(int) x][(int) y];

					if (p.isLocked())
						return;

					// The animation target is left unwrapped, so 270 animates to 360, while the
					// stored static rotation wraps to 0.
					double newAngle = ((p.getStaticRotation() + 90) % 360);
					gas.add(new PipeRotateAnimation(p,
							p.getStaticRotation() + 90, Constants.ANIM_ROTATION_STEPS));
					p.setStaticRotation((short) newAngle);
					SoundManager.getInstance().playSound(
							Constants.SOUND_GOCCIA_PREFIX + ((int) (Math.random() * 3)), 1f);
				}

			}
		}
	}

	private void eraseColors() {
		for (int y = 0; y < grid[0].length; y++) {
			for (int x = 0; x < grid.length; x++) {
				if (grid[x][y] != null) {
					for (int i = 0; i < grid[x][y].getPaths().length; i++) {
						if (grid[x][y].getPaths()[i] != null)
							grid[x][y].getPaths()[i].eraseStaticColor();
					}
				}
			}
		}
	}

	private boolean setColors() {
		boolean somethingChanged = false;
		for (int y = 0; y < grid[0].length; y++) {
			for (int x = 0; x < grid.length; x++) {
				if (grid[x][y] != null) {
					for (int i = 0; i < grid[x][y].getPaths().length; i++) {
						// Recreated for every path, so each bump animation flags at most the one
						// path index that changed.
						boolean changed[] = new boolean[grid[x][y].getPaths().length];
						int toPlay[] = new int[grid[x][y].getPaths().length];
						boolean doCol = false;

						if (grid[x][y].getPaths()[i] != null) {
							grid[x][y].getPaths()[i].updateStaticRGBColor();
							if (grid[x][y].getPaths()[i].getStaticRGBColor() != grid[x][y]
									.getPaths()[i].getCurrentRGBColor()) {
								// something changed
								changed[i] = true;
								doCol = true;
								toPlay[i] = grid[x][y].getPaths()[i]
										.getStaticRGBColor();
							}
						}

						if (doCol) {
							gas.add(new PipeBumpAnimation(grid[x][y], toPlay,
									changed, Constants.ANIM_COLOR_STEPS));
							// Raises the pipe so the z sort draws it above its neighbours during
							// the bump.
							grid[x][y].setPosz(1);
							somethingChanged = true;
						}
					}
				}
			}
		}

		return somethingChanged;
	}

	/**
	 * Counts the paths that carry one or two colour bits. Paths with none or all three are not
	 * counted.
	 */
	private int getNColorPipes() {
		int count = 0;
		for (int y = 0; y < grid[0].length; y++) {
			for (int x = 0; x < grid.length; x++) {
				if (grid[x][y] != null) {
					for (int i = 0; i < grid[x][y].getPaths().length; i++) {
						PipePath p = grid[x][y].getPaths()[i];
						int componentsNo = 0;

						// conto quanti bit sono attivi
						for (int j = 0; j < 3; j++) {
							if (p.getStaticColor()[j]) {
								componentsNo++;
							}
						}

						// se ce almeno un componente attivo e non
						// sono tutti attivi
						// ho colorato

						if (componentsNo > 0 && componentsNo < 3) {
							count++;
						}
					}
				}
			}
		}

		return count;
	}

	private boolean checkWinCondition() {
		boolean allLinked = false;

		int lw = 1;

		// Worth 10 points per coloured path, and sent on every check whether or not the level is
		// won.
		score = 10 * getNColorPipes();
		Message msg = handler.obtainMessage(Constants.MSG_SCORE, score);
		handler.sendMessage(msg);

		// Destination i sits below column i and is fed by the pipe in the last row of that column.
		for (int i = 0; i < destinations.length; i++) {
			if (destinations[i] == null)
				continue;

			AbstractPipe p = grid[i][grid[0].length - 1];
			boolean isClosed = true;
			boolean isLinked = false;
			if (p != null) {
				for (int j = 0; j < p.getPaths().length; j++) {
					PipePath currentPath = p.getPaths()[j];
					if (currentPath != null) {
						boolean matchColor = true;
						boolean[] colors = Constants.COLORS_BITS[destinations[i]
								.getColor()];
						for (int k = 0; k < colors.length; k++) {
							if (colors[k] != currentPath
									.getStaticColorComponent(k)) {
								matchColor = false;
							}
						}

						if (matchColor) {
							for (int k = 0; k < currentPath.getLinks().length; k++) {
								int angle = currentPath.getLinks()[k]
										+ p.getStaticRotation();
								if (angle >= 360) {
									angle -= 360;
								}
								// After rotation, a link at 180 is the one facing the destination.
								// The colour must match exactly on every component.
								if (angle == PipePath.DOWN) {
									isClosed = false;
									isLinked = true;
									break;
								}
							}
						}

						if (isLinked)
							break;
					}
				}
			}

			// attivo la relativa animazione
			if (isClosed != destinations[i].isStaticClose()) {

				// tolgo le animazioni eventualmente già esistenti
				Iterator<GameAnimation> it = gas.iterator();
				while (it.hasNext()) {
					GameAnimation ga = it.next();
					if (ga.getObj() == destinations[i]) {
						ga.stop();
						it.remove();
					}
				}

				if (isClosed) {
					SoundManager.getInstance()
							.playSound(Constants.SOUND_UNMATCHDRAGO, 1f);
				} else {
					SoundManager.getInstance()
							.playSound(Constants.SOUND_MATCHDRAGO, 1f);
				}

				destinations[i].setStatus(Destination.DEST_STATUS_WAITING);
				destinations[i].setStaticClose(isClosed);
				gas.add(new DestinationAnimation(destinations[i],
						(isClosed ? 11 : 0), 11, false));
			}

			// compongo colli
			lw = lw & (isClosed == false && isLinked == true ? 1 : 0);
		}
		allLinked = lw == 1;

		if (allLinked && checkCheckPoints()) {
			return true;
		}

		return false;
	}

	/**
	 * On a pipe marked as a checkpoint, every non-null path must match all three checkpoint
	 * components exactly. Pipes without a checkpoint are skipped.
	 */
	private boolean checkCheckPoints() {
		for (int y = 0; y < grid[0].length; y++) {
			for (int x = 0; x < grid.length; x++) {
				AbstractPipe p = grid[x][y];
				if (p == null)
					continue;
				if (!p.getCheckpointColorComponent(0)
						&& !p.getCheckpointColorComponent(1)
						&& !p.getCheckpointColorComponent(2))
					continue;

				for (int j = 0; j < 3; j++) {
					for (int i = 0; i < p.getPaths().length; i++) {

						if (p.getPaths()[i] != null) {
							if (p.getCheckpointColorComponent(j) != p
									.getPaths()[i]
									.getStaticColorComponent(j)) {
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	private void colorPipesRecursive() {
		// azzero i colori
		eraseColors();

		boolean setColor = false;

		// routine di colorazione
		// attivo i canali opportuni per sgorgo 0
		// per ogni colore lo faccio sgorgare in tutte le direzioni
		for (int i = 0; i < sources.length; i++) {

			// skippo fori non esistenti
			if (sources[i] == null)
				continue;

			// start points
			int startRow = sourceNear[i].x;
			int startCol = sourceNear[i].y;

			int startDir = sourceDir[i];

			// per ogni tipo di colore
			boolean[] bits = Constants.COLORS_BITS[sources[i].getColor()];
			// Each colour bit is flooded on its own, so mixed colours come from the bits combining
			// inside a path.
			for (short j = 0; j < bits.length; j++) {
				if (bits[j]) {
					// chiamo la funzione di colorazione
					colorCells(startRow, startCol, startDir, j);
				}
			}
		}

		// trasferisco da currCol a staticColor e visualizzo con le relative
		// animazioni
		setColor = setColors();

		if (setColor)
			SoundManager.getInstance().playSound(
					Constants.SOUND_TUBO_PREFIX + ((int) (Math.random() * 3)), 1f);
	}

	/**
	 * In this method, startRow is the second grid index (0..7) and startCol is the first (0..6). The
	 * bounds checks follow the same layout.
	 */
	private void colorCells(int startRow, int startCol, int incomingAngle,
			short rgb_bit) {
		AbstractPipe currPipe;
		// prendo il tubo puntato correntemente
		// questo controllo serve per segnalare
		// eventuali uscite dal campo
		currPipe = grid[startCol][startRow];

		if (currPipe != null) {
			// se la direzione di partenza coincide con un link del tubo corrente
			// passo a quello successivo
			for (int i = 0; i < currPipe.getPaths().length; i++) {
				if (currPipe.getPaths()[i] == null)
					continue;

				for (int j = 0; j < currPipe.getPaths()[i].getLinks().length; j++) {
					int link = currPipe.getPaths()[i].getLinks()[j]
							+ currPipe.getStaticRotation();
					if (link >= 360) {
						link -= 360;
					}

					if (link == incomingAngle) {

						// Stops if this path already carries the bit. This ends the recursion on
						// loops and on paths reached twice.
						if (currPipe.getPaths()[i]
								.getStaticColorComponent(rgb_bit)) {
							return;
						} else {
							currPipe.getPaths()[i].setStaticColorComponent(
									true, rgb_bit);
						}

						// attiviamo il canale opportuno
						// se siamo arrivati lungo un canale che è link dello
						// stesso è inutile controllare
						for (int k = 0; k < currPipe.getPaths()[i].getLinks().length; k++) {
							// Skips the link the colour came in through, so it does not flow back
							// toward its source.
							if (k == j)
								continue;

							link = currPipe.getPaths()[i].getLinks()[k]
									+ currPipe.getStaticRotation();
							if (link >= 360) {
								link -= 360;
							}
							int nextRow = startRow;
							int nextCol = startCol;
							int nextIncoming = 0;
							switch (link) {
							case PipePath.RIGHT:
								// se da sotto a sopra il diametro è utilizzato
								nextRow = startRow;
								nextCol = startCol + 1;
								break;

							case PipePath.UP:
								// se da dx a sx il diametro è utilizzato
								nextRow = startRow - 1;
								nextCol = startCol;
								break;

							case PipePath.DOWN:
								// se da sx a dx è utilizzato il diametro
								nextRow = startRow + 1;
								nextCol = startCol;
								break;

							case PipePath.LEFT:
								// se da sopra a sotto è utilizzato il diametro
								nextRow = startRow;
								nextCol = startCol - 1;
								break;

							}

							// verifico che la prossima cella non sia una uscita
							if (nextRow < 0 || nextRow >= grid[0].length || nextCol < 0
									|| nextCol >= grid.length) {
								continue;
							}

							// The neighbour receives the colour from the opposite side. For
							// example, leaving at 90 means entering the next cell at 270.
							nextIncoming = link + 180;
							if (nextIncoming >= 360)
								nextIncoming -= 360;

							colorCells(nextRow, nextCol, nextIncoming, rgb_bit);
						}
					}
				}
			}
		}
	}

	public void setFirstRun(boolean first_run) {
		this.first_run = first_run;
	}



	public void setLevelWin(boolean levelWin) {
		this.levelWin = levelWin;
	}

	private void manageSolution() {
		// controllo il cambiamento della variabile d'istanza inSolution
		if (inSolution != requestedInSolution) {
			manageSolution(requestedInSolution);
			requestedInSolution = inSolution;
		}
	}

	public boolean isInSolution() {
		return inSolution;
	}

	/**
	 * Stores the requested mode. manageSolution applies it, and animates the bubbles, on the next
	 * update.
	 */
	public void setInSolution(boolean show) {
		this.requestedInSolution = show;
	}

	private void manageSolution(boolean show) {
		// applico a tutti i gameObjects SolutionBubble le animazioni
		// in base al valore di InSolution

		inSolution = show;

		// fermo ogni precedente animazione di SolutionBubble
		stopAnimations(SolutionBubbleAnimation.class);

		for (GameObject go : gos) {
			if (go instanceof SolutionBubble) {
				if (show) {
					// caricamento della soluzione selezionata dall'utente
					SolutionBubble currBubble = (SolutionBubble) go;
					currBubble.setVisible(true);
					currBubble.setAlpha(0);
					gas.add(new SolutionBubbleAnimation(currBubble, 255, Constants.ANIM_SOLBUBBLE_STEPS));
				} else {
					SolutionBubble currBubble = (SolutionBubble) go;
					currBubble.setAlpha(255);
					gas.add(new SolutionBubbleAnimation(currBubble, -255, Constants.ANIM_SOLBUBBLE_STEPS));
				}
			}
		}
	}

	// help colors
	private void manageHelpColors() {
		// controllo il cambiamento della variabile d'istanza
		// inHelpColors
		if (inHelpColors != requestedInHelpColors) {
			manageHelpColors(requestedInHelpColors);
			requestedInHelpColors = inHelpColors;
		}
	}

	/**
	 * Stores the requested help-colours state. It is applied on the next update, and while it is
	 * active a touch only sends MSG_ENDHELPCOLORS.
	 */
	public void setInHelpColors(boolean show) {
		this.requestedInHelpColors = show;
	}

	private void manageHelpColors(boolean show) {
		// mostro o nascondo tutti i gameObjects HelpColors
		// in base al valore di inHelpColors

		inHelpColors = show;

		for (GameObject go : gos) {
			if (go instanceof HelpColors) {
				if (show) {
					((HelpColors) go).setVisible(true);
				} else
					((HelpColors) go).setVisible(false);
			}
		}
	}
}
