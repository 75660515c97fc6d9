/*
 * Immutable leaderboard row for one board: a player id, score, star count and attempt time string,
 * all set once in the constructor and read back through getters. Equality and hashing both use
 * only the attempt time, so two rows with the same attempt time count as the same entry in
 * hash-based collections whatever their player or score.
 */
package com.meldafen.tamizhini.andver.model;

public class BoardLeadModel{

    private String attempt_on;
    private String fb_id = "";
    private int star = 0;
    private int score = 0;

    public BoardLeadModel( String fbId, int score, int star, String attemptedOn){
        this.attempt_on = attemptedOn;
        this.fb_id = fbId;
        this.star = star;
        this.score = score;
    }

    @Override
    public boolean equals(Object object){
        return object != null && object instanceof BoardLeadModel
                && ((BoardLeadModel) object).attempt_on.equals(this.attempt_on);
    }

    @Override
    public int hashCode(){
        return attempt_on.hashCode();
    }

    @Override
    public String toString(){
        return String.format("UserBoardAttemptModel{attemptedOn: %s, attemptNo: %s, star: %s, score: %s }",
                this.attempt_on, this.fb_id, this.star, this.score);
    }

    public int getStar() {
        return star;
    }

    public int getScore() {
        return score;
    }

    public String getFbId() {
        return fb_id;
    }

    public String getAttemptedOn() {
        return attempt_on;
    }

}
