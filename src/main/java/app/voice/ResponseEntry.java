/*
 * Wraps one VASTValues object and builds a list of them from a VAST extension's XML.
 * parseResponses evaluates "Responses/Response" against the extension node e.c and turns each
 * element's attributes and child values into an entry, in document order.
 */
package app.voice;

import com.instreamatic.vast.VASTExtension;
import com.instreamatic.vast.model.VASTValues;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vast.ValueParser;
import xml.NodeListIterable;

public class ResponseEntry {

    VASTValues values;

    public ResponseEntry(VASTValues values) {
        this.values = values;
    }

    public ResponseEntry(String action, String sender, VASTValues.Value[] value, int priority) {
        this(new VASTValues(action, sender, value, priority));
    }

    public static List<ResponseEntry> parseResponses(VASTExtension e) throws XPathExpressionException {
        // A null extension yields null rather than an empty list.
        if(e == null) return null;

        XPath xpath = XPathFactory.newInstance().newXPath();
        NodeList responseNodes = (NodeList) xpath.evaluate("Responses/Response", e.c, XPathConstants.NODESET);

        List<ResponseEntry> responses = new ArrayList<ResponseEntry>();

        for (Node responseNode : new NodeListIterable(responseNodes)) {
            final ResponseEntry response;

            // The action and type attributes must be present, since getNamedItem returns null for
            // a missing one.
            String action = responseNode.getAttributes().getNamedItem("action").getNodeValue();
            String sender = responseNode.getAttributes().getNamedItem("type").getNodeValue();
            Node priorityNode = responseNode.getAttributes().getNamedItem("priority");
            String priorityStr = priorityNode != null ? priorityNode.getNodeValue() : null;
            // priority is optional and defaults to 0; a non-numeric value makes Integer.parseInt
            // throw NumberFormatException.
            int priority = priorityStr != null ? Integer.parseInt(priorityStr) : 0;

            // The same XPath object is reused to read the child values.
            List<VASTValues.Value> values = ValueParser.parseValues(xpath, responseNode);

            response = new ResponseEntry(
                    action, sender,
                    values.toArray(new VASTValues.Value[values.size()]),
                    priority
            );
            responses.add(response);
        }

        return responses;
    }
}
