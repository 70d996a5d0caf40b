/*
 * Base type for the JSON handlers: each subclass parses a response stream in process, reports a
 * sync state, builds a JSON request body, and can append content provider operations to a caller's
 * batch. It also offers a helper that reads a raw resource into a string.
 */
package com.wellevex.shwemannthu.io;

import android.content.ContentProviderOperation;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

public abstract class JSONHandler {
    /**
     * Static, so all handler instances share one context, and every constructor call replaces it
     * with the latest one.
     */
    protected static Context mContext;

    public JSONHandler(Context context) {
        mContext = context;
    }

    /**
     * Copies the raw resource into a string as UTF-8 text, 1024 characters at a time, until read
     * returns -1.
     */
    public static String parseResource(Context context, int resId) throws IOException {
        InputStream in = context.getResources().openRawResource(resId);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];

        try {
            Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            // Closes the raw stream even when decoding or reading throws.
            in.close();
        }

        return writer.toString();
    }

    public abstract String getDirtyData();
    public abstract long getMaxSyncState();
    public abstract void makeContentProviderOperations(ArrayList<ContentProviderOperation> batch);
    public abstract void process(InputStream in);
}
