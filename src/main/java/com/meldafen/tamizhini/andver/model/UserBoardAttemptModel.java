/*
 * One recorded attempt at a board: the attempt's own pk, the board's foreign key, the attempt time
 * string, the attempt number, stars and score. The two constructors take a different identifier.
 * The first sets attemptPk and leaves attemptNo at 0. The second sets attemptNo and leaves
 * attemptPk at 0 until setAttemptPk is called.
 */
package com.meldafen.tamizhini.andver.model;

import java.util.Objects;

public class UserBoardAttemptModel{

    private int attemptPk = 0;
    private int board_fk = 0;
    private String attemptedOn;
    private int attemptNo = 0;
    private int star = 0;
    private int score = 0;

    public UserBoardAttemptModel( int attemptPk, int boardFk, String attemptedOn, int star, int score ){
        this.attemptPk = attemptPk;
        this.board_fk = boardFk;
        this.attemptedOn = attemptedOn;
        this.star = star;
        this.score = score;
    }

    public UserBoardAttemptModel( int boardFk, String attemptedOn, int attemptNo, int star, int score ){
        this.board_fk = boardFk;
        this.attemptedOn = attemptedOn;
        this.attemptNo = attemptNo;
        this.star = star;
        this.score = score;
    }

    /**
     * Replaces the star count given at construction.
     */
    public void setStarAchived(int star){
        this.star = star;
    }

    public void setAttemptNo(int attemptNo){
        this.attemptNo = attemptNo;
    }

    @Override
    public boolean equals(Object object){
        // Only the attempt time decides equality. Objects.equals lets two attempts with null times
        // compare equal instead of throwing.
        return object != null && object instanceof UserBoardAttemptModel && Objects.equals(((UserBoardAttemptModel) object).attemptedOn, this.attemptedOn);
    }

    @Override
    public String toString(){
        return String.format("UserBoardAttemptModel{attemptedOn: %s, attemptNo: %s, star: %s, score: %s }",
                this.attemptedOn, this.attemptNo, this.star, this.score);
    }

    public int getAttemptNo(){
        return this.attemptNo;
    }

    public int getStar(){
        return this.star;
    }

    public int getScore(){
        return this.score;
    }
    public int getAttemptPk() {
        return this.attemptPk;
    }
    public void setAttemptPk(int pk) {
        this.attemptPk = pk;
    }

    public int getBoardFk() {
        return this.board_fk;
    }

    public void setBoardFk(int board_fk) {
        this.board_fk = board_fk;
    }

    public String getAttemptedOn(){
        return this.attemptedOn;
    }

}
