package com.obralix.app.data.models;

import c.b.d.x.a_2;
import c.b.d.x.c_2;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Field maps to the wire name "user_id"; defaults to empty string.
     */
    @a_2
    @c_2("user_id")
    public String user_id = "";
}
