/*
 * Lays out rows with list_row_jadwal and, besides the base adapter's four fields, fills the status
 * view from the map's "status" key.
 */
package com.brinovel.mc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterjadwal extends LazyAdapter {

    public LazyAdapterjadwal(Activity a, ArrayList<HashMap<String, String>> d) {
        super(a, d, R.layout.list_row_jadwal);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = super.getView(position, convertView, parent);
        // getItem returns the same map the base class just bound, so this cast holds.
        HashMap<String, String> item = (HashMap<String, String>) getItem(position);
        ((TextView) vi.findViewById(R.id.status)).setText(item.get("status"));
        return vi;
    }
}
