// Stand-in for the APICloud engine's JS call context (a host program, not rebuilt): it plays the
// JS callback and prints what it is handed.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class UZModuleContext {

    public void success(JSONObject ret, boolean delete) {
        System.out.println("success: " + ret);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        System.out.println("error: " + ret + " " + err);
    }
}
