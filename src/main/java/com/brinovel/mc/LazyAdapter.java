/*
 * Binds a list of string maps to rows of a list or grid, one map per row. Each row comes from a
 * layout chosen by the constructor, and its four text views are filled from the keys "id",
 * "title", "artist" and "duration". Subclasses pick another layout through the protected
 * constructor and may fill more views after calling getView.
 */
package com.brinovel.mc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private int row;

    public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        this(a, d, R.layout.list_row);
    }

    protected LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d, int row) {
        activity = a;
        data = d;
        this.row = row;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused and only its texts rewritten; every row layout must hold all
        // four view ids.
        if (convertView == null) {
            vi = LayoutInflater.from(activity).inflate(row, parent, false);
        }
        HashMap<String, String> item = data.get(position);
        ((TextView) vi.findViewById(R.id.idiklan)).setText(item.get("id"));
        ((TextView) vi.findViewById(R.id.title)).setText(item.get("title"));
        ((TextView) vi.findViewById(R.id.artist)).setText(item.get("artist"));
        ((TextView) vi.findViewById(R.id.duration)).setText(item.get("duration"));
        return vi;
    }
}
