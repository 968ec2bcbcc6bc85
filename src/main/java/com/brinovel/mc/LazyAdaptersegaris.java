/*
 * Reuses the base adapter's binding, changing only its row layout to list_row_segaris.
 */
package com.brinovel.mc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdaptersegaris extends LazyAdapter {

    public LazyAdaptersegaris(Activity a, ArrayList<HashMap<String, String>> d) {
        super(a, d, R.layout.list_row_segaris);
    }
}
