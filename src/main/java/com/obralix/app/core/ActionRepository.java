package com.obralix.app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralix.app.data.models.PDFAction;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The queue of PDF jobs (create, scan, merge) that PDFService works through, kept across restarts.
 */
public class ActionRepository {

    private static final String PREFS_NAME = "pdf_reader_actions";
    private static final String KEY_QUEUE = "action_queue";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    ActionRepository(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveQueue(Queue<PDFAction> queue) {
        preferences.edit().putString(KEY_QUEUE, gson.toJson(new LinkedList<>(queue))).apply();
    }

    /** The saved queue in its order; empty, never null, when nothing is saved. */
    public Queue<PDFAction> loadQueue() {
        Queue<PDFAction> queue = gson.fromJson(preferences.getString(KEY_QUEUE, "[]"),
                new TypeToken<LinkedList<PDFAction>>() { }.getType());
        return queue != null ? queue : new LinkedList<>();
    }

    /** Whether a queued job will write its output to this path. */
    public boolean isFilePending(String path) {
        for (PDFAction action : loadQueue()) {
            if (path.equals(action.getOutputPath())) {
                return true;
            }
        }
        return false;
    }
}
