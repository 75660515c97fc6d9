/*
 * Point table for one level: a level id, fourteen def point values numbered 2 through 15 and five
 * non-word point values numbered 2 through 6. Each value is set once in the constructor and
 * returned by its own getter. getList supplies the built-in table, which holds one entry, for the
 * level with id LevelModel.VANAVIL.
 */
package com.meldafen.tamizhini.andver.model;

import java.util.Arrays;
import java.util.List;

public class LevelSettingsModel {

    /**
     * The number on each field matches the number on its constructor parameter and its getter, so
     * defp7 is stored in defPoint7 and read with getDP7.
     */
    int defPoint2;
    int defPoint3;
    int defPoint4;
    int defPoint5;
    int defPoint6;
    int defPoint7;
    int defPoint8;
    int defPoint9;
    int defPoint10;
    int defPoint11;
    int defPoint12;
    int defPoint13;
    int defPoint14;
    int defPoint15;
    int level_id;
    /**
     * The non-word values run only from 2 to 6, while the def values run from 2 to 15.
     */
    int nonWordPoint2;
    int nonWordPoint3;
    int nonWordPoint4;
    int nonWordPoint5;
    int nonWordPoint6;

    /**
     * Arguments are positional: the level id first, then the fourteen def values for 2 through 15
     * in order, then the five non-word values for 2 through 6. Every parameter is an int, so
     * swapping two neighbours still compiles and quietly stores the wrong points.
     */
    public LevelSettingsModel(int level_id, int defp2, int defp3, int defp4, int defp5, int defp6,
                              int defp7, int defp8, int defp9, int defp10, int defp11, int defp12,
                              int defp13, int defp14, int defp15, int nwp2, int nwp3, int nwp4,
                              int nwp5, int nwp6) {
        this.level_id = level_id;
        this.defPoint2 = defp2;
        this.defPoint3 = defp3;
        this.defPoint4 = defp4;
        this.defPoint5 = defp5;
        this.defPoint6 = defp6;
        this.defPoint7 = defp7;
        this.defPoint8 = defp8;
        this.defPoint9 = defp9;
        this.defPoint10 = defp10;
        this.defPoint11 = defp11;
        this.defPoint12 = defp12;
        this.defPoint13 = defp13;
        this.defPoint14 = defp14;
        this.defPoint15 = defp15;
        this.nonWordPoint2 = nwp2;
        this.nonWordPoint3 = nwp3;
        this.nonWordPoint4 = nwp4;
        this.nonWordPoint5 = nwp5;
        this.nonWordPoint6 = nwp6;
    }

    public int getDP2() {
        return defPoint2;
    }

    public int getDP3() {
        return defPoint3;
    }

    public int getDP4() {
        return defPoint4;
    }

    public int getDP5() {
        return defPoint5;
    }

    public int getDP6() {
        return defPoint6;
    }

    public int getDP7() {
        return defPoint7;
    }

    public int getDP8() {
        return defPoint8;
    }

    public int getDP9() {
        return defPoint9;
    }

    public int getDP10() {
        return defPoint10;
    }

    public int getDP11() {
        return defPoint11;
    }

    public int getDP12() {
        return defPoint12;
    }

    public int getDP13() {
        return defPoint13;
    }

    public int getDP14() {
        return defPoint14;
    }

    public int getDP15() {
        return defPoint15;
    }

    public int getLevelId() {
        return level_id;
    }

    public int getNWP2() {
        return nonWordPoint2;
    }

    public int getNWP3() {
        return nonWordPoint3;
    }

    public int getNWP4() {
        return nonWordPoint4;
    }

    public int getNWP5() {
        return nonWordPoint5;
    }

    public int getNWP6() {
        return nonWordPoint6;
    }

    /**
     * Returns the same value as getLevelId.
     */
    public int getNum(){
        return this.level_id;
    }

    public List<LevelSettingsModel> getList(){
            // Traced through the constructor, the one entry has DP2=200, DP3=300, DP4=500, DP5=800
            // and so on up to DP14=2500 and DP15=2500, then NWP2=100 through NWP6=1000. The
            // receiver's own fields are not read, so every instance returns the same values, and
            // Arrays.asList makes the list fixed-size.
            return Arrays.asList(
                    new LevelSettingsModel(LevelModel.VANAVIL, 200, 300, 500, 800, 1000, 1200,
                            1500, 2000, 2100, 2200, 2300, 2400, 2500, 2500, 100, 200, 300, 500, 1000

                    )
            );
    }

    @Override
    public String toString() {
        // Shows only the level id and DP2, so the VANAVIL entry prints as "1 - 200".
        return String.valueOf(level_id) + " - " + String.valueOf(defPoint2);
    }
}
