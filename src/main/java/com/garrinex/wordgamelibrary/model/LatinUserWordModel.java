/*
 * Holds a word a player entered on a board; equality compares only the word text.
 */
package com.garrinex.wordgamelibrary.model;

public class LatinUserWordModel {

    private int boardPK;

    private String word;

    private String dict;

    public LatinUserWordModel(int boardPK, String word, boolean isInDict) {
        this.boardPK = boardPK;
        this.word = word;
        // The dictionary result is kept as text: true becomes "1" and false becomes "0".
        this.dict = isInDict ? "1" : "0";
    }

    public String getNewWord() {
        return word;
    }

    @Override
    public boolean equals(Object b) {
        return b instanceof LatinUserWordModel &&
                ((LatinUserWordModel)b).word.equals(this.word);
    }
}
