/*
 * Holds one process-wide login flag, and shouldSendUid is true only while that flag is false. The
 * field is volatile, so a value set on one thread is seen by reads on other threads.
 */
package app.billing;

public class LoginState {

    private static final LoginState instance = new LoginState();

    private volatile boolean loggedIn;

    public static LoginState getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean shouldSendUid() {
        return !isLoggedIn();
    }
}
