/*
 * A word entered on a board, with its letters, its length, the board's pk and whether the word is
 * in the dictionary.
 */
package com.meldafen.tamizhini.andver.model;

public class UserWordModel{

    private String newWord;
    private String[] newWordChars;
    private int boardPK;
    private int wlen;
    private boolean isInDict;

    public UserWordModel(int boardPK, int wlen, String newWord, String[] newWordChars, boolean isInDict ){
        this.boardPK = boardPK;
        this.wlen = wlen;
        this.newWord = newWord;
        this.newWordChars = newWordChars;
        this.isInDict = isInDict;
    }

    public String getNewWord() {
        return this.newWord;
    }

    @Override
    public boolean equals(Object object){
        // Equality uses the word text alone, so the same word on a different board or with a
        // different letter array still compares equal.
        return object != null && object instanceof UserWordModel && ((UserWordModel) object).newWord.equals(this.newWord);
    }

}
