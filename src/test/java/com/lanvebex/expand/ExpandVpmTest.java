package com.lanvebex.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashSet;

import javax.xml.parsers.SAXParserFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/** The server's expand answer read into nodes, as the PSN filter reads it */
public class ExpandVpmTest
{
   private static final String ROOT  = "VPMDB   VPMENV  PART_LIST         00000000000000010000000000000001";
   private static final String BLOCK = "VPMDB   VPMENV  PART_LIST         0000000000000002000000000000000200000000000000A1";
   private static final String SPEC  = "VPMDB   VPMENV  DOCUMENT          000000000000000A000000000000000A00000000000000A4";
   private static final String BOLT  = "VPMDB   VPMENV  PART_LIST         0000000000000008000000000000000800000000000000B2";

   /** The driver's type dictionary is the portal's */
   @BeforeClass
   public static void portal()
   {
      CATwebPortal.getInstance();
   }

   private static ExpandVpm read(String xml, PENode root) throws Exception
   {
      ExpandHandler handler = new ExpandHandler();
      ExpandVpm expand = new ExpandVpm();
      if (root != null)
         expand.setRoot(root);
      handler.setExpandVpm(expand);
      SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
      expand.build();
      return expand;
   }

   private static String node(String uuid, String type, String name, int expanded, int select, String values, String children)
   {
      return "<Node uuid=\"" + uuid + "\" type=\"" + type + "\" name=\"" + name + "\" expanded=\"" + expanded + "\" select=\"" + select + "\">"
             + values + children + "</Node>";
   }

   private static final String ANSWER = "<Expand ier=\"0\" msg=\"\" driver=\"Classic VPM1\">"
      + node(ROOT, "PART_LIST", "ENGINE_ASSY", 1, 0, "<Value>ENGINE_ASSY</Value><Value>A</Value><Value>Engine &amp; assembly</Value><Value></Value>",
             node(BLOCK, "PART_LIST", "CYLINDER_BLOCK", 1, 1, "<Value>CYLINDER_BLOCK</Value><Value>B</Value><Value>Cylinder block</Value><Value>jdoe</Value>",
                  node(BOLT, "PART_LIST", "HEAD_BOLT", 0, 1, "", ""))
             + node(SPEC, "DOCUMENT", "ENGINE_SPEC", 0, 0, "", ""))
      + "</Expand>";

   @Test
   public void buildsTheTreeOfTheAnswerWithItsNodesToSelect() throws Exception
   {
      ExpandVpm expand = read(ANSWER, null);
      assertEquals(0, expand.getIer());
      PENode root = expand.getRoot();
      assertEquals("ENGINE_ASSY", root.getName());
      assertTrue(root.getUuid() instanceof CDMAUuid);
      assertEquals(ROOT, root.getUuid().toFullString());
      assertEquals("[ENGINE_ASSY, A, Engine & assembly, ]", Arrays.asList(root.getAttributeValues()).toString());

      PELeaf[] children = root.getChildren();
      assertEquals(2, children.length);
      PENode block = (PENode)children[0];
      assertSame(root, block.getFather());
      assertEquals("jdoe", block.getValueForAttributeAsId("LOCK_USER"));
      assertEquals("a part not expanded is not read below", null, ((PENode)block.getChildren()[0]).getChildren());
      assertEquals("DOCUMENT", children[1].getType().getName());
      assertTrue("a document is a leaf", !(children[1] instanceof PENode));

      assertEquals(new HashSet(Arrays.asList(block, block.getChildren()[0])), new HashSet(Arrays.asList(expand.getNodesToSelect())));
   }

   @Test
   public void givesTheChildrenOfTheNodeSetAndAnExpandedNodeWithoutChildrenHasNone() throws Exception
   {
      PENode node = (PENode)read(ANSWER, null).getRoot().getChildren()[0];
      String answer = "<Expand ier=\"0\" msg=\"\" driver=\"Classic VPM1\">" + node(BLOCK, "PART_LIST", "CYLINDER_BLOCK", 1, 0, "",
                      node(BOLT, "PART_LIST", "HEAD_BOLT", 1, 1, "", "")) + "</Expand>";
      ExpandVpm expand = read(answer, node);
      assertSame(node, expand.getRoot());
      assertEquals("HEAD_BOLT", node.getChildren()[0].getName());
      assertEquals(0, ((PENode)node.getChildren()[0]).getChildren().length);
      assertEquals(Arrays.asList(node.getChildren()[0]), Arrays.asList(expand.getNodesToSelect()));
   }

   @Test
   public void anErrorAnswerGivesTheServersMessageAndNoNodes() throws Exception
   {
      ExpandVpm expand = read("<Expand ier=\"1\" msg=\"No object of uuid X in the database\" driver=\"Classic VPM1\"></Expand>", null);
      assertEquals(1, expand.getIer());
      assertEquals("No object of uuid X in the database", expand.getLongMsg());
      assertNull(expand.getRoot());
      assertEquals(0, expand.getNodesToSelect().length);
   }
}
