/*
 * Holds one leaderboard row for a board: a player's id, screen name, score and when the attempt
 * was made. The row is fixed at construction and read through getters.
 */
package com.garrinex.wordgamelibrary.model;

public class LatinBoardLeadModel {


    private String fb_id="";
    private String screen_name="";
    private int score=0;
    private String attempt_on;

    /**
     * The field initialisers give empty strings and zero, but this constructor overwrites all four
     * with the arguments as passed.
     */
    public LatinBoardLeadModel(String fb_id, String screen_name, int score, String attemptedOn) {
        this.attempt_on = attemptedOn;
        this.screen_name = screen_name;
        this.fb_id = fb_id;
        this.score = score;
    }


    @Override
    public boolean equals(Object b) {
        // Equality depends only on the attempt time, so rows for different players with the same
        // timestamp compare equal.
        return b instanceof LatinBoardLeadModel &&
                ((LatinBoardLeadModel) b).attempt_on.equals(this.attempt_on);
    }

    @Override
    public String toString() {
        // Prints the attempt time, then the player id, then the score, into the label text in that
        // order.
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
