/*
 * Abstract widget base that adds execute; getData returns the protected ClientInfo field.
 */
package app.scan;

public abstract class ActionWidget implements Widget<ActionWidget> {

    protected ClientInfo data;

    public abstract void execute();

    @Override
    public ClientInfo getData() {
        return data;
    }
}
