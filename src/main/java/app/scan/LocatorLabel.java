/*
 * ValueHolder for a LocatedNode whose value is a label naming the node class and its source
 * position, taken from the SAX locator.
 */
package app.scan;

import org.xml.sax.Locator;

class LocatorLabel extends ValueHolder
{

    LocatorLabel(ValueSource source, LocatedNode node)
    {
        super(source, node);
    }

    @Override
    protected Object getValue()
    {
        LocatedNode node = (LocatedNode)super.getValue();
        Locator locator = node.locator;
        if(locator != null)
            return (new StringBuilder()).append(LocatedNode.class.getName()).append("@").append(locator.getLineNumber()).append(":").append(locator.getColumnNumber()).toString();
        else
            return (new StringBuilder()).append(LocatedNode.class.getName()).append("@NA:NA").toString();
    }
}
