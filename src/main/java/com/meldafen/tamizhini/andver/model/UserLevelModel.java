/*
 * A player's progress on one level: the level id, a code and a list of per-board progress records.
 * getUserBoard finds a board by code, ignoring case, and when none matches it creates and stores a
 * new empty board.
 */
package com.meldafen.tamizhini.andver.model;

import java.util.ArrayList;
import java.util.List;

public class UserLevelModel{

    private int levelID;
    private String boughtCode;
    private List<UserBoardModel> boards;

    public UserLevelModel(int levelID, String boughtCode, UserBoardModel[] boards ){
        this.levelID = levelID;
        this.boughtCode = boughtCode;
        this.boards = new ArrayList<>();
        // The array's entries are copied into a new list, and a null array leaves the list empty.
        if(boards != null)
            for(UserBoardModel board : boards)
                this.boards.add(board);
    }

    @Override
    public boolean equals(Object object){
        return object != null && object instanceof UserLevelModel && ((UserLevelModel) object).levelID == this.levelID;
    }

    public int getLevelID(){
        return this.levelID;
    }

    public UserBoardModel getUserBoard(String boardCode){
        // A null boardCode matches only a board whose code is null. When nothing matches, the new
        // board is appended and the method calls itself, and that second pass finds it. Any
        // exception during the search is swallowed and falls through to creating a board.
        try{
            if(this.boards != null && !this.boards.isEmpty())
                for(UserBoardModel board : this.boards)
                    if( board.getCode() == null ? boardCode == null : board.getCode().equalsIgnoreCase(boardCode) ){
                        return board;
                    }
        }
        catch(Exception e){
        }
        this.putBoard(new UserBoardModel(boardCode));
        return this.getUserBoard(boardCode);
    }

    public void putBoard(UserBoardModel board){
        if(this.boards == null)
            this.boards = new ArrayList<>();
        this.boards.add(board);
    }

    public List<UserBoardModel> getBoards(){
        return this.boards;
    }

}
