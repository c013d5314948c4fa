// Stand-in for the Muneris SDK, written for this project: it is not the SDK's code.
package muneris.android.core.messages;

public abstract class Message {
    public abstract MessageType getType();
}
