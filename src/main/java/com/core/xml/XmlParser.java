/*
 * Pairs one handler with a parse call. parse points the handler's target at the resource, opens
 * the asset through the loader, runs a new SAX parser over it and always closes the stream. It
 * returns true only when the whole document parsed.
 */
package com.core.xml;

import com.d.XmlLoader;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs a handler over an XML asset, filling the target resource. A missing or malformed asset
 * leaves the target with what was read before the fault; nothing is thrown.
 */
public class XmlParser
{
    /**
     * Base of the handlers: target is the resource being filled.
     */
    public static abstract class Handler extends DefaultHandler
    {
        protected Object target;
    }

    private final Handler handler;

    public XmlParser(Handler handler)
    {
        this.handler = handler;
    }

    public boolean parse(XmlLoader loader, Object target)
    {
        // Set before opening, so even a failed open leaves the handler aimed at this target. Other
        // handler state, such as FsmHandler's current state, carries across calls.
        handler.target = target;
        InputStream s = loader.open();

        if (s == null)
            return false;

        try
        {
            SAXParserFactory.newInstance().newSAXParser().parse(s, handler);
            return true;
        }
        catch (Exception e)
        {
            // Any parser or handler exception ends the parse here. Elements handled before it stay
            // in the target.
            return false;
        }
        finally
        {
            try
            {
                // Close errors are swallowed so they never change the result.
                s.close();
            }
            catch (Exception e)
            {
            }
        }
    }
}
