/*
 * Holds one leaderboard row for a level: a player's id, screen name, score and attempt time, read
 * through getters.
 */
package com.garrinex.wordgamelibrary.model;

public class LevelLeadModel {


    private String fb_id="", screen_name="", attempt_on="";
    private int score=0;

    /**
     * Leaves the id, name and attempt time as empty strings and the score at zero.
     */
    public LevelLeadModel(){}

    public LevelLeadModel(String fb_id, String screen_name, int score, String attempted_on) {
        this.attempt_on = attempted_on;
        this.screen_name = screen_name;
        this.fb_id = fb_id;
        this.score = score;
    }


    @Override
    public boolean equals(Object b) {
        // Only the attempt time decides equality, so the id, name and score are ignored.
        return b instanceof LevelLeadModel &&
                ((LevelLeadModel) b).attempt_on.equals(this.attempt_on);
    }

    @Override
    public String toString() {
        // Fills the label text with the attempt time, then the player id, then the score.
        return String.format("UserBoardAttemptModel{attemptedOn: %s, attemptNo: %s, score: %s }",
                attempt_on, fb_id, score);
    }




    public int getScore() {
        return score;
    }

    public String getFbId() {
        return fb_id;
    }

    public String getScreenName() {
        return screen_name;
    }

    public String getAttemptedOn() {
        return attempt_on;
    }
}
