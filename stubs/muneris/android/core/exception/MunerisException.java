// Stand-in for the Muneris SDK, written for this project: it is not the SDK's code.
package muneris.android.core.exception;

public class MunerisException extends Exception {
    public MunerisException(String message) {
        super(message);
    }
}
