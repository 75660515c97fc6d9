/*
 * Local account record for a player: local id, registration flag, email, screen name, gender, and
 * social-login id and token. Equality and hashing use only the email. equals also accepts a plain
 * String, so a user equals a String that matches its email.
 */
package com.meldafen.tamizhini.andver.model;

public class UserModel {
    /**
     * The only constructor overwrites every one of these "unknown" defaults, even when it is
     * passed null.
     */
    private String screenName = "unknown";
    private String gender = "unknown";
    private String fbAccToken = "unknown";
    private String email;
    private int isReg;
    private String fbId = "unknown";
    private int id;

    /**
     * The int regId is stored in isReg and read back by getIsReg.
     */
    public UserModel(int id, int regId, String email, String name, String fbId, String gender, String token){
        this.id = id;
        this.isReg = regId;
        this.email = email;
        this.screenName = name;
        this.gender = gender;
        this.fbId = fbId;
        this.fbAccToken = token;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getGender() {
        return gender;
    }

    public int getLocalId() {
        return id;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public boolean equals(Object object){
        // Another UserModel matches when its email equals this one's. A String matches when it has
        // the same text as this email.
        if( ( object != null && object instanceof UserModel && ((UserModel) object).email.equals(this.email) ) ){
            return true;
        }
        else if( object != null && object instanceof String && object.equals(this.email) ){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is built from the email alone, in line with equals for UserModel arguments. A
        // null email hashes to 17 * 7 = 119.
        int hash = 7;
        hash = 17 * hash + (this.email != null ? this.email.hashCode() : 0);
        return hash;
    }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public int getIsReg() { return isReg; }

    public String getFbId() { return fbId; }

    public void setFbId(String fbId) { this.fbId = fbId; }

    public String getFbAccToken() { return fbAccToken; }

    public void setFbAccToken(String fbAccToken) { this.fbAccToken = fbAccToken; }

    @Override
    public String toString() {
        return "id: "+ id + ", isReg: " + isReg + ", Email:  " + email + ", ScreenName :" + screenName + ", Gender:" + gender + ", FbId:" + fbId + ", FbAccToken:" + fbAccToken ;
    }
}
