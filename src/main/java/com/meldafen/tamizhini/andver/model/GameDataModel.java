/*
 * Holds a level id, a level name and a list of boards, all passed in through the constructor.
 */
package com.meldafen.tamizhini.andver.model;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameDataModel extends Activity{

    List<GameDataModel> gameData;
    String levelName;
    int levelID;
    List<BoardModel> boards;

    public GameDataModel(int levelID, String levelname, List<BoardModel> boards) {
        this.levelID = levelID;
        this.levelName = levelname;
        this.boards = boards;
    }

    public int getLevelID(){
        return levelID;
    }

    /**
     * Each call builds a fresh one-element list holding a level with id 1, name "test" and an
     * empty board list, and stores it in gameData before returning it. The returned list is
     * fixed-size, so add or remove on it throws.
     */
    public List<GameDataModel> getGameData() {
        List<BoardModel> boards = new ArrayList<>();
        gameData = Arrays.asList(
                new GameDataModel(1, "test", boards)
        );
        return gameData;
    }
}
