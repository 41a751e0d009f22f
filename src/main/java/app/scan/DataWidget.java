/*
 * Abstract widget base exposing its protected ClientInfo field through getData.
 */
package app.scan;

public abstract class DataWidget implements Widget<DataWidget> {

    protected ClientInfo data;

    @Override
    public ClientInfo getData() {
        return data;
    }
}
