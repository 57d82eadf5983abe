/*
 * Builds the API base URL from the jingle.server system property, or a default host, once at class
 * load.
 */
package com.gartemex.jingle.module.api;

public class ApiConfig {

    public static String host = System.getProperty("jingle.server", "https://app.example/");
    public static final String apiUrl = host + "api/v2.3/";

}
