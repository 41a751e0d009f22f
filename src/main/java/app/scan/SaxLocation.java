/*
 * Records where an XML element appeared during SAX parsing: its public and system ids, its name
 * and its position.
 */
package app.scan;

import org.xml.sax.Locator;
import org.xml.sax.helpers.LocatorImpl;

public class SaxLocation {

    public final String publicId;
    public final String systemId;
    public final String elementName;
    public final Locator locator;

    SaxLocation(String publicId, String systemId, String elementName, Locator locator) {
        this.publicId = publicId;
        this.systemId = systemId;
        this.elementName = elementName;
        // LocatorImpl copies the ids, line and column, so the saved position stays fixed while the
        // parser moves on.
        this.locator = new LocatorImpl(locator);
    }

    public Locator getLocator() {
        return locator;
    }

    public String getElementName() {
        return elementName;
    }
}
