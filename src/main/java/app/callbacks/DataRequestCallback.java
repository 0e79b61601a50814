package app.callbacks;

import shtv.shadeed.tiviapps.models.DataRequestBody;

/**
 * Receives the reply to a request to the app's own server: the reply body (null when the request
 * failed) and the request code the sender chose.
 */
public interface DataRequestCallback {
    void onReply(DataRequestBody dataRequestBody, int requestCode);
}
