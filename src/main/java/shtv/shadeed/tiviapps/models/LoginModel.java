package shtv.shadeed.tiviapps.models;

/**
 * The panel account ("user_info" of the login reply): user name, open and allowed connections,
 * expiry date (a Unix time in seconds, as text).
 */
public class LoginModel {
    private String username;
    /**
     * active_cons and max_connections arrive as text; parse them before comparing them as numbers.
     */
    private String active_cons;
    private String max_connections;
    /**
     * These are seconds as text, so multiply by 1000 before using them with Java's millisecond
     * times.
     */
    private String exp_date;

    public String getUsername() {
        return username;
    }

    public String getActive_cons() {
        return active_cons;
    }

    public String getMax_connections() {
        return max_connections;
    }

    public String getExp_date() {
        return exp_date;
    }
}
