/*
 * A serializable event carrying a Retrofit Response and an int type, with setters only.
 */
package com.gartemex.jingle.module.entity;

import java.io.Serializable;
import retrofit.Response;

public class EventMainEntity implements Serializable {

    private Response response;

    private int type;

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setType(int type) {
        this.type = type;
    }
}
