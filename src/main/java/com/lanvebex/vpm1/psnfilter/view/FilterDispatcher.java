/*
 * Relays each step of the filter dialog (definition, defaults, settings, part to open, activation,
 * input checks) to every pane manager in array order, and joins their settings into one XML
 * document. Settings and defaults are parsed into a DOM root that is handed whole to each manager,
 * which picks out its own element. getSettings builds a FilterSettings root, lets each manager
 * append its own child, then serializes the result with indentation. The invalid-XML message
 * prefix is static and comes from localize, so one call serves every dispatcher.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.ServerFile;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.ParseException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Dispatches the filter definition, the settings and the dialog events to the managers of the filter panes, in
 * their order, and gathers their settings into one XML document.
 */
public class FilterDispatcher {

  //
  // Constants
  //
  protected static final String XML_TAG = "FilterSettings";
  /**
   * Static and shared by all dispatchers; it is set by localize and placed before the parser's
   * message when parse throws a ParseException.
   */
  protected static String m_invalidXML;

  //
  // Attributes
  //
  protected BasicMgr[] _managers;

  //
  // Ctor
  //
  public FilterDispatcher(BasicMgr[] managers) {
    // The array reference is kept as given, and its order is the order in which every call below
    // reaches the managers.
    _managers = managers;
  }

  //
  // True if the settings of one of the panes are modified
  //
  public boolean isModified() {
    // Stops at the first modified manager, so the later managers are not asked.
    for (int i = 0; i < _managers.length; i++)
      if (_managers[i].isModified())
        return true;
    return false;
  }

  //
  // Settings
  //
  public void setSettings(String settings) throws ParseException, IOException {
    // The string is encoded as UTF-8 bytes and parsed; malformed XML reaches the caller as a
    // ParseException from parse.
    decodeSettings(parse(new ByteArrayInputStream(settings.getBytes("UTF-8"))));
  }

  /**
   * Every manager receives the same whole root and looks up its own element under it.
   */
  protected void decodeSettings(Element settingsRoot) throws ParseException {
    for (int i = 0; i < _managers.length; i++)
      _managers[i].decodeSettings(settingsRoot);
  }

  public String getSettings() {
    try {
      Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element settingsRoot = d.createElement(XML_TAG);
      d.appendChild(settingsRoot);
      // A manager may append nothing; a disabled QueryMgr, for example, returns without writing,
      // so its element is absent.
      for (int i = 0; i < _managers.length; i++)
        _managers[i].encodeSettings(d, settingsRoot);

      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      StringWriter w = new StringWriter();
      t.transform(new DOMSource(d), new StreamResult(w));
      return w.toString();
    } catch (ParserConfigurationException e) {
      // Parser and transformer configuration failures are wrapped unchecked, so getSettings
      // declares no checked exceptions.
      throw new IllegalStateException(e);
    } catch (TransformerException e) {
      throw new IllegalStateException(e);
    }
  }

  // the defaults are settings
  public String getDefaults() {
    // Defaults are written in exactly the settings format, so setDefaults can decode them through
    // the same path.
    return getSettings();
  }

  public void setDefaults(ServerFile defaults) throws Exception {
    // When nothing can be read without blocking, decoding is skipped and the panes keep their
    // current state instead of failing on an empty document.
    if (defaults.stream.available() > 0)
      decodeSettings(parse(defaults.stream));
  }

  //
  // Definition
  //
  public void setDefinition(ServerFile definition, NLSMapper l) throws Exception {
    // The definition is parsed once, and each manager decodes it with the same NLS mapper.
    Element definitionRoot = parse(definition.stream);
    for (int i = 0; i < _managers.length; i++)
      _managers[i].decodeDefinition(definitionRoot, l);
  }

  //
  // Actions on dialog opening
  //
  public void setPartToOpen(BasicMgr.PartInfo pi) throws ParseException {
    for (int i = 0; i < _managers.length; i++)
      _managers[i].setPartToOpen(pi);
  }

  public void activated() throws ParseException {
    for (int i = 0; i < _managers.length; i++)
      _managers[i].activated();
  }

  //
  // Checks of all panes: their messages go to sb
  //
  public boolean checkInput(StringBuilder sb) {
    // No early exit: every manager's checkInput runs, so sb collects the messages of all failing
    // panes.
    boolean ok = true;
    for (int i = 0; i < _managers.length; i++)
      if (!_managers[i].checkInput(sb))
        ok = false;
    return ok;
  }

  protected Element parse(InputStream in) throws ParseException, IOException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Do not resolve external entities nor load external DTDs of the settings, defaults and definitions
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return factory.newDocumentBuilder().parse(in).getDocumentElement();
    } catch (SAXException e) {
      // SAX position information is not carried over; the error offset is always 0.
      throw new ParseException(m_invalidXML + e.getMessage(), 0);
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  //
  // NLS
  //
  public static void localize(NLSMapper l) {
    m_invalidXML = l.getMessageStr("m_invalidXML");
  }
}
