package com.lanvebex.expand;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the expand answer of the VPM1 server into an ExpandVpm:
 * <pre>
 * &lt;Expand ier="0" msg="" driver="Classic VPM1"&gt;
 *   &lt;Node uuid="..." type="PART_LIST" name="..." expanded="1" select="0"&gt;
 *     &lt;Value&gt;attribute value&lt;/Value&gt;...  &lt;Node ...&gt;...&lt;/Node&gt;...
 *   &lt;/Node&gt;
 * &lt;/Expand&gt;
 * </pre>
 * A node not expanded has not been read below; a node to select has select="1".
 */
public class ExpandHandler extends DefaultHandler {

    private ExpandVpm _expandVpm;
    private StringBuffer _value = null;   // the text of the value being read

    public void setExpandVpm(ExpandVpm expandVpm) {
        _expandVpm = expandVpm;
    }

    public void startElement(String namespaceURI, String sName, String qName, Attributes attr) throws SAXException {
        if (qName.equals("Expand"))
            _expandVpm.setStatus(Integer.parseInt(attr.getValue("ier")), attr.getValue("msg"), attr.getValue("driver"));
        else if (qName.equals("Node"))
            _expandVpm.startNode(attr.getValue("uuid"), attr.getValue("type"), attr.getValue("name"),
                                 "1".equals(attr.getValue("select")), "1".equals(attr.getValue("expanded")));
        else if (qName.equals("Value"))
            _value = new StringBuffer();
    }

    public void characters(char[] ch, int start, int length) {
        if (_value != null)
            _value.append(ch, start, length);
    }

    public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
        if (qName.equals("Node"))
            _expandVpm.endNode();
        else if (qName.equals("Value")) {
            _expandVpm.addValue(_value.toString());
            _value = null;
        }
    }
}
