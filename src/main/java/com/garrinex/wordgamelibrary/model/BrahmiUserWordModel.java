/*
 * Holds one word a player entered on a board, along with its length, its characters split out and
 * whether it was found in the dictionary.
 */
package com.garrinex.wordgamelibrary.model;

public class BrahmiUserWordModel {

    private int boardPK;

    private int wlen;

    private String newWord;

    private String[] newWordChars;

    private boolean isInDict;

    public BrahmiUserWordModel(int boardPK, int wlen, String newWord, String[] newWordChars, boolean isInDict) {
        this.boardPK = boardPK;
        this.wlen = wlen;
        this.newWord = newWord;
        this.newWordChars = newWordChars;
        this.isInDict = isInDict;
    }

    public String getNewWord() {
        return newWord;
    }

    @Override
    public boolean equals(Object b) {
        // Two instances are equal when their word strings match, whatever their board, length,
        // characters or dictionary flag.
        return b instanceof BrahmiUserWordModel &&
                ((BrahmiUserWordModel)b).newWord.equals(newWord);
    }
}
