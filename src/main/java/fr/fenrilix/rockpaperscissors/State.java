/*
 * The four stages a game can be in: WAITING, STARTING, PLAYING, FINISH.
 */
package fr.fenrilix.rockpaperscissors;

public enum State {

    WAITING, STARTING, PLAYING, FINISH;

}
