/*
 * Gson maps the JSON key user_id here; @Expose keeps it when only exposed fields are serialized.
 */
package com.obralix.app.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    @Expose
    @SerializedName("user_id")
    public String user_id = "";
}
