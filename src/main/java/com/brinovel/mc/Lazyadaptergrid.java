/*
 * Binds the same four fields as the base adapter into grid_item cells.
 */
package com.brinovel.mc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

public class Lazyadaptergrid extends LazyAdapter {

    public Lazyadaptergrid(Activity a, ArrayList<HashMap<String, String>> d) {
        super(a, d, R.layout.grid_item);
    }
}
