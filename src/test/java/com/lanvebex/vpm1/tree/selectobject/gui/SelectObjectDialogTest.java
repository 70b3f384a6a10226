package com.lanvebex.vpm1.tree.selectobject.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.OnEventThread;
import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm1.tree.selectobject.SelObjLang;

import java.text.ParseException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/** The custom query dialog on several object types, in request mode, as the PSN filter of 007 opened it */
public class SelectObjectDialogTest
{
   @Rule
   public OnEventThread onEventThread = new OnEventThread();

   @Test
   public void readsAQueryOnSeveralTypesAndTranslatesIt() throws Exception
   {
      CATwebPortal.getInstance();
      SelectObjectDialog dialog = new SelectObjectDialog(CommonSupport.getMainFrame(), true, "Custom query", true);
      try {
         dialog.init("Classic VPM1", null);
         assertEquals("Custom query", dialog.getTitle());
         try {
            dialog.setQuery(new String[] {"#CDMA.CATCON.VPMENV.MODEL", "*;*;=;X;;"});
            fail("a model is no root type");
         } catch (ParseException e) {
            assertEquals(SelObjLang.getMsgString("INVALID_QRY_OBJ") + "MODEL", e.getMessage());
         }

         dialog.setQuery(new String[] {"#CDMA.CATCON.VPMENV.PART", "PART_LIST;REVISION;=;A;;", "PART_STATUS;STATUS;=;RELEASED;;", "AND",
                                       "#CDMA.CATCON.VPMENV.DOC", "*;*;START WITH;ENGINE;;", "ALLENVIRONMENTS=TRUE"});
         assertEquals(new HashSet(Arrays.asList("PART", "DOC")), new HashSet(Arrays.asList(dialog.getQueryObjectTypes())));
         List vpm = Arrays.asList(dialog.getQuery(true));
         assertEquals("#CDMA.CATCON.VPMENV", vpm.get(0));
         assertTrue(vpm.toString(), vpm.containsAll(Arrays.asList("PART.PART_LIST;REVISION;=;A;;", "PART.PART_STATUS;STATUS;=;RELEASED;;",
                                                                  "DOC.DOCUMENT;PART_NUMBER;START WITH;ENGINE;;", "OR",
                                                                  "%USER;ALLENVIRONMENTS;=;TRUE;;", "%USER;WITH_CGR;=;FALSE;;")));
      } finally {
         dialog.dispose();
      }
   }
}
