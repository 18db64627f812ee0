/*
 * Receives the outcome of a server request: the JSON answer, or an error text with its status.
 */
package co.welvito.requests;

import org.json.JSONObject;

public interface ServerRequestCallback {
    void onTaskDone(JSONObject json);

    void onTaskError(String error, ServerResponseStatus status);
}
