package com.lanvebex.vpm1.query.catlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/** The text form of a query stream: its context line, then its criteria with AND/OR after their operands */
public class VPM1QueryStreamTest
{
   private static final String[] TEXT = {"#CDMA.CATCON.VPMENV.PART", "PART_LIST;REVISION;=;A;;", "PART_STATUS;STATUS;=;RELEASED;;", "AND",
                                         "PART_LIST;LOCK_USER;IS NOT NULL;;;", "OR"};

   @Test
   public void readsAndWritesTheTextForm()
   {
      VPM1QueryStream stream = new VPM1QueryStream();
      stream.setQueryStreamURL(String.join("\n", TEXT) + "\nCONFIGURABLE=TRUE");
      assertEquals("VPMENV", stream.getEnvironment());
      assertEquals("PART", stream.getObject());
      assertEquals(5, stream.getNbElement());
      assertTrue(stream.getLine(2).isOp());
      assertTrue(stream.getLine(2).getOp().isAND());
      assertEquals("RELEASED", stream.getLine(1).getOperand1());
      assertArrayEquals(TEXT, stream.getQueryStream(true, true));

      stream.setQueryStreamURL("#CDMA.CATCON.VPMLIB.STDPART\nPART_LIST;PART_NUMBER;START WITH;STD;;");
      assertArrayEquals(new String[] {"#CDMA.CATCON.VPMLIB.STDPART", "PART_LIST;PART_NUMBER;START WITH;STD;;"}, stream.getQueryStream(true, true));
   }

   @Test
   public void takesAnOperatorOnlyAfterTwoOperands()
   {
      VPM1QueryStream stream = new VPM1QueryStream();
      stream.setContext("VPMENV", "PART");
      assertFalse(stream.add(new VPM1QueryStreamOp("AND")));
      stream.add(new VPM1QueryLine("PART_LIST", "REVISION", "=", "A", ""));
      assertFalse(stream.canAddOp());
      stream.add(new VPM1QueryLine("PART_STATUS", "STATUS", "=", "RELEASED", ""));
      assertTrue(stream.add(new VPM1QueryLine(new VPM1QueryStreamOp("OR"))));
      assertFalse(stream.add(new VPM1QueryStreamOp("AND")));
      assertEquals(3, stream.getNbElement());

      stream.clearCriteria();
      assertArrayEquals(new String[] {"#CDMA.CATCON.VPMENV.PART"}, stream.getQueryStream(true, true));
   }

   @Test
   public void showsEachElementWithItsSubExpression()
   {
      VPM1QueryStream stream = new VPM1QueryStream();
      stream.setQueryStreamURL(String.join("\n", TEXT));
      stream.getLine(0).setVPM1QueryAttribute(new VPM1QueryAttribute("REVISION", "Revision", "PART_LIST", "Part", "VPMENV", "PART_LIST",
                                                                     "PART", "CHAR", new String[0], new String[0], "", new String[] {"="}));
      Hashtable expression = new VPM1QueryExpression(stream).getExpression();
      assertEquals(positions(0, 1, 2, 3, 4), expression.get(VPM1QueryExpression.INDEX));
      Vector texts = (Vector)expression.get(VPM1QueryExpression.EXPRESSION);
      assertEquals("Part.Revision = A", texts.get(0));
      assertEquals("(Part.Revision = A AND PART_STATUS.STATUS = RELEASED)", texts.get(2));
      assertEquals("((Part.Revision = A AND PART_STATUS.STATUS = RELEASED) OR PART_LIST.LOCK_USER IS NOT NULL)", texts.get(4));
   }

   private static Vector positions(int... indexes)
   {
      Vector v = new Vector();
      for (int i : indexes)
         v.add(i);
      return v;
   }
}
