/*
 * Loads a name-to-text mapping from an XML asset and uses it both for lookups and as a list of
 * dependent resources. The path constructor creates the map and parses the file with AliasHandler,
 * giving the parser this object. getChildren hands every stored value to ResourceManager, which
 * loads the qualified ones.
 */
package com.core.resource;

import com.d.ImmutableList;
import com.d.MutableList;
import com.d.Text;
import com.d.XmlLoader;
import com.core.xml.AliasHandler;
import com.core.xml.XmlParser;

import java.util.HashMap;
import java.util.Set;

public class AliasResource extends Resource
{
    private HashMap properties;

    public String name;
    public String style;

    public void setAttribute(String tag, String value)
    {
        if (tag.equalsIgnoreCase("_name"))
            name = value;
        else if (tag.equalsIgnoreCase("_style"))
            style = value;
    }

    public AliasResource(String path)
    {
        this();

        properties = new HashMap();
        AliasHandler handler = new AliasHandler();
        
        XmlParser loader = new XmlParser(handler);
        loader.parse(new XmlLoader(path), this);
    }

    public AliasResource()
    {
    }
    
    public void putProperty(String key, String value)
    {
        // Needs the map created by the path constructor; the default constructor leaves it null.
        properties.put(key, new Text(value));
    }

    public Text getProperty(Text key)
    {
        Text r = key;

        // With no map, or no entry for the key's string, the key itself is returned, so an
        // unmapped name passes through unchanged.
        if (properties != null)
        {
            r = (Text)properties.get(key.getValue());
            if (r == null)
                r = key;
        }

        return r;
    }

    @Override
    public ImmutableList getChildren()
    {
        MutableList children = null;
        
        if (properties != null)
        {
            children = new MutableList();
            Set keys = properties.keySet();

            for (Object key : keys)
            {
                Text t = (Text)properties.get(key);

                if (t != null)
                    children.appendItem(t);
            }
        }

        return children;
    }
}
