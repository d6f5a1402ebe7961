package com.belnedex.mobile.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One step of a membership transfer application's log: time, title, content and status
 * (-1 pending, 1 done, anything else rejected).
 */
public class ProcessLogModel implements Serializable {
    private String time;
    private String title;
    private String content;
    private int status;

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    /**
     * One model per entry, in order: create_time, title, content and status(int). Missing keys
     * become "" or 0; a null array gives an empty list.
     */
    public static ArrayList<ProcessLogModel> getProcessModelList(JSONArray array) {
        // Built even for a null array, so callers can iterate the result without a null check.
        ArrayList<ProcessLogModel> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ProcessLogModel model = new ProcessLogModel();
            model.time = object.optString("create_time");
            model.title = object.optString("title");
            model.content = object.optString("content");
            // A missing or non-numeric status reads as 0, which counts as rejected, not pending.
            model.status = object.optInt("status");
            list.add(model);
        }
        return list;
    }
}
