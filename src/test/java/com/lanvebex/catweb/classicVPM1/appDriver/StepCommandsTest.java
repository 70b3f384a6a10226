/*
 * Drives the STEP export and import commands of the VPM menu through VPMItemManager on the
 * server's product and reads the result from the portal's status label. Export is checked by
 * parsing the PRODUCT and assembly usage entities of the written file, and import by the report in
 * the label. The last test passes an unknown label directly to vpmSTEPServices.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanvebex.OnEventThread;
import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/** STEP export and import of the data set's product ENGINE_ASSY by the commands of the tree's VPM menu */
public class StepCommandsTest
{
   /** Swing is driven from its event thread, as the user does */
   @Rule
   public TestRule onEventThread = new OnEventThread();
   private CATwebPortal portal;
   private PELeaf       part;

   /**
    * Each test works on the portal singleton and on the product its server returns.
    */
   @Before
   public void selectProduct()
   {
      portal = CATwebPortal.getInstance();
      part = portal.getServer().getProduct();
   }

   /** Runs the command of the VPM menu on the part; the portal's message */
   private String run(String key)
   {
      // Runs the menu item whose path is VPM plus the localized widget text of the key, on the
      // part alone. The message is the text of the JLabel in the SOUTH region of the frame's
      // content pane.
      VPMItemManager.getInstance(null).actionSelected(0, new String[] {"VPM", ClassicVPM1Language.getWidgetsString(key)}, new PELeaf[] {part});
      JFrame frame = (JFrame)portal.getFrame();
      return ((JLabel)((BorderLayout)frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH)).getText();
   }

   @Test
   public void exportWritesThePartsStructureToItsFile() throws Exception
   {
      String message = run("StepExport_Str");
      File file = new File(vpmSTEPServices.getExportStepFile());
      assertEquals("STEP file " + file + " written.", message);
      assertEquals("ENGINE_ASSY.stp", file.getName());
      List products = new ArrayList();
      int links = 0;
      // Each PRODUCT entity adds its second quoted argument, taken by splitting on the ','
      // separator, and each assembly usage line counts one link, giving eleven links for ten
      // products.
      for (String line : Files.readAllLines(file.toPath())) {
         if (line.contains("=PRODUCT("))
            products.add(line.split("','")[1]);
         if (line.contains("=NEXT_ASSEMBLY_USAGE_OCCURRENCE("))
            links++;
      }
      assertEquals("[ENGINE_ASSY, CYLINDER_BLOCK, PISTON, HEAD_BOLT, CRANKSHAFT_ASSY, CRANKSHAFT, CRANKSHAFT_MODEL, MAIN_BEARING, TURBOCHARGER, ENGINE_SPEC]",
                   products.toString());
      assertEquals(11, links);
   }

   @Test
   public void importReportsThePartsOfTheFile()
   {
      // Exports first so that the file to import exists; the import then reports every part
      // unchanged, with nothing modified.
      run("StepExport_Str");
      assertEquals("STEP file ENGINE_ASSY.stp imported (UPDATE, 0 modified): ENGINE_ASSY A unchanged, CYLINDER_BLOCK B unchanged, "
                   + "PISTON D unchanged, HEAD_BOLT A unchanged, CRANKSHAFT_ASSY A unchanged, CRANKSHAFT C unchanged, "
                   + "CRANKSHAFT_MODEL A unchanged, MAIN_BEARING A unchanged, TURBOCHARGER A unchanged, ENGINE_SPEC A unchanged",
                   run("StepImport_Str"));
   }

   @Test
   public void anUnknownLabelIsRefusedAndKeepsTheLastExport()
   {
      run("StepExport_Str");
      String exported = vpmSTEPServices.getExportStepFile();
      // An unknown label makes both services return 1. The export leaves the recorded file as it
      // was and writes nothing beside it.
      assertEquals(1, vpmSTEPServices.doExport("AP999", "OTHER.stp", null, false, part, null));
      assertEquals(exported, vpmSTEPServices.getExportStepFile());
      assertFalse(new File(new File(exported).getParentFile(), "OTHER.stp").exists());
      assertEquals(1, vpmSTEPServices.startImport("AP999", null, "", "ENGINE_ASSY.stp", false));
   }
}
