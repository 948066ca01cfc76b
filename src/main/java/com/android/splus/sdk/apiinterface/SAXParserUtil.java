/*
 * Streams an XML file through a SAX handler and collects each direct child of the root as one
 * Properties entry.
 */
package com.android.splus.sdk.apiinterface;

import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a config file of one element per key under the root into Properties (element name to trimmed text).
 */
public class SAXParserUtil {

    public Properties pareSAXXml(InputStream in) {
        final Properties props = new Properties();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                // The root counts as depth 1, so only its direct children at depth 2 are stored;
                // deeper elements add nothing.
                private int depth = 0;
                private final StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    depth++;
                    // Text is reset at every start tag, so an element's value is only the text
                    // after its last child's start. Example: <base_url> x </base_url> gives
                    // base_url=x.
                    text.setLength(0);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if (depth == 2) {
                        // A repeated key keeps the later value.
                        props.setProperty(qName, text.toString().trim());
                    }
                    depth--;
                }
            });
        } catch (Exception e) {
            // On a parse error, the entries read so far are still returned.
            SDKLog.d("SAXParserUtil", "pareSAXXml error: " + e);
        }
        return props;
    }
}
