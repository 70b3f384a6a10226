/*
 * Checks that a query stream read from its newline-joined lines gives the same lines back, and
 * that an AND/OR operator is taken only while two criteria are waiting for it.
 */
package com.lanvebex.vpm1.query.catlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The text form of a query stream (the lines of a .qry file): its context line, then its criteria with AND/OR after their two operands */
public class VPM1QueryStreamTest
{
   @Test
   public void readsAndWritesTheTextFormAndTakesAnOperatorOnlyOnTwoOperands()
   {
      // Read as postfix, AND joins the two criteria before it, and the closing OR joins that
      // result with the third criterion.
      String[] text = {"#CDMA.CATCON.VPMENV.PART", "PART_LIST;REVISION;=;A;;", "PART_STATUS;STATUS;=;RELEASED;;", "AND",
                       "PART_LIST;LOCK_USER;IS NOT NULL;;;", "OR"};
      VPM1QueryStream stream = new VPM1QueryStream();
      stream.setQueryStreamURL(String.join("\n", text));
      assertArrayEquals(text, stream.getQueryStream(true, true));

      // The context line survives clearCriteria, as the expected lines below still begin with it.
      stream.clearCriteria();
      assertFalse(stream.add(new VPM1QueryStreamOp("AND")));
      stream.add(new VPM1QueryLine("PART_LIST", "REVISION", "=", "A", ""));
      // One criterion is not enough for an operator.
      assertFalse(stream.canAddOp());
      stream.add(new VPM1QueryLine("PART_STATUS", "STATUS", "=", "RELEASED", ""));
      assertTrue(stream.add(new VPM1QueryStreamOp("OR")));
      // OR combined the two criteria into one operand, so a further operator finds only one.
      assertFalse("the operator took both operands", stream.add(new VPM1QueryStreamOp("AND")));
      assertArrayEquals(new String[] {"#CDMA.CATCON.VPMENV.PART", "PART_LIST;REVISION;=;A;;", "PART_STATUS;STATUS;=;RELEASED;;", "OR"},
                        stream.getQueryStream(true, true));
   }
}
