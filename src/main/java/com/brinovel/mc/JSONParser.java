package com.brinovel.mc;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class JSONParser {

    public JSONParser() {
    }

    // Gets the JSON answer of a URL; an empty object when the request or the parse fails
    public JSONObject getJSONFromUrl(String url) {
        try {
            InputStream is = new URL(url).openStream();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            Utils.CopyStream(is, os);
            is.close();
            return new JSONObject(os.toString("UTF-8"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    // Gets the JSON answer of a URL off the UI thread and hands it to onPostExecute
    public abstract static class Task extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... urls) {
            return new JSONParser().getJSONFromUrl(urls[0]);
        }
    }
}
