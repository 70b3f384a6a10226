package com.lanvebex.vpm1.query.catlet.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** What the query dialogs ask of the driver: environments, object types that can be queried, their attributes */
public class VPM1QueryModelTest
{
   private VPM1QueryModel model = new VPM1QueryModel();

   @Before
   public void startPortal() throws Exception
   {
      SwingUtilities.invokeAndWait(() -> CATwebPortal.getInstance());
      model.initializeModel("Classic VPM1");
   }

   @Test
   public void listsTheEnvironmentsTheLoadedOneFirst()
   {
      assertArrayEquals(new String[] {"VPMENV", "VPMLIB"}, model.getExistingEnvList());
      assertEquals("VPMENV", model.getLoadedEnvList()[0]);
   }

   @Test
   public void offersTheRootTypesOfAnEnvironmentButTheExcludedOnes()
   {
      assertArrayEquals(new String[] {"PART", "DOC"}, model.getQueriableObjectList("VPMENV"));
      model.setCurrentEnv("VPMLIB");
      assertArrayEquals(new String[] {"STDPART"}, model.getQueriableObjectList("VPMLIB"));
      assertEquals("VPMLIB", model.getLoadedEnvList()[1]);
   }

   @Test
   public void givesTheQueryAttributesWithTheirTables()
   {
      model.getQueriableObjectList("VPMENV");
      List names = new ArrayList();
      for (VPM1QueryAttribute a : model.getObjectQueryAttributes("PART", "VPMENV"))
         names.add(a._TableName + "." + a._Name + " " + a.getLongName());
      assertEquals("[PART_LIST.PART_NUMBER Part.Part number, PART_LIST.REVISION Part.Revision, PART_LIST.DESCRIPTION Part.Description, "
                   + "PART_LIST.LOCK_USER Part.Locked by, PART_STATUS.STATUS Status.Status, PART_STATUS.RELEASE_DATE Status.Release date]",
                   names.toString());
      VPM1QueryAttribute status = model.getObjectQueryAttributes("PART", "VPMENV")[4];
      assertArrayEquals(new String[] {"IN_WORK", "RELEASED"}, status._AuthorizedValue);
      assertArrayEquals(new String[] {"jdoe", "asmith"}, model.getObjectQueryAttributes("PART", "VPMENV")[3]._AuthorizedValue);
      assertArrayEquals(new String[] {"START WITH", "WITH", "=", "LIKE"}, model.getSimpleQueryOp("VPMENV", "PART"));
   }
}
