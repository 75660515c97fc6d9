/*
 * One clue for a word to find: the word's length, the clue text, the answer word and whether it
 * has been found.
 */
package com.meldafen.tamizhini.andver.model;

public class GameTipModel {
    int _len;
    boolean _isFound;
    String _tipTxt;
    String _answer;

    public GameTipModel() {
    }

    public GameTipModel(int tipTxtlen, String tipTxt, String answer) {
        _len = tipTxtlen;
        // Every %20 in the clue text becomes a space here, and tipTxt must not be null.
        _tipTxt = tipTxt.replace("%20", " ");
        _answer = answer;
    }

    /**
     * Unlike the three-argument constructor, this keeps the current length and does not replace
     * %20 in the text.
     */
    public void GameTip1(String tipTxt, String answer, boolean isFound) {
        _tipTxt = tipTxt;
        _answer = answer;
        _isFound = isFound;
    }

    public String getAnswer() {
        return _answer;
    }

    public String getFullTipText() {
        // Puts the length in brackets before the clue, so length 5 with clue "river" gives "(5)
        // river".
        return "(" + _len +") " + _tipTxt;
    }

    public String getTipText() {
        return _tipTxt;
    }

    public boolean getIsFound() {
        return _isFound;
    }

    public void setIsFound(boolean isFound) {
        this._isFound = isFound;
    }

    @Override
    public String toString() {
        return String.valueOf(_isFound) + " - " + _answer + " - " + _tipTxt;
    }
}
