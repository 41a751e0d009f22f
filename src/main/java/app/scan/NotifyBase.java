/*
 * Abstract base holding the public NotifyConfig that its subclasses use.
 */
package app.scan;

import com.mob.expedite.push.model.config.NotifyConfig;

public abstract class NotifyBase {

    public NotifyConfig config;
}
