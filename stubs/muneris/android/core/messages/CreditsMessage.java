// Stand-in for the Muneris SDK, written for this project: it is not the SDK's code.
package muneris.android.core.messages;

public class CreditsMessage extends Message {
    private final int credits;

    public CreditsMessage(int credits) {
        this.credits = credits;
    }

    public int getCredits() {
        return credits;
    }

    @Override
    public MessageType getType() {
        return MessageType.Credits;
    }
}
