/*
 * Lists the twelve zodiac signs, each pairing a 1-based position (Aries 1 through Pisces 12) with
 * a string resource ID for its display text; getName returns the Java constant name rather than
 * that text.
 */
package com.welneto.commoncontrol.menuitem;

import com.welneto.logistics.R;

/**
 * 星座
 */

public enum Constellation {
    Aries(1, R.string.aries),
    Taurus(2, R.string.taurus),
    Gemini(3, R.string.gemini),
    Cancer(4, R.string.cancer),
    Leo(5, R.string.leo),
    Virgo(6, R.string.virgo),
    Libra(7, R.string.libra),
    Scorpio(8, R.string.scorpio),
    Sagittarius(9, R.string.sagittarius),
    Capricorn(10, R.string.capricorn),
    Aquarius(11, R.string.aquarius),
    Pisces(12, R.string.pisces);

    private int index;
    private int item;

    Constellation(int index, int item) {
        this.index = index;
        this.item = item;
    }

    public int getIndex() {
        return index;
    }

    public int getItem() {
        return item;
    }

    public String getName(){
        return this.name();
    }
}
