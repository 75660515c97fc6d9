/*
 * All saved progress for one player, identified by email, holding a list of level progress
 * records. getLevelById finds a level by id. When the level is missing and a code is given, it
 * creates the level with one board under that code and appends it. getUserBoard chains that lookup
 * with UserLevelModel.getUserBoard.
 */
package com.meldafen.tamizhini.andver.model;

import java.util.ArrayList;
import java.util.List;

public class UserProgressModel{

    private String email;
    private int isReg;
    /**
     * No constructor argument sets these four, so they keep their "unknown" values.
     */
    private String screenName = "unknown";
    private String gender = "unknown";
    private String fbId = "unknown";
    private String fbAccToken = "unknown";
    private List<UserLevelModel> levels;


    public UserProgressModel(String email, int isReg, UserLevelModel[] levels){
        this.email = email;
        this.isReg = isReg;
        this.levels = new ArrayList<>();
        // levels must not be null. Its entries are copied into a new list, so later changes to the
        // array do not reach this model.
        for( UserLevelModel level: levels)
            this.levels.add(level);
    }

    public String getScreenName() {
        return screenName;
    }

    public String getGender() {
        return gender;
    }


    public List<UserLevelModel> getLevels(){
        return this.levels;
    }

    @Override
    public boolean equals(Object object){
        if( object != null && object instanceof UserProgressModel && ((UserProgressModel) object).email.equals(this.email) ){
            return true;
        }
        else if( object != null && object instanceof String && object.equals(this.email) ){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 17 * hash + (this.email != null ? this.email.hashCode() : 0);
        return hash;
    }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public int getIsReg() { return isReg; }

    public String getFbId() { return fbId; }

    public String getFbAccToken() { return fbAccToken; }

    public UserLevelModel getLevelById(int levelID, String boughtCode){
        // Searches the list by id, and with no match and a null boughtCode it returns null. A
        // created level gets a null code of its own, and boughtCode becomes its first board's
        // code: getLevelById(3, "x") on an empty list adds level 3 with one board "x".
        for(UserLevelModel userLevel : this.levels){
            if( userLevel.getLevelID() == levelID )
                return userLevel;
        }
        if( boughtCode == null )
            return null;

        UserLevelModel userLevel = new UserLevelModel(levelID, null, null);
        userLevel.putBoard(new UserBoardModel(boughtCode));
        this.levels.add(userLevel);
        return userLevel;
    }

    public UserBoardModel getUserBoard(int levelID, String boardCode){
        // When the level is missing, boardCode is also passed in to create it, so the new level's
        // first board is the one then returned. When the level is missing and boardCode is null,
        // getLevelById returns null and this call throws NullPointerException.
        return this.getLevelById( levelID, boardCode ).getUserBoard(boardCode);
    }
}
