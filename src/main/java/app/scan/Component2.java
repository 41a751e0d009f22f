/*
 * Abstract widget base exposing its protected ClientInfo field through getData.
 */
package app.scan;

public abstract class Component2 implements Widget<Component2> {

    protected ClientInfo data;

    @Override
    public ClientInfo getData() {
        return data;
    }
}
