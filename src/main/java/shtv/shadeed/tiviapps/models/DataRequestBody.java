package shtv.shadeed.tiviapps.models;

/**
 * Body of a request to the app's own server and of its reply: the request carries "data", the
 * reply a "status".
 */
public class DataRequestBody {
    private String data;
    private String status;

    /**
     * status stays null in a request and is filled only when a reply is parsed into this class.
     */
    public DataRequestBody(String data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }
}
