/*
 * Tries ad loaders in turn until one loads. A sequence built from the configuration yields
 * candidate loaders with their own configuration, and a runnable posted to the handler loads the
 * next candidate each time the previous one fails. The first candidate to report a load is stored
 * in ad, and only that candidate's load, bind, show, impression, leave and dismiss events are
 * forwarded. In this class a failure reaches the outer listener only when the sequence runs out;
 * getAdapter and destroy2 both act on the stored winner.
 */
package app.scan;

import android.content.Context;
import android.util.Pair;

import java.util.Map;

public class FallbackAdapter implements AdSource<FallbackAdapter> {
    static final Logger3 logger = LoggerFactory3.getLogger("AdFall");
    /**
     * Shared by every candidate listener below; set once by the first onLoaded and compared by
     * identity to filter later events.
     */
    AdLoader2 ad = null;

    @Override
    public void load(final Context context, Map<String, Object> configuration, final LoadListener<FallbackAdapter> callback) {
        final TimeoutAdLoader timeoutLoader = new TimeoutAdLoader();
        AdEventListener eventListener = AdUtil.getLogger(configuration);
        // Every event this method reports goes through this composite, which wraps the timeout
        // loader, the configuration's event logger and the caller's callback.
        final LoadListener<FallbackAdapter> listener = new CompositeLoadListener<FallbackAdapter>(timeoutLoader, eventListener, callback);
        // Uses the placement TTL and is started once at the end of load, so it is not restarted
        // for each candidate.
        timeoutLoader.scheduleTimeout(this, AdUtil.getPlacementTtl(configuration), listener, this.logger);

        final String placementId = AdUtil.getPlacementId(configuration);
        final int cacheType = AdUtil.getCacheType(configuration);
        // Built once per load, so each repost of the runnable below advances the same iterator
        // instead of starting over.
        final AdIterator iterator = AdSequences.create(configuration);
        this.logger.debug("loadAd cacheType:" + cacheType + " placementId:" + placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Pair<AdLoader2, Map<String, Object>> candidate = iterator.nextCandidate();
                // A null candidate means the sequence is exhausted; this is the only place here
                // that reports failure to the outer listener, with code 2.
                if (candidate == null) {
                    logger.debug("onFailed fall end cacheType:" + cacheType + " placementId:" + placementId);
                    listener.onLoadFailed(FallbackAdapter.this, 2, "fall end", null);
                    return;
                }
                final AdLoader2 candidateAdLoader = candidate == null ? null : candidate.first;
                Map<String, Object> candidateConfig = candidate == null ? null : candidate.second;
                // A candidate with a missing loader or configuration is skipped by reposting this
                // runnable, which pulls the next one.
                if (candidateAdLoader == null || candidateConfig == null) {
                    AdLoader2.handler.post(this);
                    return;
                }
                logger.debug("load " + candidateAdLoader.getClass().getSimpleName() + " cacheType:" + cacheType + " placementId:" + placementId);
                // retried with the next candidate when this one fails before loading
                final Runnable retry = this;
                candidateAdLoader.load(context, candidateConfig, new LoadListener<AdLoader2>() {
                    boolean done = false;

                    // Each inner event is relayed to the outer listener under the same name;
                    // onRequestSent is dropped.
                    @Override
                    public void onRequestSent(AdLoader2 adLoader2) {
                        onStart(adLoader2);
                    }

                    @Override
                    public void onLoadFailed(AdLoader2 adLoader2, int errorCode, String errorMessage, Object extraMessage) {
                        onFailed(adLoader2, errorCode, errorMessage, extraMessage);
                    }

                    @Override
                    public void onImpression(AdLoader2 adLoader2) {
                        onImpressed(adLoader2);
                    }

                    public void onStart(AdLoader2 adLoader2) {
                    }

                    @Override
                    public void onLoaded(AdLoader2 adLoader2) {
                        // The first candidate to load claims ad, and done stops a loader whose
                        // failure already caused a retry from claiming it later. For example, if A
                        // fails and B then loads, ad becomes B; a late load from A finds done set
                        // and A != B, so nothing is forwarded.
                        if (!done && ad == null) {
                            ad = adLoader2;
                        }
                        done = true;
                        if (ad == adLoader2) {
                            FallbackAdapter.this.logger.debug("onLoaded");
                            listener.onLoaded(FallbackAdapter.this);
                        }
                    }

                    // Bind, show, impression, leave and dismiss are forwarded only for the winning
                    // candidate.
                    @Override
                    public void onBind(AdLoader2 adLoader2) {
                        if (ad == adLoader2) {
                            FallbackAdapter.this.logger.debug("onBind");
                            listener.onBind(FallbackAdapter.this);
                        }
                    }

                    @Override
                    public void onShown(AdLoader2 adLoader2) {
                        if (ad == adLoader2) {
                            FallbackAdapter.this.logger.debug("onShown");
                            listener.onShown(FallbackAdapter.this);
                        }
                    }

                    public void onImpressed(AdLoader2 adLoader2) {
                        if (ad == adLoader2) {
                            FallbackAdapter.this.logger.debug("onImpression");
                            listener.onImpression(FallbackAdapter.this);
                        }
                    }

                    public void onFailed(AdLoader2 adLoader2, int errorCode, String errorMessage, Object extraMessage) {
                        // done limits each candidate to one retry, and a failure after a
                        // successful load starts no new candidate; single failures are never
                        // passed to the outer listener.
                        if (!done) {
                            done = true;
                            AdLoader2.handler.post(retry);
                        }
                    }

                    // Unlike the other events, clicks are forwarded from any candidate without
                    // comparing against ad.
                    @Override
                    public void onClicked(AdLoader2 adLoader2) {
                        FallbackAdapter.this.logger.debug("onClicked");
                        listener.onClicked(FallbackAdapter.this);
                    }

                    @Override
                    public void onLeave(AdLoader2 adLoader2) {
                        if (ad == adLoader2) {
                            FallbackAdapter.this.logger.debug("onLeave");
                            listener.onLeave(FallbackAdapter.this);
                        }
                    }

                    @Override
                    public void onDismissed(AdLoader2 adLoader2) {
                        if (ad == adLoader2) {
                            FallbackAdapter.this.logger.debug("onDismissed");
                            listener.onDismissed(FallbackAdapter.this);
                        }
                    }
                });
            }
        });
        // Reported right after the first attempt is posted, not when a candidate actually sends
        // its request.
        listener.onRequestSent(this);
        timeoutLoader.startTimer();
    }


    /**
     * Returns null until a candidate has loaded; the cast throws if the winning loader is not a
     * Widget.
     */
    public Widget getAdapter() {
        return (Widget) ad;
    }

    @Override
    public void destroy2() {
        // Only the winning candidate is destroyed; before any load this does nothing.
        if (ad != null) {
            ad.destroy2();
        }
    }


}
