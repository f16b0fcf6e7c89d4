/*
 * Gson fills moreApps from the JSON key moreapp; it stays empty if the key is absent.
 */
package com.obralix.app.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoreApps implements Serializable {
    @SerializedName("moreapp")
    public String moreApps = "";
}
