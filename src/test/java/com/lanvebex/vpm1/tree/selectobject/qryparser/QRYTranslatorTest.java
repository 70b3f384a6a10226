/*
 * Checks how QRYTranslator turns the lines of a .qry file into one stream. The stream has one
 * environment header, each criterion prefixed with its object type, an OR between object types,
 * and each option as a %USER criterion followed by AND. A line that is neither a criterion nor an
 * option raises a ParseException carrying the line.
 */
package com.lanvebex.vpm1.tree.selectobject.qryparser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;

import org.junit.Test;

/** The translation of a .qry file's lines into the multi-object query stream that select children sends */
public class QRYTranslatorTest
{
   @Test
   public void translatesTheQueriesOfEachObjectTypeAndTheOptions() throws Exception
   {
      String[] qry = {"#CDMA.CATCON.VPMENV.PART", "PART_LIST;REVISION;=;A;;", "PART_STATUS;STATUS;=;RELEASED;;", "AND",
                      "#CDMA.CATCON.VPMENV.DOC", "DOCUMENT;PART_NUMBER;START WITH;ENGINE;;",
                      "ALLENVIRONMENTS=TRUE", "CONFIGURABLE=FALSE"};
      // Each # header is cut down to its environment once, and the type name goes in front of its
      // criteria as TYPE.
      assertArrayEquals(new String[] {"#CDMA.CATCON.VPMENV",
                                      "PART.PART_LIST;REVISION;=;A;;", "PART.PART_STATUS;STATUS;=;RELEASED;;", "AND",
                                      "DOC.DOCUMENT;PART_NUMBER;START WITH;ENGINE;;", "OR",
                                      "%USER;ALLENVIRONMENTS;=;TRUE;;", "AND", "%USER;CONFIGURABLE;=;FALSE;;", "AND"},
                        new QRYTranslator().translate("VPMENV", qry));
   }

   @Test
   public void anOptionWrittenThenTranslatedGivesItsLineOnly()
   {
      QRYOption option = QRYOption.parse("ALLENVIRONMENTS=TRUE");
      assertEquals("ALLENVIRONMENTS=TRUE", option.toString());
      assertEquals("%USER;ALLENVIRONMENTS;=;TRUE;;", option.translate());
      // Translating a second time gives the same line, so translate does not change the option.
      assertEquals("%USER;ALLENVIRONMENTS;=;TRUE;;", option.translate());
   }

   @Test
   public void refusesALineThatIsNeitherAQueryNorAnOption()
   {
      try {
         new QRYTranslator().translate("VPMENV", new String[] {"#CDMA.CATCON.VPMENV.PART", "*;*;=;X;;", "ALLENVIRONMENTS=TRUE", "PART_LIST;PART_NUMBER"});
         fail();
      } catch (ParseException e) {
         assertEquals("PART_LIST;PART_NUMBER", e.getMessage());
         // The refused line is the fourth of the array, and the offset is 4, so lines are counted
         // from one.
         assertEquals(4, e.getErrorOffset());
      }
   }
}
