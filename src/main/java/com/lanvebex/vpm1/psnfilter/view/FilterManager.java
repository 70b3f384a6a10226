/*
 * Abstract base for collapsible filter panes that store their settings and definitions in XML DOM
 * elements and track which part a filter opens. setPartToOpen records the part and its tree root
 * for subclasses, and getClipboardParts reads the shared clipboard. The other hooks do nothing or
 * accept input by default.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;

import java.text.ParseException;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class FilterManager extends CollapsiblePane
{
  public FilterManager(JPanel p_parentPane,
		       JToggleButton p_paneToggle,
		       JPanel p_collapsiblePane,
		       boolean p_expanded)
  {
    super(p_parentPane, p_paneToggle, p_collapsiblePane, p_expanded);
  }

  public abstract void encodeSettings(Document p_document, Element p_elem);
  public abstract void decodeSettings(Element p_settings) throws ParseException;
  public abstract void decodeDefinition(Element p_elem, NLSMapper p_l10nMapper) throws ParseException;

  public void activated() throws ParseException
  {
  }

  public void setPartToOpen(PELeaf p_part, boolean p_createForOpen) throws ParseException
  {
    // The part is stored before its root is looked up, so _rootPart always follows the last part
    // passed in.
    _partToOpen = p_part;
    _rootPart = vpmTreeServices.getRootNode(_partToOpen);
  }

  public void clear()
  {
  }

  /**
   * By default any input is accepted and nothing is added to p_errors.
   */
  public boolean checkInput(StringBuilder p_errors)
  {
    return true;
  }

  protected PELeaf[] getClipboardParts()
  {
      PELeaf[] parts = _clipboard.getLastSelection();

      // Returns null for a null or empty selection, or when the first entry's type name is not
      // "PART_LIST"; only that first entry is checked.
      return ((parts != null) && (parts.length > 0) && (parts[0].getType().getName().compareTo("PART_LIST") == 0)) ? parts : null;
  }

  /**
   * Fetched from the global directory when each instance is created.
   */
  protected DataClipboardManager _clipboard = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
  protected PELeaf _rootPart = null;
  protected PELeaf _partToOpen = null;	// Part opened by the filter
}
