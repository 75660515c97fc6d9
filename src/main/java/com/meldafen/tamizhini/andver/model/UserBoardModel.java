/*
 * A player's progress on one board, keyed by board code: the words found, a win flag, stars, an
 * attempt count, a last-attempt time and a list of attempts. getBestAttempt scans that list for
 * the highest score.
 */
package com.meldafen.tamizhini.andver.model;

import java.util.ArrayList;
import java.util.List;

public class UserBoardModel{

    public static final String TAG = "UserBoardModel";

    private String code;
    private List<String> wordsFound;
    private int won = 0;
    /**
     * Stays -1 when the board is built from a code alone, because only the three-argument
     * constructor sets it.
     */
    private int star = -1;
    private int attempts = 0;
    private long lastAttemptOn;
    private List<UserBoardAttemptModel> attemptsList;

    public UserBoardModel(String code){
        this.wordsFound = new ArrayList<>();
        this.attemptsList = new ArrayList<>();
        this.code = code;
    }

    public UserBoardModel(String code, int won, int star ){
        this.wordsFound = new ArrayList<>();
        this.attemptsList = new ArrayList<>();
        this.code = code;
        this.won = won;
        this.star = star;
    }

    public String getCode(){
        return this.code;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getWords.
     */
    public void putWords(List<String> words){
        this.wordsFound = words;
    }

    @Override
    public boolean equals(Object object){
        return object != null && object instanceof UserBoardModel && ((UserBoardModel) object).code.equals(this.code);
    }

    @Override
    public String toString(){
        return String.format("UserBoardModel{code: %s, won: %s, star: %s}", this.code, this.won, this.star);
    }


    public int getStar(){
        return this.star;
    }

    public long getTempLastAttemptOn(){
        return this.lastAttemptOn;
    }

    public void increaseAttempts(){
        this.attempts++;
    }

    public List<String> getWords(){
        return this.wordsFound;
    }

    /**
     * True once an attempt has been added; a board read without an attempt list has none.
     */
    public Boolean hasAttempts(){
        return this.attemptsList != null && !this.attemptsList.isEmpty();
    }

    public List<UserBoardAttemptModel> getBoardAttempts(){
        return this.attemptsList;
    }

    /**
     * Returns null for an empty list. Otherwise it keeps the first attempt and replaces it only on
     * a strictly higher score, so ties go to the earlier entry: scores 40, 70, 70 return the
     * second attempt. The size-1 branch gives the same result the loop would.
     */
    public UserBoardAttemptModel getBestAttempt(){
        if( this.attemptsList.size() == 1 ){
            return this.attemptsList.get(0);
        }
        if( this.attemptsList.size() > 1 ){
            UserBoardAttemptModel firstAttempt = this.attemptsList.get(0);
            for(int i = 1; i < this.attemptsList.size(); i++){
                if( this.attemptsList.get(i).getScore() > firstAttempt.getScore() ){
                    firstAttempt = this.attemptsList.get(i);
                }
            }
            return firstAttempt;
        }
        return null;
    }

}
