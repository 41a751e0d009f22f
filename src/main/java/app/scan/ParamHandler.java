/*
 * Handles a param element during XML parsing by setting a named property on the parser context's
 * current object. startElement reads the name and value attributes, and if either is missing it
 * records an error and stops. Otherwise it trims the value, runs both strings through the
 * context's substitution and applies them with a ParamSetter; endElement does nothing.
 */
package app.scan;

import org.xml.sax.Attributes;

/***
 *
 * 设置已经创建好的对象属性
 */
public class ParamHandler extends ElementAction {
    static String MISSING_NAME_ERROR = "No name attribute in <param> element";
    static String MISSING_VALUE_ERROR = "No value attribute in <param> element";

    boolean hasError = false;

    @Override
    public void endElement(ParserContext ctx, String str) {

    }

    @Override
    public void startElement(ParserContext ctx, String name, Attributes attributes) {

        String nameStr = attributes.getValue("name");
        String valueStr = attributes.getValue("value");

        // Handle missing parameter name
        if(nameStr == null) {
            hasError = true;
            addError(MISSING_NAME_ERROR);
            return;
        }

        // Handle missing parameter value
        if(valueStr == null) {
            hasError = true;
            addError(MISSING_VALUE_ERROR);
            return;
        }

        // Only the value is trimmed, and before substitution, so whitespace introduced by
        // substitution is kept.
        String finalValue = valueStr.trim();

        Object o = ctx.currentObject();
        ParamSetter ps = new ParamSetter(o);
        ps.setContext(context);

        finalValue = ctx.substitute(finalValue);
        String finalName = ctx.substitute(nameStr);
        ps.setProperty(finalName, finalValue);
    }


}
