/*
 * Stand-in for the Instreamatic Adman SDK's VAST parser (not served here): reads a VAST document with
 * the JDK's DOM and XPath into the inline ads of com.instreamatic.vast.model. It reads the parts of VAST
 * that the code uses: InLine ads with a linear creative (Duration, skipoffset, MediaFiles,
 * TrackingEvents, VideoClicks), Impression, companion banners (StaticResource and their tracking) and
 * Extensions; a voice dialog is an Extension of type "dialog":
 *   <Dialog start="id"><Step id="id" endpoint="url" continue="true|false"><Tracking>url</Tracking>
 *   <Transition action="answer" next="id"><Value type="...">...</Value></Transition></Step></Dialog>
 * and the values of responses and transitions are read by vast.ValueParser.
 */
package com.instreamatic.vast;

import com.instreamatic.vast.model.VASTDialog;
import com.instreamatic.vast.model.VASTDialogStep;
import com.instreamatic.vast.model.VASTDialogTransition;
import com.instreamatic.vast.model.VASTFile;
import com.instreamatic.vast.model.VASTInline;
import com.instreamatic.vast.model.VASTMedia;
import com.instreamatic.vast.model.VASTTrackingEvent;
import com.instreamatic.vast.model.VASTValues;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import vast.ValueParser;
import xml.NodeListIterable;

public final class VASTParser {
    private final XPath xpath = XPathFactory.newInstance().newXPath();

    /** The inline ads of the document, in order (an empty list for a document without ads). */
    public List<VASTInline> parse(String xml) throws VASTException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            List<VASTInline> ads = new ArrayList<>();
            for (Node ad : nodes("/VAST/Ad[InLine]", document)) {
                ads.add(parseInline((Element) ad));
            }
            return ads;
        } catch (Exception e) {
            throw new VASTException("Failed to parse VAST", e);
        }
    }

    private VASTInline parseInline(Element ad) throws XPathExpressionException {
        Node inline = node("InLine", ad);
        Node linear = node("Creatives/Creative/Linear", inline);

        List<VASTMedia> media = new ArrayList<>();
        List<VASTTrackingEvent> tracking = new ArrayList<>();
        List<String> clickTracking = new ArrayList<>();
        int duration = 0;
        int skipOffset = -1;
        String clickThrough = null;
        if (linear != null) {
            duration = parseTime(text("Duration", linear), 0);
            String offset = attribute(linear, "skipoffset");
            if (offset != null) {
                skipOffset = parseTime(offset, duration);
            }
            for (Node file : nodes("MediaFiles/MediaFile", linear)) {
                media.add(new VASTMedia(attribute(file, "id"), file.getTextContent().trim(),
                        attribute(file, "type"), intAttribute(file, "width"), intAttribute(file, "height"),
                        intAttribute(file, "bitrate")));
            }
            tracking.addAll(trackingEvents("TrackingEvents/Tracking", linear));
            clickThrough = text("VideoClicks/ClickThrough", linear);
            for (Node click : nodes("VideoClicks/ClickTracking", linear)) {
                clickTracking.add(click.getTextContent().trim());
            }
        }

        List<String> impressions = new ArrayList<>();
        for (Node impression : nodes("Impression", inline)) {
            impressions.add(impression.getTextContent().trim());
        }

        List<VASTFile> companions = new ArrayList<>();
        List<VASTTrackingEvent> companionTracking = new ArrayList<>();
        for (Node companion : nodes("Creatives/Creative/CompanionAds/Companion", inline)) {
            Node resource = node("StaticResource", companion);
            if (resource != null) {
                companions.add(new VASTFile(resource.getTextContent().trim(), attribute(resource, "creativeType"),
                        intAttribute(companion, "width"), intAttribute(companion, "height")));
            }
            companionTracking.addAll(trackingEvents("TrackingEvents/Tracking", companion));
        }

        Map<String, VASTExtension> extensions = new LinkedHashMap<>();
        VASTDialog dialog = null;
        for (Node extension : nodes("Extensions/Extension", inline)) {
            String type = attribute(extension, "type");
            if (type == null) {
                continue;
            }
            extensions.put(type, new VASTExtension(type, extension.getTextContent().trim(), extension));
            if (type.equals("dialog")) {
                dialog = parseDialog(node("Dialog", extension));
            }
        }

        return new VASTInline(attribute(ad, "id"), text("AdTitle", inline), duration, skipOffset, media,
                impressions, tracking, companionTracking, clickThrough, clickTracking, companions, extensions,
                dialog);
    }

    private VASTDialog parseDialog(Node dialog) throws XPathExpressionException {
        if (dialog == null) {
            return null;
        }
        List<VASTDialogStep> steps = new ArrayList<>();
        for (Node step : nodes("Step", dialog)) {
            List<VASTDialogTransition> transitions = new ArrayList<>();
            for (Node transition : nodes("Transition", step)) {
                String action = attribute(transition, "action");
                List<VASTValues.Value> values = ValueParser.parseValues(xpath, transition);
                transitions.add(new VASTDialogTransition(action, attribute(transition, "next"),
                        new VASTValues(action, attribute(transition, "type"),
                                values.toArray(new VASTValues.Value[0]), 0)));
            }
            List<String> trackingUrls = new ArrayList<>();
            for (Node url : nodes("Tracking", step)) {
                trackingUrls.add(url.getTextContent().trim());
            }
            steps.add(new VASTDialogStep(attribute(step, "id"), attribute(step, "endpoint"),
                    "true".equals(attribute(step, "continue")), transitions, trackingUrls));
        }
        return new VASTDialog(attribute(dialog, "start"), steps);
    }

    private List<VASTTrackingEvent> trackingEvents(String path, Node parent) throws XPathExpressionException {
        List<VASTTrackingEvent> events = new ArrayList<>();
        for (Node tracking : nodes(path, parent)) {
            events.add(new VASTTrackingEvent(attribute(tracking, "event"), tracking.getTextContent().trim()));
        }
        return events;
    }

    /** "HH:MM:SS" or "HH:MM:SS.mmm" in milliseconds; "N%" as a share of the duration. */
    static int parseTime(String time, int duration) {
        if (time == null || time.trim().isEmpty()) {
            return 0;
        }
        String value = time.trim();
        if (value.endsWith("%")) {
            return (int) (duration * Double.parseDouble(value.substring(0, value.length() - 1)) / 100);
        }
        String[] parts = value.split(":");
        double seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return (int) Math.round(seconds * 1000);
    }

    private Iterable<Node> nodes(String path, Object context) throws XPathExpressionException {
        return new NodeListIterable((NodeList) xpath.evaluate(path, context, XPathConstants.NODESET));
    }

    private Node node(String path, Object context) throws XPathExpressionException {
        return (Node) xpath.evaluate(path, context, XPathConstants.NODE);
    }

    private String text(String path, Node context) throws XPathExpressionException {
        Node node = node(path, context);
        return node != null ? node.getTextContent().trim() : null;
    }

    private static String attribute(Node node, String name) {
        Node attribute = node.getAttributes() != null ? node.getAttributes().getNamedItem(name) : null;
        return attribute != null ? attribute.getNodeValue() : null;
    }

    private static int intAttribute(Node node, String name) {
        String value = attribute(node, name);
        return value != null && !value.isEmpty() ? Integer.parseInt(value.trim()) : 0;
    }

    public static class VASTException extends Exception {
        public VASTException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
