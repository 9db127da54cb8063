/* Stand-in for Fast Android Networking (not served here): receives a JSON-object reply. */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

/** Receives a JSON-object reply, or the error. */
public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}
