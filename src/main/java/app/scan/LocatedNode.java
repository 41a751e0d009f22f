package app.scan;

import org.xml.sax.Locator;

/**
 * A parsed node with the position the parser was at when it read it.
 */
public class LocatedNode {

    /**
     * SAX locators change as parsing moves on; copy values to keep a position.
     */
    public final Locator locator;

    public LocatedNode(Locator locator) {
        this.locator = locator;
    }
}
