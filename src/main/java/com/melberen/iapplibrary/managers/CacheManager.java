package com.melberen.iapplibrary.managers;

import com.melberen.iapplibrary.logic.MoreGame;

import java.util.Vector;

/**
 * Keeps the more games list for later opens of the list.
 */
public class CacheManager {

    private Vector<MoreGame> moreGames;

    private CacheManager(){

    }

    private static class CacheManagerHolder {
        private final static CacheManager INSTANCE = new CacheManager();
    }

    public static CacheManager getInstance() {
        return CacheManagerHolder.INSTANCE;
    }

    /**
     * @return the cached games, null when nothing is cached
     */
    public Vector<MoreGame> getMoreGames() {
        // An empty list reads as nothing cached, so callers only need a null check.
        return moreGames == null || moreGames.isEmpty() ? null : moreGames;
    }

    public void putMoreGames(Vector<MoreGame> moreGames) {
        // Keeps the caller's Vector itself, so later changes to it show here.
        this.moreGames = moreGames;
    }

    public void clearAll() {
        moreGames = null;
    }
}
