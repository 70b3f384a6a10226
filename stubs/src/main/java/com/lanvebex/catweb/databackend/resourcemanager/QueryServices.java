// Stand-in for the CATweb portal's reader of a query answer: <Lines><Title>..</Title>..<Line><Value>..</Value>..</Line>..</Lines>.
package com.lanvebex.catweb.databackend.resourcemanager;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class QueryServices
{
   /** "_title": the column names; "_result": one Vector of values per line */
   public Hashtable parseXml(String xml)
   {
      Vector titles = new Vector();
      Vector result = new Vector();
      try {
         Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                              .parse(new InputSource(new StringReader(xml))).getDocumentElement();
         NodeList t = root.getElementsByTagName("Title");
         for (int i = 0; i < t.getLength(); i++)
            titles.addElement(t.item(i).getTextContent());
         NodeList lines = root.getElementsByTagName("Line");
         for (int i = 0; i < lines.getLength(); i++) {
            NodeList v = ((Element)lines.item(i)).getElementsByTagName("Value");
            Vector values = new Vector();
            for (int j = 0; j < v.getLength(); j++)
               values.addElement(v.item(j).getTextContent());
            result.addElement(values);
         }
      } catch (Exception e) {
         throw new IllegalArgumentException("Query answer: " + xml, e);
      }
      Hashtable table = new Hashtable();
      table.put("_title", titles);
      table.put("_result", result);
      return table;
   }
}
