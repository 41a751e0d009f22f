package app.scan;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

/**
 * Runs the shimmer animation over the locker's hint text while the locker is shown.
 */
public class ShimmerHelper {

    private Shimmer shimmer;

    public void start(ShimmerTextView textView) {
        stop();
        if (textView != null) {
            shimmer = new Shimmer();
            shimmer.start(textView);
        }
    }

    public void stop() {
        if (shimmer != null) {
            shimmer.cancel();
            shimmer = null;
        }
    }
}
