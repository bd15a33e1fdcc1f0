package com.belletra.f3d.resource;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A parsed XML document (DOM). The whole stream is read and closed by the constructor; malformed
 * XML throws a RuntimeException.
 */
public class XmlParser {
    private final Document mDocument;

    public XmlParser(InputStream in) {
        try {
            mDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new RuntimeException("cannot parse xml", e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // the document is already read
            }
        }
    }

    /** All elements with this tag name, in document order. */
    public NodeList getNodes(String tagName) {
        return mDocument.getElementsByTagName(tagName);
    }

    /**
     * The value of attribute name. A missing attribute throws a RuntimeException when required,
     * and gives null otherwise.
     */
    public String getAttributeValue(NamedNodeMap attributes, String name, boolean required) {
        Node node = attributes.getNamedItem(name);
        if (node == null) {
            if (required) {
                throw new RuntimeException("missing xml attribute: " + name);
            }
            return null;
        }
        return node.getNodeValue();
    }
}
