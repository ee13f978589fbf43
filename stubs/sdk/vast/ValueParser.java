/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as
 * vast.ValueParser): reads the <Value type="..."> children of a voice response or dialog transition.
 *   link, phone, phone+text, audio: the text;  media: the id of a MediaFile;
 *   tracking_events: <Tracking event="name">url</Tracking> children;
 *   calendar: attributes title, description, location, begin and end (ISO-8601 date-times);
 *   any other type (repeat ...): the type alone.
 */
package vast;

import com.instreamatic.vast.model.VASTTrackingEvent;
import com.instreamatic.vast.model.VASTValues;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import xml.NodeListIterable;

public final class ValueParser {
    private ValueParser() {
    }

    public static List<VASTValues.Value> parseValues(XPath xpath, Node parent) throws XPathExpressionException {
        List<VASTValues.Value> values = new ArrayList<>();
        NodeList nodes = (NodeList) xpath.evaluate("Value", parent, XPathConstants.NODESET);
        for (Node node : new NodeListIterable(nodes)) {
            String type = attribute(node, "type");
            if (type == null) {
                continue;
            }
            String text = node.getTextContent().trim();
            switch (type) {
                case "link":
                case "phone":
                case "phone+text":
                case "audio":
                    values.add(new VASTValues.TextValue(type, text));
                    break;
                case "media":
                    values.add(new VASTValues.MediaValue(type, text));
                    break;
                case "tracking_events": {
                    List<VASTTrackingEvent> events = new ArrayList<>();
                    NodeList tracking = (NodeList) xpath.evaluate("Tracking", node, XPathConstants.NODESET);
                    for (Node event : new NodeListIterable(tracking)) {
                        events.add(new VASTTrackingEvent(attribute(event, "event"), event.getTextContent().trim()));
                    }
                    values.add(new VASTValues.TrackingValue(type, events));
                    break;
                }
                case "calendar":
                    values.add(new VASTValues.CalendarValue(type, new VASTValues.CalendarEvent(
                            attribute(node, "title"), attribute(node, "description"), attribute(node, "location"),
                            time(attribute(node, "begin")), time(attribute(node, "end")))));
                    break;
                default:
                    values.add(new VASTValues.Value(type));
                    break;
            }
        }
        return values;
    }

    private static long time(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(value).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad calendar time: " + value, e);
        }
    }

    private static String attribute(Node node, String name) {
        Node attribute = node.getAttributes().getNamedItem(name);
        return attribute != null ? attribute.getNodeValue() : null;
    }
}
