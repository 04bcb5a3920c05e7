/*
 * SAX handler that fills the AliasResource set as target. Each property element adds one key/value
 * pair. Every other element, the alias root included, passes each of its attributes on by
 * qualified name.
 */
package com.core.xml;

import com.core.resource.AliasResource;

import org.xml.sax.Attributes;

/**
 * Reads &lt;alias _name="..." _style="..."&gt; with &lt;property key="..." value="..."/&gt;
 * children. Attributes of other elements go to AliasResource.setAttribute as they are named.
 */
public class AliasHandler extends XmlParser.Handler
{
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        AliasResource alias = (AliasResource)target;

        // A property missing its key or value passes null for it, since SAX getValue returns null
        // for an absent attribute.
        if (qName.equalsIgnoreCase("property"))
            alias.putProperty(attributes.getValue("key"), attributes.getValue("value"));
        else
        {
            for (int i = 0; i < attributes.getLength(); i++)
                alias.setAttribute(attributes.getQName(i), attributes.getValue(i));
        }
    }
}
