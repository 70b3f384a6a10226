package com.lanvebex.vpm1.psnfilter.view;

import org.w3c.dom.Element;

/**
 * Base of the items shown in the dialog: their identifier in XML.
 */
public abstract class BaseItem {

    public void encodeID (Element element, String id) {
        element.setAttribute(ID_TAG, id);
    } // encodeID()

    protected static String decodeID (Element element) {
        return element.getAttribute(ID_TAG);
    } // decodeID()

    protected static final String ID_TAG = "id";

} // class BaseItem
