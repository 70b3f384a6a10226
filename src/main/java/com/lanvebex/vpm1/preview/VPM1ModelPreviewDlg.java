/*
 * A single shared, non-modal dialog on the main frame that shows a leaf's type name and attribute
 * values as read-only text. GetInstance creates the dialog on its first call and returns the same
 * one after that. ShowPreview gives it the leaf's name as title, lists each attribute of the type
 * in the leaf's environment that has a value, and shows it.
 */
package com.lanvebex.vpm1.preview;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The preview of a model or a document: the window shows the object's type and attributes (no picture ships).
 */
public class VPM1ModelPreviewDlg extends JDialog
{
   private static VPM1ModelPreviewDlg instance = null;

   private JTextArea _text = new JTextArea(12, 40);

   private VPM1ModelPreviewDlg()
   {
      super(CommonSupport.getMainFrame(), false);
      _text.setEditable(false);
      getContentPane().add(new JScrollPane(_text));
      pack();
   }

   public static VPM1ModelPreviewDlg GetInstance()
   {
      if (instance == null)
         instance = new VPM1ModelPreviewDlg();
      return instance;
   }

   public void ShowPreview(PELeaf leaf)
   {
      setTitle(leaf.getName());
      StringBuffer text = new StringBuffer(leaf.getType().getName()).append('\n');
      PEAttribute[] attributes = leaf.getType().getAttributes(vpmDataServices.GetEnv(leaf));
      for (int i = 0; i < attributes.length; i++) {
         String name = attributes[i].getName();
         // The value is looked up by the part of the attribute name after its first dot:
         // "PART.NAME" gives "NAME". A name without a dot is used whole, since indexOf returns -1.
         Object value = leaf.getValueForAttributeAsId(name.substring(name.indexOf('.') + 1));
         // Attributes with no value are left out of the text.
         if (value != null)
            text.append(attributes[i].getAlias()).append(": ").append(value).append('\n');
      }
      _text.setText(text.toString());
      setVisible(true);
   }
}
