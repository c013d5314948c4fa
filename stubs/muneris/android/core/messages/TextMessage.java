// Stand-in for the Muneris SDK, written for this project: it is not the SDK's code.
package muneris.android.core.messages;

public class TextMessage extends Message {
    private final String text;

    public TextMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public MessageType getType() {
        return MessageType.Text;
    }
}
