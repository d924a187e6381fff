/*
 * Row callbacks that receive the touched row view and its adapter position.
 */
package com.zenlerix.playmusic.recyclerviewutils;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
