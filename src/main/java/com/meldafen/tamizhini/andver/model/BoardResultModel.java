package com.meldafen.tamizhini.andver.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of one play: the stars, the board words per length (tN) and those found (fN), and the
 * board words found, newest first.
 */
public class BoardResultModel {

    public int star;
    public int t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15;
    public int f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14, f15;
    public List<String> gameWordsFound = new ArrayList<>();
}
