/*
 * Abstract base for one collapsible section of the filter dialog. The constructor binds the title
 * pane's state label and the shared clipboard manager, and starts the section unmodified.
 * Subclasses supply the XML encoding and decoding of settings and definitions. They may override
 * the activation, clearing and input-check hooks, whose defaults do nothing or accept the input.
 * setPartToOpen records the part and its tree root for subclasses to use, and getClipboardParts
 * returns the last clipboard selection when it is a part list.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.vpm1.psnfilter.VPMFilter;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.view.form.TitlePane;

import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class BasicMgr extends CollapsiblePane {

  //
  // Attributes
  //
  protected PELeaf _rootPart;
  protected PELeaf _partToOpen;
  protected DataClipboardManager _clipboard;

  //
  // GUI
  //
  protected JLabel _modifiedLabel;
  protected boolean _modified;

  //
  // Ctor
  //
  public BasicMgr(JPanel containerPane, //
      TitlePane titlePane, //
      JPanel contentPane, //
      boolean collapsed, boolean resizeable) {

    super(containerPane, titlePane, contentPane, collapsed, resizeable);

    // This label must be assigned before the setModified call below, which writes to it.
    _modifiedLabel = titlePane._state;
    _clipboard = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");

    _partToOpen = _rootPart = null;
    setModified(false);
  }

  //
  // Part to open and its configuration state
  //
  public static class PartInfo {
    public PELeaf part;
    public boolean isConfigurable;
    public VPMFilter[] activeFilters;
    public PartInfo(PELeaf part, boolean isConfigurable, VPMFilter[] activeFilters) {
      this.part = part;
      this.isConfigurable = isConfigurable;
      this.activeFilters = activeFilters;
    }
  }

  //
  // XML codec
  //
  public abstract void encodeSettings(Document d, Element settingsRoot);

  public abstract void decodeSettings(Element settingsRoot) throws ParseException;

  public abstract void decodeDefinition(Element defRoot, NLSMapper l) throws ParseException;

  //
  // Actions on dialog opening
  //
  public void activated() throws ParseException {
    // default: do nothing
  }

  public void setPartToOpen(PartInfo pi) throws ParseException {
    _partToOpen = pi.part;
    // The root is derived from the given part through the tree service, so each call updates both
    // fields together.
    _rootPart = vpmTreeServices.getRootNode(_partToOpen);
  }

  public void clear() {
    // default: do nothing
  }

  public boolean checkInput(StringBuilder sb) {
    // default: no checks
    return true;
  }

  //
  // Parts of the last clipboard selection, if it is a part list
  //
  protected PELeaf[] getClipboardParts() {
    PELeaf[] cb_sel = _clipboard.getLastSelection();
    // A null or empty selection, or one whose first element's type is not named PART_LIST, gives
    // null; only the first element's type is checked.
    if (cb_sel == null || cb_sel.length <= 0)
      return null;
    if (cb_sel[0].getType().getName().compareTo("PART_LIST") != 0)
      return null;
    return cb_sel;
  }

  protected void setModified(boolean v) {
    _modified = v;
    // Shows an asterisk when modified and a single space otherwise.
    _modifiedLabel.setText(_modified ? "*" : " ");
  }

  protected boolean isModified() {
    return _modified;
  }
}
