package com.zenlerix.playmusic.phonemidea;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

/**
 * Alphabet sections over a cursor's sorted column, for fast scrolling.
 */
public class MusicAlphabetIndexer extends AlphabetIndexer {

    public MusicAlphabetIndexer(Cursor cursor, int sortedColumnIndex, CharSequence alphabet) {
        // The cursor must be sorted on sortedColumnIndex in the alphabet's order, or sections
        // point at the wrong rows.
        super(cursor, sortedColumnIndex, alphabet);
    }
}
