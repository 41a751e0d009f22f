/*
 * Forwards each ad loader callback to an AdManager2.EventListener as one named event. Each
 * callback builds an event key with AdUtil.buildCacheKey from the fixed eventName, the loader and
 * one AdEventKeys constant. It then merges baseParams with extraParams() through mergeParams and
 * passes the result to send. Subclasses can override extraParams to add parameters or send to
 * change delivery.
 */
package app.scan;

import java.util.HashMap;
import java.util.Map;

public class AdEventReporter<T extends AdLoader2> implements AdEventListener<T>{
    final AdManager2.EventListener sender;
    final String eventName;
    final Map<String, Object> baseParams;

    public AdEventReporter(AdManager2.EventListener sender, String eventName, Map<String, Object> baseParams) {
        // Both sender and eventName are required because every callback uses them. baseParams may
        // be null, and it is kept by reference, not copied.
        if(sender != null && eventName != null) {
            this.sender = sender;
            this.eventName = eventName;
            this.baseParams = baseParams;
        } else {
            throw new IllegalArgumentException("can not be null!");
        }
    }

    public void onLoaded(T loader) {
        // When baseParams and extraParams() are both null, mergeParams returns null and the event
        // is sent with no parameter map.
        this.send(AdUtil.buildCacheKey(this.eventName, loader, AdEventKeys.keyLoadStart), mergeParams(this.baseParams, this.extraParams()));
    }

    public void onRequestSent(T loader) {
        this.send(AdUtil.buildCacheKey(this.eventName, loader, AdEventKeys.keyLoadFinish), mergeParams(this.baseParams, this.extraParams()));
    }

    public void onLoadFailed(T loader, int code, String msg, Object asset) {
        // This copy keeps code, msg and err out of the shared baseParams. A null baseParams
        // gives an empty copy, as it does in the other callbacks.
        Map params = this.baseParams != null ? new HashMap(this.baseParams) : new HashMap();
        params.put("code", code);
        params.put("msg", msg);
        // Entries from extraParams() are merged last, so a subclass that returns code, msg or err
        // replaces these values.
        params.put("err", asset != null ? asset.toString() : null);
        this.send(AdUtil.buildCacheKey(this.eventName, loader, AdEventKeys.keyLoadFailed), mergeParams(params, this.extraParams()));
    }

    public void onBind(T loader) {
        this.send(AdUtil.buildCacheKey(this.eventName, loader, AdEventKeys.keyClick), mergeParams(this.baseParams, this.extraParams()));
    }

    public void onShown(T loader) {
        this.send(AdUtil.buildCacheKey(this.eventName, loader, AdEventKeys.keyShow), mergeParams(this.baseParams, this.extraParams()));
    }

    public void onImpression(T loader) {
        this.send(AdUtil.buildCacheKey(this.eventName, loader, AdEventKeys.keyClose), mergeParams(this.baseParams, this.extraParams()));
    }

    public void onDismissed(T loader) {
        this.send(AdUtil.buildCacheKey(this.eventName, loader, AdEventKeys.keyExpose), mergeParams(this.baseParams, this.extraParams()));
    }

    public void onClicked(T loader) {
        this.send(AdUtil.buildCacheKey(this.eventName, loader, AdEventKeys.keyImpression), mergeParams(this.baseParams, this.extraParams()));
    }

    public void onLeave(T loader) {
        this.send(AdUtil.buildCacheKey(this.eventName, loader, AdEventKeys.keyReward), mergeParams(this.baseParams, this.extraParams()));
    }

    // Hook for additional event parameters; none by default
    public Map<String, Object> extraParams() {
        return null;
    }

    public void send(String key, Map<String, Object> params) {
        this.sender.onEvent(key, params);
    }

    /**
     * Returns null only when both arguments are null; otherwise it builds a new HashMap in which
     * extra wins on duplicate keys. For example, params {code=1, a=2} and extra {code=9} give
     * {code=9, a=2}. Neither input map is changed.
     */
    public static Map<String, Object> mergeParams(Map<String, Object> params, Map<String, Object> extra) {
        if(params == null && extra == null) {
            return null;
        } else {
            Map ret = new HashMap();
            if(params != null) {
                ret.putAll(params);
            }

            if(extra != null) {
                ret.putAll(extra);
            }

            return ret;
        }
    }

}
