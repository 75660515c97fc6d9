package com.meldafen.tamizhini.andver.model;

/**
 * One board of a level, as read from the level data: pk is unique over the app, id is the
 * board's number within its level and code names its board file.
 */
public class BoardModel {

    private int pk;
    private int id;
    private String code;
    private String boardTitle;

    public int getId() {
        return id;
    }

    public int getPk() {
        return pk;
    }

    public String getCode() {
        return code;
    }

    public String getBoardTitle() {
        return boardTitle;
    }

    public void setBoardTitle(String boardTitle) {
        this.boardTitle = boardTitle;
    }
}
