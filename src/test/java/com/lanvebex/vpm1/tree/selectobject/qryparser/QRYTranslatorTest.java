package com.lanvebex.vpm1.tree.selectobject.qryparser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The lines of a .qry file and their translation into the multi-object query stream */
public class QRYTranslatorTest
{
   @Test
   public void tellsTheKindOfEachLine()
   {
      assertEquals(QRYParser.CONTEXT, QRYParser.getLineType("#CDMA.CATCON.VPMENV.PART"));
      assertEquals(QRYParser.LINE, QRYParser.getLineType("PART_LIST;PART_NUMBER;LIKE;PIST%;;"));
      assertEquals(QRYParser.LINE, QRYParser.getLineType("PART_STATUS;RELEASE_DATE;BETWEEN;2023-01-01;2023-12-31;"));
      assertEquals(QRYParser.OPERATOR, QRYParser.getLineType("OR"));
      assertEquals(QRYParser.OPTION, QRYParser.getLineType("ALLENVIRONMENTS=TRUE"));
      assertEquals(QRYParser.UNKNOWN, QRYParser.getLineType("PART_LIST;PART_NUMBER;LIKE"));
   }

   @Test
   public void translatesTheQueriesOfEachObjectTypeAndTheOptions()
   {
      String[] qry = {"#CDMA.CATCON.VPMENV.PART", "PART_LIST;REVISION;=;A;;", "PART_STATUS;STATUS;=;RELEASED;;", "AND",
                      "#CDMA.CATCON.VPMENV.DOC", "DOCUMENT;PART_NUMBER;START WITH;ENGINE;;",
                      "ALLENVIRONMENTS=TRUE", "CONFIGURABLE=FALSE"};
      assertArrayEquals(new String[] {"#CDMA.CATCON.VPMENV",
                                      "PART.PART_LIST;REVISION;=;A;;", "PART.PART_STATUS;STATUS;=;RELEASED;;", "AND",
                                      "DOC.DOCUMENT;PART_NUMBER;START WITH;ENGINE;;", "OR",
                                      "%USER;ALLENVIRONMENTS;=;TRUE;;", "AND", "%USER;CONFIGURABLE;=;FALSE;;", "AND"},
                        new QRYTranslator().translate("VPMENV", qry));
   }

   @Test
   public void takesTheHeaderFromTheFirstContextWithoutEnvironmentGiven()
   {
      String[] qry = {"#CDMA.CATCON.VPMENV.param feature", "FEAT;NAME;=;F1;;"};
      assertArrayEquals(new String[] {"#CDMA.CATCON.VPMENV", "FEATSAMP.FEAT;NAME;=;F1;;"}, new QRYTranslator().translate(qry));
   }

   @Test
   public void givesNothingWithoutAQuery()
   {
      assertNull(new QRYTranslator().translate("VPMENV", new String[] {"ALLENVIRONMENTS=TRUE"}));
      assertNull(new QRYTranslator().translate("VPMENV", new String[] {"#CDMA.CATCON.VPMENV.PART"}));
   }
}
