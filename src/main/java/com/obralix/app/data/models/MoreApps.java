package com.obralix.app.data.models;

import c.b.d.x.c_2;

import java.io.Serializable;

public class MoreApps implements Serializable {
    /**
     * Annotated with the wire name "moreapp"; defaults to empty string, not null.
     */
    @c_2("moreapp")
    public String moreApps = "";
}
