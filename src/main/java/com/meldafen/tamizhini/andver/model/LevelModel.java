/*
 * Describes one game level by id and name, with a score, a restricted flag and a board list, and
 * returns the primary keys of its boards as an int array.
 */
package com.meldafen.tamizhini.andver.model;

import java.util.ArrayList;
import java.util.List;

public class LevelModel {

    /**
     * Level id constants. LevelSettingsModel.getList uses VANAVIL as the id of its only entry.
     */
    public static int VANAVIL = 1;
    public static int NEERODAI = 2;
    public static int POONGA = 3;
    public static int THIRAIVAANAM = 75;
    public static int KURALINITHU = 1000;

    public static int NEERODAI_OPEN = 1;
    public static int THIRAIVAANAM_OPEN = 3;
    public static int KURALINITHU_OPEN = 15;

    int id; //level
    String name;
    int score; //level score
    ArrayList<BoardModel> boards;

    boolean restricted;

    public LevelModel(int id, String name){
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString(){
        return String.format("LevelModel: id: %s, name: %s, score: %s, none: s", id, name, score);
    }

    public int getLevelID(){
        return id;
    }

    public String getLevelName(){
        return name;
    }

    public List<BoardModel> getBoards(){
        return this.boards;
    }

    public int getScore(){
        return this.score;
    }

    /**
     * Reads boards directly, and neither constructor here fills it, so boards must be set before
     * this or getBoardPks is called.
     */
    public int getBoardCount(){
        return this.boards.size();
    }

    public int[] getBoardPks(){
        // Copies each board's pk into the array in list order, so boards with pks 4 and 9 give {4,
        // 9}. An empty list gives an empty array.
        int[] boardsId = new int[this.boards.size()];
        for(int i = 0, len = this.boards.size(); i < len; i++){
            boardsId[i] = this.boards.get(i).getPk();
        }
        return boardsId;
    }

    public boolean getRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

}
