/*
 * Talks to the server through one PortalAccessModel command: each request is a Hashtable of input
 * arguments carrying the command key, the command name and, for dictionary operations, the
 * dictionary id and operation number. execute sends it, copies the known output properties and
 * turns a non-empty status into an ExecException. Dictionary answers come back as XML, which
 * parseDictionary reads with a SAX parser into rows and then builds into the VPM1CfgDictionary in
 * dependency order. Instances are cached per driver id by getInstance.
 */
package com.lanvebex.vpm1.rulemgr.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This driver calls the server to read the configuration dictionaries,
 * and to check and apply the operations on their objects.
 * After an applied operation, the dictionary object holds the new contents.
 */
public class RuleMgrServer
{
    // Exception relative to RuleMgrServer activity
    public static class ExecException extends Exception
    {
        public ExecException(String msg)
        {
            super(msg);
        }
    }

    // Result of a definition check
    public static class CheckStatus
    {
        public boolean _isOK ;
        public String _message ;
    }

    // Command used with PAM
    private static final String COMMAND = "RuleManager";

    // Kinds of objects, in the order they are built
    private static final String[] KINDS = { "Category", "Option", "CompatMatrix", "OptionSet" };

    /**
     * Maps each driver id to its server, created on the first getInstance call for that id.
     */
    private static Hashtable _instances = new Hashtable();

    public static RuleMgrServer getInstance(String driverId) throws ExecException
    {
        RuleMgrServer server = (RuleMgrServer) _instances.get(driverId);
        if (server == null)
        {
            // If the constructor throws, nothing is cached and the next call for this driver tries
            // again.
            server = new RuleMgrServer(vpmPAMServices.getPAM(driverId));
            _instances.put(driverId, server);
        }
        return server ;
    }

    protected RuleMgrServer(PortalAccessModel pam) throws ExecException
    {
        _pam = pam ;

        // Needed for masking
        PAResult result = pam.getMaskOfstaticCommand(COMMAND);
        // The key of the command's mask is sent with every request built by request().
        if (result == null)
            throw new ExecException("Can't get " + COMMAND + " command");
        _commandKey = result.getIdent();

        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Do not resolve external entities from server answers
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            _saxparser = factory.newSAXParser();
        }
        catch(Exception e)
        {
            throw new ExecException(e.getMessage());
        }
    }

    public VPM1CfgDictionary getCorporateDictionary() throws ExecException
    {
        VPM1CfgDictionary dict = new VPM1CfgDictionary();
        // The corporate dictionary is also registered with VPM1CfgManager before it is returned.
        parseDictionary(execute(request("GetCorporateDictionary", null, 0)), dict);
        VPM1CfgManager.setCorpDictionary(dict);
        return dict ;
    }

    public VPM1CfgDictionary getDictionary(PELeaf root) throws ExecException
    {
        Hashtable inargs = request("GetDictionary", null, 0);
        inargs.put("_VpmUuid", root.getUuid().toFullString());

        VPM1CfgDictionary dict = new VPM1CfgDictionary();
        parseDictionary(execute(inargs), dict);
        return dict ;
    }

    public boolean checkOperation(VPM1CfgDictionary dict, int oper, VPM1CfgObject[] params)
        throws ExecException
    {
        Hashtable inargs = request("CheckOperation", dict, oper);
        inargs.put("_Params", toXML(params));
        // Only the string "1" counts as allowed; an absent _Allowed gives false.
        return "1".equals(execute(inargs).get("_Allowed"));
    }

    public boolean applyOperation(VPM1CfgDictionary dict, int oper,
                                  VPM1CfgObject[] params, VPM1CfgObject[] results)
        throws ExecException
    {
        return applyOperation(dict, oper, null, params, results);
    }

    public boolean applyOperation(VPM1CfgDictionary dict, int oper, VPM1CfgObject matrix,
                                  VPM1CfgObject[] params, VPM1CfgObject[] results)
        throws ExecException
    {
        Hashtable inargs = request("ApplyOperation", dict, oper);
        inargs.put("_Matrix", (matrix == null) ? "" : matrix.getName());
        inargs.put("_Params", toXML(params));
        inargs.put("_Results", toXML(results));

        Hashtable outargs = execute(inargs);
        // When the server did not apply the operation, dict is left as it was; otherwise it is
        // refilled from the answer's _Dictionary.
        if (! "1".equals(outargs.get("_Applied")))
            return false ;

        parseDictionary(outargs, dict);
        return true ;
    }

    public CheckStatus checkDefinition(VPM1CfgDictionary dict, VPM1CfgObject obj, String def)
        throws ExecException
    {
        Hashtable inargs = request("CheckDefinition", dict, 0);
        // The class name without its VPM1Cfg prefix, as kindOf derives it.
        inargs.put("_Class", kindOf(obj));
        inargs.put("_Name", obj.getName());
        inargs.put("_Def", def);

        Hashtable outargs = execute(inargs);
        CheckStatus status = new CheckStatus();
        status._isOK = "1".equals(outargs.get("_Valid"));
        // Null when the answer has no _Message property.
        status._message = (String) outargs.get("_Message");
        return status ;
    }

    // Input data of a request on a dictionary
    private Hashtable request(String command, VPM1CfgDictionary dict, int oper)
    {
        Hashtable inargs = new Hashtable();
        inargs.put("_commandKey", _commandKey);
        inargs.put("_Command", command);
        // Requests without a dictionary, such as GetCorporateDictionary and GetDictionary, carry
        // neither _DicoId nor _Oper; CheckDefinition sends operation 0.
        if (dict != null)
        {
            inargs.put("_DicoId", dict.getId());
            inargs.put("_Oper", String.valueOf(oper));
        }
        return inargs ;
    }

    // Executes a request, returns the output data
    private Hashtable execute(Hashtable inargs) throws ExecException
    {
        Hashtable outargs = new Hashtable();
        try
        {
            // Only the first attribute of the answer's mask is read, and only the six keys below
            // are copied. Absent properties are skipped because Hashtable refuses null values.
            PAAttribute answer = _pam.executeCommand(inargs).getMask().getAttribute(0);
            String[] keys = { "_Status", "_Dictionary", "_Allowed", "_Applied", "_Valid", "_Message" };
            for (int i=0 ; i<keys.length ; i++)
            {
                Object value = answer.getProperty(keys[i]);
                if (value != null)
                    outargs.put(keys[i], value);
            }
        }
        catch(PortalAccessException e)
        {
            throw new ExecException(e.getMessage());
        }

        // Test status
        String status = (String) outargs.get("_Status");
        // An empty status means success; any other text becomes the exception's message.
        if (status.length() != 0)
            throw new ExecException(status);
        return outargs ;
    }

    private static String kindOf(VPM1CfgObject obj)
    {
        // For example a VPM1CfgCompatMatrix gives "CompatMatrix", the element name used in the XML
        // and the kind matched in KINDS.
        return obj.getClass().getSimpleName().substring("VPM1Cfg".length());
    }

    private static String toXML(VPM1CfgObject[] objects)
    {
        // Each object becomes one empty element named after its kind, for example <Option name="x"
        // description="y" refs="z" definition="w"/>; a null array gives just <Objects></Objects>.
        StringBuffer xml = new StringBuffer("<Objects>");
        for (int i=0 ; objects != null && i<objects.length ; i++)
        {
            xml.append("<").append(kindOf(objects[i]))
               .append(" name=\"").append(escape(objects[i].getName()))
               .append("\" description=\"").append(escape(objects[i].getDescription()))
               .append("\" refs=\"").append(escape(objects[i].getReferences()))
               .append("\" definition=\"").append(escape(objects[i].getDefinition())).append("\"/>");
        }
        return xml.append("</Objects>").toString();
    }

    private static String escape(String s)
    {
        // & is replaced first, so the & of the entities added by the later replacements is not
        // escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    // Parses the _Dictionary answer into the given dictionary object
    private void parseDictionary(Hashtable outargs, final VPM1CfgDictionary dict)
        throws ExecException
    {
        // All rows are collected first and built afterwards in KINDS order, so categories exist
        // before the options and matrices that refer to them, and matrices before their option
        // sets.
        final Vector rows = new Vector();
        try
        {
            String xml = (String) outargs.get("_Dictionary");
            _saxparser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), new DefaultHandler()
            {
                public void startElement(String uri, String sName, String qName, Attributes attr)
                {
                    // The Dictionary element resets dict with its id, name and corporate flag ("1"
                    // means corporate); every other element becomes a row.
                    if (qName.equals("Dictionary"))
                        dict.clear(attr.getValue("id"), attr.getValue("name"),
                                   "1".equals(attr.getValue("corporate")));
                    else
                        rows.add(new String[] { qName, attr.getValue("name"), attr.getValue("description"),
                                                attr.getValue("refs"), attr.getValue("definition") });
                }
            });

            // Elements whose name is not in KINDS are collected but never built.
            for (int k=0 ; k<KINDS.length ; k++)
            {
                for (int i=0 ; i<rows.size() ; i++)
                {
                    String[] row = (String[]) rows.get(i);
                    if (row[0].equals(KINDS[k]))
                        addObject(dict, row);
                }
            }
        }
        catch(Exception e)
        {
            // Any failure, parsing or reflective, is reported as an ExecException with the
            // original message.
            throw new ExecException(e.getMessage());
        }
    }

    // Builds an object from its row kind;name;description;references;definition
    private static void addObject(VPM1CfgDictionary dict, String[] row) throws ReflectiveOperationException
    {
        // The refs attribute is a comma-separated list of names, for example "A,B" gives two
        // references and an empty string none.
        String[] refs = (row[3].length() == 0) ? new String[0] : row[3].split(",");

        // An option set is not added to the dictionary itself: its options are found by name and
        // it is attached to the matrix named by its name attribute.
        if (row[0].equals("OptionSet"))
        {
            VPM1CfgOptionSet set = new VPM1CfgOptionSet();
            for (int i=0 ; i<refs.length ; i++)
                set.addOption((VPM1CfgOption) dict.getClassObject(VPM1CfgOption.class, refs[i]));
            ((VPM1CfgCompatMatrix) dict.getClassObject(VPM1CfgCompatMatrix.class, row[1])).addOptionSet(set);
            return ;
        }

        // The class is found from the kind, for example "Category" gives VPM1CfgCategory in the
        // package of VPM1CfgObject, mirroring kindOf.
        VPM1CfgObject obj = (VPM1CfgObject)
            Class.forName(VPM1CfgObject.class.getPackage().getName() + ".VPM1Cfg" + row[0]).newInstance();
        obj.setName(row[1]);
        obj.setDescription(row[2]);
        obj.setDefinition(row[4]);
        // For an option the whole refs value is its category's name, not split, and the option is
        // also added to that category.
        if (obj instanceof VPM1CfgOption)
        {
            ((VPM1CfgOption) obj).setCategory(row[3]);
            ((VPM1CfgCategory) dict.getClassObject(VPM1CfgCategory.class, row[3])).addOption((VPM1CfgOption) obj);
        }
        else if (obj instanceof VPM1CfgCompatMatrix)
        {
            // A matrix's refs are category names, looked up in the dictionary in the given order.
            VPM1CfgObject[] categories = new VPM1CfgObject[refs.length];
            for (int i=0 ; i<refs.length ; i++)
                categories[i] = dict.getClassObject(VPM1CfgCategory.class, refs[i]);
            ((VPM1CfgCompatMatrix) obj).setCategories(categories);
        }
        dict.add(obj);
    }

    private PortalAccessModel _pam ;
    private String _commandKey ;

    // SAX parser
    private SAXParser _saxparser ;
}
