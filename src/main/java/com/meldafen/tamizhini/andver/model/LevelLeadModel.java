/*
 * Leaderboard row for a whole level: player id, score and attempt time string. When built by the
 * no-argument constructor it keeps the empty-string and zero defaults.
 */
package com.meldafen.tamizhini.andver.model;

public class LevelLeadModel {
    private String attempt_on = "";
    private String fb_id = "";
    private int score = 0;

    public LevelLeadModel(){

    }

    public LevelLeadModel( String fbId, int score, String attemptedOn){
        this.attempt_on = attemptedOn;
        this.fb_id = fbId;
        this.score = score;
    }

    @Override
    public boolean equals(Object object){
        // Two rows are equal when their attempt time strings match, and instanceof already rejects
        // null. Two default-built rows are therefore equal to each other.
        return object instanceof LevelLeadModel
                && ((LevelLeadModel) object).attempt_on.equals(this.attempt_on);
    }

    @Override
    public String toString(){
        return String.format("UserBoardAttemptModel{attemptedOn: %s, attemptNo: %s, score: %s }",
                this.attempt_on, this.fb_id, this.score);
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
