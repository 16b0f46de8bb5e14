package com.melberen.dp.game.logic;

/**
 * Interface che identifica il generico oggetto
 * di gioco con la caratteristica
 * di essere in movimento
 * 
 */
public interface ZMobile {

}
