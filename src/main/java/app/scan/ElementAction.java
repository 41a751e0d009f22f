package app.scan;

import org.xml.sax.Attributes;

/**
 * What the parser does at the start and end of an element.
 */
public abstract class ElementAction {

    /**
     * Set by setContext(). addError() drops messages while it is null, even though start and end
     * receive a context of their own.
     */
    protected ParserContext context;

    public void setContext(ParserContext context) {
        this.context = context;
    }

    public abstract void startElement(ParserContext ctx, String name, Attributes attributes);

    public abstract void endElement(ParserContext ctx, String name);

    protected void addError(String message) {
        if (context != null) {
            context.addError(message);
        }
    }
}
