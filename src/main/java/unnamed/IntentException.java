package unnamed;

import android.content.Intent;

/**
 * An {@link Exception} that carries an {@link Intent} which lets the user fix
 * the problem.
 */
public class IntentException extends Exception {
    private final Intent intent;

    /**
     * Creates a new exception.
     * 
     * @param detailMessage The detail message for the exception.
     * @param intent The Intent that will let the user resolve the exception.
     */
    public IntentException(String detailMessage, Intent intent) {
        super(detailMessage);
        this.intent = intent;
    }

    /**
     * Gets a copy of the Intent that will let the user fix the problem. The
     * copy can be modified without affecting the Intent originally passed in.
     */
    public Intent getIntent() {
        // A new copy is returned on every call, so changing its extras or flags never alters the
        // stored Intent or another caller's copy.
        return new Intent(intent);
    }
}
