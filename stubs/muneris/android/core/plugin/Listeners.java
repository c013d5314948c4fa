// Stand-in for the Muneris SDK, written for this project: it is not the SDK's code.
package muneris.android.core.plugin;

import android.view.View;

import java.util.List;

import muneris.android.core.exception.MunerisException;
import muneris.android.core.messages.Message;

public class Listeners {
    public interface AdListener {
        void onBannerClosed(View banner);
        void onBannerFailed(String reason);
        void onBannerLoaded(View banner);
    }

    public interface OffersListener {
        void onMessagesFailed(MunerisException e);
        void onMessagesReceived(List<Message> messages);
    }

    public interface TakeoverListener {
        void didFailedToLoadTakeover();
        void didFinishedLoadingTakeover();
        void onDismissTakeover();
        boolean shouldShowTakeover();
    }
}
