/*
 * Shows a Swing file chooser limited to one extension and returns the chosen file, or null when
 * cancelled; the open and save entry points differ only in which dialog they show.
 */
package com.lanvebex.vpm1.psnfilter.view;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Chooses the file the filter settings are loaded from or saved into.
 */
public class FileSelectionDialog {

  public static File selectInputFile(Component parent, String title, String pattern) {
    return select(parent, title, pattern, false);
  }

  public static File selectOutputFile(Component parent, String title, String pattern) {
    return select(parent, title, pattern, true);
  }

  // null if cancelled; the pattern is "*.<extension>"
  protected static File select(Component parent, String title, String pattern, boolean output) {
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle(title);
    // The extension is the text after the last dot, e.g. "*.xml" gives "xml"; with no dot the
    // whole pattern is used.
    chooser.setFileFilter(new FileNameExtensionFilter(pattern, pattern.substring(pattern.lastIndexOf('.') + 1)));
    int rc = output ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
    return (rc == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;
  }
}
