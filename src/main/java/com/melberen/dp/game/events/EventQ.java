package com.melberen.dp.game.events;

import android.view.MotionEvent;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Classe Singleton che definisce un buffer FIFO per
 * gli eventi di gioco.
 * 
 */
public class EventQ {
	private LinkedBlockingQueue<Event> q;
	
	/**
	 * Aggiunge un evento all'elenco
	 * 
	 * @param source
	 * @param me
	 * @param sizex
	 * @param sizey
	 */
	public void newEvent(String source, MotionEvent me, int sizex, int sizey) {
		// LinkedBlockingQueue is already thread safe; the lock also serialises offer and poll
		// against each other.
		synchronized(q) {
			q.offer(new Event(source, me, sizex, sizey));
		}
	}
	
	/**
	 * Estrae dall'elenco il primo evento non trattato
	 * @return Event
	 */
	public Event dequeue() {
		synchronized(q) {
			// poll returns null when the queue is empty and never blocks.
			return q.poll();//cosi' viene eliminato nel retrieve
		}		
	}
	
	/**
	 * @return int
	 */
	public int size() {
		return q.size();
	}
	
	private EventQ() {
		q = new LinkedBlockingQueue<Event>();
	}

	/**
	 * The holder class defers building the single instance until getInstance() is first called,
	 * and class initialisation makes that thread safe.
	 */
	private static class EventQHolder {
		private static final EventQ INSTANCE = new EventQ(); 
	}
	
	/**
	 * @return EventQ
	 */
	public static EventQ getInstance() {
		return EventQHolder.INSTANCE;
	}
}
