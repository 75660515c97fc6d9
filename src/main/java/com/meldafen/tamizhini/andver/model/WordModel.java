/*
 * Mutable pair of a point value and a found flag, both set in the constructor and changeable
 * through setters.
 */
package com.meldafen.tamizhini.andver.model;

public class WordModel {

    int point;
    boolean found;

    public WordModel(int point, boolean found) {
        this.point = point;
        this.found = found;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public boolean getFound() {
        return found;
    }

    public void setFound(boolean found) {
        this.found = found;
    }
}
