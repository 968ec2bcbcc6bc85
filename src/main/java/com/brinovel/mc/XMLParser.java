package com.brinovel.mc;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLParser {

    // Gets the body of a URL
    public String getXmlFromUrl(String url) throws Exception {
        InputStream is = new URL(url).openStream();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Utils.CopyStream(is, os);
        is.close();
        return os.toString("UTF-8");
    }

    public Document getDomElement(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    // Text of the first child element of that name, "" if none
    public String getValue(Element item, String name) {
        NodeList n = item.getElementsByTagName(name);
        if (n.getLength() == 0) {
            return "";
        }
        return n.item(0).getTextContent();
    }

    // Gets the body of a URL off the UI thread and hands it to onPostExecute, null when the request fails
    public abstract static class Task extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                return new XMLParser().getXmlFromUrl(urls[0]);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
