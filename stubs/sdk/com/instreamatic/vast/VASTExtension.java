/*
 * Stand-in for the Instreamatic Adman SDK's VAST model (com.instreamatic.vast, not served here): an
 * <Extension> of an inline ad. a is its type, b its text (trimmed), c the element itself, for the
 * extensions that hold markup (responses, dialog).
 */
package com.instreamatic.vast;

import org.w3c.dom.Node;

public class VASTExtension {
    public final String a;
    public final String b;
    public final Node c;

    public VASTExtension(String type, String text, Node node) {
        this.a = type;
        this.b = text;
        this.c = node;
    }
}
