package com.meldafen.tamizhini.andver.model;

/**
 * One board cell: its row, its column and the letter it shows.
 */
public class CellModel {

    private int x;
    private int y;
    private String gameChar;

    public CellModel(int x, int y, String gameChar) {
        this.x = x;
        this.y = y;
        this.gameChar = gameChar;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getGameChar() {
        return gameChar;
    }
}
