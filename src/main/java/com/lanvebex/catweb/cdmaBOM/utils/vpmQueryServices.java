/*
 * Builds VPM1 query requests, sends them through a driver's portal access model and turns the
 * answers into result objects; it also keeps per-driver caches that describe which object types
 * and attributes can be queried in each environment. The UUID helpers cut environment, object name
 * and identifiers out of fixed character ranges of each UUID string, then feed the three-level
 * executeQuery chain. That chain fills a Hashtable of hidden attributes for the "ExecuteQueryTag"
 * command and hands the answer to one of three parsers. The instance side, reached through get,
 * fills alias-to-type and table-to-alias maps in getQueriableObjectList or
 * getPeopleAndOrgQueryAttributes, which getTypeFromAlias, getObjectQueryAttributes and
 * getTableAlias later read, so those calls must come first. The URL builders park leaves in
 * dataObjectStore and return bean URLs that carry the store keys.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static members serve every driver alike, while instances exist one per driver id and are created
 * only through get, because the constructor is private.
 */
public class vpmQueryServices {

    /**
     * Most methods write their own name here on entry, so the trace shows the path a request takes
     * through the query chain and its parsers.
     */
    private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");

    private static String VPM_LEVEL = null;

    /**
     * Public constant; the query helpers in this class pass vpmPAMServices.CLASSIC_VPM1 as their
     * driver id rather than this value.
     */
    public static String STATIC_VPM1 = new String("Static_VPM1");

    /**
     * Pieces of the bean URLs built by getURLForGetParent and getURLForQueryFeature: the base, "?"
     * before the first option, "&" between options, and option names that end in "=" so a value
     * can be appended directly.
     */
    private static String URLbase="bean://com.lanvebex.vpm1.query.catlet.VPM1QueryCATlet";
    private static String optionSection="?";
    private static String optionSepar="&";
    private static String objectName="objectName=";
    private static String envName="envName=";
    private static String driverID="driverID=";
    private static String uuidList="uuidList=";
    private static String uuidQueryFeat="uuidQueryFeat=";

    /**
     * Splits a mixed UUID list into one batch per object name, because queryFromUUID builds one
     * query for one object type and reads that type from the first entry only. Each batch is
     * queried in turn and all leaves are concatenated; a batch whose query yields null adds
     * nothing. Batch order follows Hashtable enumeration, so output order need not match input
     * order. An empty array gives null, and the array itself must not be null.
     */
    public static PELeaf[] queryFromUUIDMultiType(String[] iUuidList){
        vpmTrace.println("vpmQueryServices::queryFromUUIDMultiType");
        int nbObjects=iUuidList.length;
        if(nbObjects<=0)
            return null;
        Hashtable buckets= new Hashtable();
        Vector resultVec=new Vector();
        String uuid=null;
        Vector vect=null;
        for(int i=0;i<nbObjects;i++){
            // The same 16-to-34 slice that queryFromUUID reads as the object name; each string
            // must be at least 34 characters long or substring throws.
            uuid=(iUuidList[i]).substring(16,34).trim();
            vect=(Vector) buckets.get(uuid);
            if(vect==null){
                vect=new Vector();
                buckets.put(uuid,vect);
            }
            // The whole UUID, not the slice, goes into the batch, since queryFromUUID also needs
            // the environment and identifier parts.
            vect.addElement(iUuidList[i]);
        }
        Enumeration enumer= buckets.keys();
        String[] subList;
        PELeaf[] result;
        if(enumer==null) return null;
        while (enumer.hasMoreElements()){ // for each type
            uuid=(String) enumer.nextElement();
            if(uuid==null) continue;
            vect=(Vector) buckets.get(uuid);
            if(vect==null || vect.size()<=0) continue;
            subList=new String[vect.size()];
            vect.copyInto(subList);
            // The one-argument array form returns null both on a server error and when nothing
            // matches, hence the skip.
            result=queryFromUUID(subList);
            if(result==null) continue;
            for (PELeaf element : result) {
                resultVec.addElement(element);
            }
        }
        // Copies the collected leaves into a typed array; if every batch came back null the result
        // is a zero-length array rather than null.
        int stop=resultVec.size();
        PELeaf[] resultList=new PELeaf[stop];
        for(int i=0;i<stop;i++)
            resultList[i]= (PELeaf) resultVec.elementAt(i);
        return resultList;
    }

    /**
     * Runs the feature query for one UUID: the stream holds only the context header and a wildcard
     * condition line, while the UUID itself travels in the _FeatQuery hidden attribute. When
     * iAddOtherCobject is true and the VPM level allows multi-object results, the answer goes to
     * createMultiFeatureResult; otherwise the leaves parser handles it. A null or empty UUID gives
     * null.
     */
    public static VPM1QueryResult queryFeatureFromUUID( String iUuid,
            String iObjectName,
            String iAlias,
            String iEnv,
            boolean iOrdered,
            boolean iAddOtherCobject)
    {
        vpmTrace.println("vpmQueryServices::queryFeatureFromUUID");
        if ( iUuid == null || iUuid.length() == 0 )
            return null;

        Vector lQstream=new Vector();
        // Header line: the CATCON context, then environment and object name joined by dots, so
        // environment E1 and object X give "#CDMA.CATCON.E1.X".
        lQstream.addElement("#CDMA.CATCON."+iEnv+"."+iObjectName );
        lQstream.addElement( "*;*;WITH;%;;" );
        String[] lQueriesStream=new String[lQstream.size()];
        lQstream.copyInto(lQueriesStream);
        // Uses the full overload so the UUID can be passed as the feature query; the range is 1 to
        // -1, row counting and base-64 encoding are off and no order-by clause is set.
        VPM1QueryResult lResult = executeQuery(
                vpmPAMServices.CLASSIC_VPM1,
                iObjectName,
                iAlias,
                iEnv,
                lQueriesStream,
                1,
                -1,
                iOrdered,
                iAddOtherCobject,
                false,
                false,
                null,
                iUuid);
        return lResult;
    }

    /**
     * Builds one query that matches every UUID in the list by its identifier fields. Environment
     * (characters 8 to 16) and object name (16 to 34) are read from the first UUID only, so all
     * entries must share them, which is why queryFromUUIDMultiType groups by object name first.
     * Returns null for a null or empty list or when the driver knows no type of that name.
     */
    public static VPM1QueryResult queryFromUUID(String[] iUuidList, boolean iOrdered, boolean iAddOtherCobject){
        vpmTrace.println("vpmQueryServices::queryFromUUID");
        if (iUuidList == null || iUuidList.length <= 0)
            return null;
        String lEnv=iUuidList[0].substring(8,16).trim();
        String lObjName=iUuidList[0].substring(16,34).trim();
        PEType lPeType=vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1).getType(lObjName);
        if ( lPeType == null )
            return null;
        // The alias in this environment names the command type in executeQuery, where "VPM" is
        // prefixed, and appears in the stream header; condition lines use the raw object name
        // instead.
        String lAlias=lPeType.getAlias(lEnv);
        int nbObjects=iUuidList.length;
        Vector vec=new Vector();
        vec.addElement("#CDMA.CATCON."+lEnv+"."+lAlias);
        String or="OR";
        String and="AND";
        // Operators follow their operands: PART_LIST matches on $COID alone, other types need
        // $COID and $COMPID joined by AND, and every UUID after the first adds an OR joining it to
        // what came before. Two non-PART_LIST UUIDs give header, COID1, COMPID1, AND, COID2,
        // COMPID2, AND, OR; three PART_LIST UUIDs give header, COID1, COID2, OR, COID3, OR.
        for(int i=0;i<nbObjects;i++){
            if(lObjName.compareTo("PART_LIST")==0){
                // Characters 34 to 50 of the UUID, trimmed, are sent as a hex literal of the form
                // X'...'.
                vec.addElement(lObjName+";$COID;=;X'"+(iUuidList[i]).substring(34,50).trim()+"';;");
            }else{
                vec.addElement(lObjName+";$COID;=;X'"+(iUuidList[i]).substring(34,50).trim()+"';;");
                // Characters 50 to 66 supply the $COMPID value, so non-PART_LIST UUIDs must be at
                // least 66 characters long.
                vec.addElement(lObjName+";$COMPID;=;X'"+(iUuidList[i]).substring(50,66).trim()+"';;");
                vec.addElement(and);
            }
            if(i>0)
                vec.addElement(or);
        }
        String[] queriesStream=new String[vec.size()];
        vec.copyInto(queriesStream);
        // Goes through the eleven-argument overload, so no order-by clause and no feature query
        // are sent; the range is 1 to -1.
        VPM1QueryResult vpm1Res = executeQuery(
                vpmPAMServices.CLASSIC_VPM1,
                lObjName,
                lAlias,
                lEnv,
                queriesStream,
                1 ,
                -1,
                iOrdered,
                iAddOtherCobject,
                false,
                false);

        return vpm1Res;
    }

    /**
     * Single-UUID form: wraps the string in a one-element list, queries with ordering and
     * multi-object results off so the leaves parser runs, and returns the first leaf, or null when
     * the query failed or found nothing.
     */
    public static PELeaf queryFromUUID(String iUuid)
    {
        String[] lUuidList=new String[1];
        lUuidList[0]=iUuid;

        VPM1QueryResult lVpm1Res = queryFromUUID(lUuidList,false,false);

        if(lVpm1Res==null) return null;
        if(lVpm1Res.getLeaves()==null || lVpm1Res.getLeaves().size()<=0)
            return null;

        return (PELeaf) lVpm1Res.getLeaves().get(0);
    }

    /**
     * Method:queryFromUUID
     * @param iUuidList the UUID list
     * @return the PELeaf List attached to the UUIDList
     */
    public static PELeaf[] queryFromUUID(String[] iUuidList)
    {
        // Ordering and multi-object results are off, so executeQuery parses with
        // createLeavesResult, the only parser here that fills the leaves vector read below.
        VPM1QueryResult lVpm1Res = queryFromUUID(iUuidList,false,false);
        PELeaf[] lRes=null;

        if(lVpm1Res==null) return null;
        if(lVpm1Res.getLeaves()==null || lVpm1Res.getLeaves().size()<=0)
            return null;
        // Null above covers both a server error and zero matches; only a non-empty leaves vector
        // reaches this copy.
        lRes=new PELeaf[lVpm1Res.getLeaves().size()];
        lVpm1Res.getLeaves().copyInto(lRes);

        return lRes;
    }



    /**
     * Runs the "MoreQueryTag" command for one object UUID on type "VPM" + iType in iEnv. Only when
     * iWithAllObjects is true is the answer parsed by createMoreObjectResult; otherwise the
     * command still runs and null is returned. A PortalAccessException is printed and turned into
     * null.
     */
    public static VPM1MoreResult executeMoreQuery(
            String iDriverId,
            String iType,
            String iEnv,
            String iUUid,
            boolean iOrdered,
            boolean iWithAllObjects,
            String iOrderBy)
    {
        vpmTrace.println("vpmQueryServices::executeMoreQuery");
        VPM1MoreResult lResult = null;

        // Hidden attributes
        String lObjUuid              = "_ObjUuid";
        String lOrdered              = "_OrderedResult";
        Hashtable lHash = new Hashtable();

        //Get the "MoreQueryTag" command
        PortalAccessModel lPAM = vpmPAMServices.getPAM(iDriverId);
        PACommandIF[] lCmdArray = lPAM.getAllCommandsOnType("VPM"+iType,iEnv).getCommands();
        PACommand lCMD=null;
        // Keeps the last command aliased "MoreQueryTag"; a match must exist, because its
        // "_commandKey" hidden attribute is copied next and, with executeCommand receiving only
        // the Hashtable, that key is the sole link to this command.
        for ( int i = 0; i < lCmdArray.length; i++ )
        {
            if ( lCmdArray[i].getAlias().equals("MoreQueryTag") )
            { lCMD=(PACommand)lCmdArray[i]; }
        }

        //Build the hidden attributes
        lHash.put("_commandKey",(String)lCMD.getHiddenAttributes().get("_commandKey") );
        String stringTrue = new String("True");
        lHash.put(lObjUuid,iUUid);
        // _OrderedResult is sent only when comparing the VPM level against "01.06.17" yields
        // exactly 1, the caller asks for ordering and ordering is activated in the type services;
        // any other comparison value leaves it out.
        int lOrderedColinit = versionComparator.compare(vpmDataServices.getVPMLevel(), "01.06.17");
        int lOrderedRes = 0;
        boolean lIsActive = vpmTypeServices.isOrderActivated();
        if ( lOrderedColinit == 1 && iOrdered && lIsActive)
            lOrderedRes = 1;
        if ( lOrderedRes == 1 )
            lHash.put(lOrdered,stringTrue);

        try
        {
            //Execute the command
            PAResult lRes = lPAM.executeCommand(lHash);
            // The parser is always called with ordering false, whatever iOrdered was; the flag
            // only shapes the request.
            if ( iWithAllObjects==false )
                lResult = null;
            else
                lResult = createMoreObjectResult(lRes,false);
            return lResult;
        }
        catch (PortalAccessException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns a "MoreQueryTag" answer into a VPM1MoreResult. The server error is copied first, and a
     * non-zero error ends the work there. Otherwise the _MoreResult attribute supplies a list of
     * XML strings, with entry 0 for the part and entries 1 to n for the n returned objects, plus
     * lists of representation counts, object names and aliases. Any throwable while reading the
     * attributes gives null.
     */
    private static VPM1MoreResult createMoreObjectResult(PAResult iRes,boolean iOrdered) {
        vpmTrace.println("vpmQueryServices::createMoreObjectResult");
        VPM1MoreResult lResult=null;

        // Result attributes
        String       lMoreResultAttr  = "_MoreResult";
        String       lReturnCodeAttr  = "_ReturnCode";
        String       lMoreQueryList   = "_MoreQueryList";         // Eg : ListAttr
        String       lNbObjects       = "_NbObjects";             // Eg : 2
        String       lNbRepByTable    = "_NbRepByTable";          // Eg : ListAttr
        String       lObjectNames     = "_ObjectNames";           // Eg : ListAttr
        String       lObjectAlias     = "_ObjectAlias";           // Eg : ListAttr




        //Check the error Number
        int lErrNb= iRes.getError();
        lResult = new VPM1MoreResult();
        lResult.setError(lErrNb,iRes.getShortMessage(),iRes.getLongMessage());
        if(lErrNb != 0)
        {
            return lResult;
        }
        PAMaskIF lMask = iRes.getMask();
        int numberOfAttributes=lMask.getNumberOfAttributes();      // number of attributes
        PAList lQT=null;
        PAList lNbRepList=null;
        PAList lReturnObjNameList=null;
        PAList lReturnObjAliasList=null;
        String lNbObj=null;

        // nbt counts returned objects (tables) and nbRep totals their representations; both stay 0
        // unless _ReturnCode is 0.
        int nbt=0;
        int nbRep=0;
        try
        {

            for(int i=0; i<numberOfAttributes; i++)
            {
                PAAttribute lAtt= lMask.getAttribute(i);

                if (lAtt.getAttributeName().equals(lMoreResultAttr) == true)
                {
                    // The unboxing expects _ReturnCode to be an Integer; a missing value or
                    // another type throws here, is caught below and yields null.
                    int lRetCode = (Integer) lAtt.getProperty(lReturnCodeAttr);
                    if (lRetCode == 0)
                    {
                        lQT = (PAList)lAtt.getProperty(lMoreQueryList);
                        lNbObj = (String)lAtt.getProperty(lNbObjects);
                        // _NbObjects arrives as a string, so "2" gives nbt = 2; the
                        // representation, name and alias lists are read only for a non-zero count.
                        nbt = new Integer(lNbObj).intValue();
                        if (nbt != 0)
                        {
                            lNbRepList=(PAList) lAtt.getProperty(lNbRepByTable);
                            lReturnObjNameList=(PAList) lAtt.getProperty(lObjectNames);
                            lReturnObjAliasList=(PAList) lAtt.getProperty(lObjectAlias);
                        }
                    }

                }

            }

        }
        catch(Throwable e)
        {
            e.printStackTrace();
            return null;
        }

        vpmTrace.println(" Server answer is ok: ");
        vpmTrace.println("  > nb Objects(<=>Tables) = "+nbt);
        // Without the query list nothing is parsed, and the result keeps only the error fields
        // plus, further down, the names, aliases and representation count.
        if (lQT != null)
        {



            // QueryList = Value
            Object [] lQueryList = (Object[]) lQT.getValues();

            // create parser
            QueryServices lParser=new QueryServices();

            // parseXml returns a Hashtable whose "_title" vector holds titles and "_result" vector
            // holds values; setPart takes the values first, then the titles.
            Hashtable tableau = lParser.parseXml((String) lQueryList[0]);
            Vector    lResVect1= (Vector)tableau.get("_title");
            Vector    lResVect2= (Vector)tableau.get("_result");
            vpmTrace.println("  > PART titles = "+lResVect1);
            vpmTrace.println("  > PART values = "+lResVect2);

            // Set the part data
            lResult.setPart(lResVect2,lResVect1);

            // Take into account the number of representation(s)
            // corresponding to the result.
            if(nbt > 0) {
                if(lNbRepList != null) {
                    Object [] lReturnNbRepList = (Object[]) lNbRepList.getValues();
                    int nbQueriableRep = 0;
                    // Counts are summed only when the list has exactly one entry per object,
                    // otherwise nbRep ends as 0. For nbt = 2 and counts "3" and "1" the total is
                    // 4; a three-entry list with nbt = 2 gives 0.
                    if(lReturnNbRepList.length == nbt) {
                        for(int i = 0; i < nbt; i++) {
                            nbQueriableRep += Integer.valueOf((String)lReturnNbRepList[i]).intValue();
                        }
                    }
                    nbRep = nbQueriableRep;
                }
                vpmTrace.println("  > Total number of representation(s) : "+nbRep);
                lResult.setNbTables(nbt);
                // Entries 1 to nbt are object tables stored at zero-based positions, so lQueryList
                // must hold nbt + 1 strings; entry 3, for example, goes to position 2.
                for(int i=1;i<=nbt;i++){

                    tableau = lParser.parseXml((String) lQueryList[i]);
                    lResVect1 = (Vector)tableau.get("_title");
                    lResVect2 = (Vector)tableau.get("_result");
                    vpmTrace.println("    for table number : "+i);
                    vpmTrace.println("  > TAB titles = "+lResVect1);
                    vpmTrace.println("  > TAB values = "+lResVect2);

                    // Set one object data
                    lResult.setObjectByNum(lResVect2,lResVect1,i-1);

                }
            }
        }

        // The name and alias values are cast to String[] as whole arrays, which requires the
        // access layer to hand back arrays whose runtime type is String[].
        if (nbt != 0)
        {
            // Object list names
            if (lReturnObjNameList!= null){
                Object[] lObjList=(Object[])lReturnObjNameList.getValues();
                lResult.setObjectNames((String[])( lObjList));
            }
            // Object list alias
            if (lReturnObjAliasList!= null){
                Object[] lObjList=(Object[])lReturnObjAliasList.getValues();
                lResult.setObjectAlias((String[])( lObjList));
            }
            //NbQueriableReps result data
            lResult.setNbQueriableReps(nbRep);
        }
        return lResult;
    }


    /**
     * Executes a query without order by clause nor feature query.
     */
    public static VPM1QueryResult executeQuery( String  iDriverId,
            String iObjectName,
            String iVpmObjectType,
            String iVpmObjectEnvironment,
            String[] iQstream,
            int  iNb1,
            int  iNb2,
            boolean iOrdered,
            boolean iAddOtherCobject,
            boolean iReturnNumRecords,
            boolean iEncode64)
    {
        // Supplies null as the order-by clause and delegates to the twelve-argument form.
        return executeQuery( iDriverId,
                iObjectName,
                iVpmObjectType,
                iVpmObjectEnvironment,
                iQstream,
                iNb1,
                iNb2,
                iOrdered,
                iAddOtherCobject,
                iReturnNumRecords,
                iEncode64,
                null);
    }

    /**
     * Executes a query without feature query.
     * @param iOrderBy order by clause, may be null
     */
    public static VPM1QueryResult executeQuery( String  iDriverId,
            String iObjectName,
            String iVpmObjectType,
            String iVpmObjectEnvironment,
            String[] iQstream,
            int  iNb1,
            int  iNb2,
            boolean iOrdered,
            boolean iAddOtherCobject,
            boolean iReturnNumRecords,
            boolean iEncode64,
            final String iOrderBy)
    {
        // Supplies null as the feature query and delegates to the full form, which does all the
        // work.
        return executeQuery( iDriverId,
                iObjectName,
                iVpmObjectType,
                iVpmObjectEnvironment,
                iQstream,
                iNb1,
                iNb2,
                iOrdered,
                iAddOtherCobject,
                iReturnNumRecords,
                iEncode64,
                iOrderBy,
                null);
    }

    /**
     * Executes the "ExecuteQueryTag" command.
     * @param iOrderBy order by clause, may be null
     * @param iQueryFeatureForUUID feature query for a UUID, may be null
     */
    public static VPM1QueryResult executeQuery( String  iDriverId,
                                                String iObjectName,
                                                String iVpmObjectType,
                                                String iVpmObjectEnvironment,
                                                String[] iQstream,
                                                int  iNb1,
                                                int  iNb2,
                                                boolean iOrdered,
                                                boolean iAddOtherCobject,
                                                boolean iReturnNumRecords,
                                                boolean iEncode64,
                                                final String iOrderBy,
                                                final String iQueryFeatureForUUID)
    {
        // Fills the hidden attributes of the "ExecuteQueryTag" command found for type "VPM" +
        // iVpmObjectType in the given environment, runs it and picks a parser.
        // createMultiFeatureResult is used when multi-object results were requested and allowed
        // and a feature query is set, and createMultiObjectResult when they were requested and
        // allowed without one; in every other case createLeavesResult is used. iObjectName only
        // serves to fetch the PEType that createLeavesResult needs. A PortalAccessException is
        // printed and gives null.
        vpmTrace.println("vpmQueryServices::executeQuery");
        VPM1QueryResult lResult = null;


        // ------------------------- Hidden attributes next
        String lQstreamName              = "_QueryStream";         // query stream
        String lResRangeName             = "_Range";               // range Attribute Eg : 1/2
        String lReturnCount              = "_Count";               // return the number of records
        String lVersionAttr              = "_XMLVersion";          // XML format version
        String lUse64BytesEncoding       = "_64BytesEncoding";     // Encode result with 64bytes
        String lOrdered                  = "_OrderedResult";
        String lAddOtherCobject          = "_MultiObjectResult";
        String lOrderBy                  = "_OrderBy";
        String lQueryFeatureForUUID      = "_FeatQuery";

        Hashtable lHash = new Hashtable();

        //Get the "ExecuteQueryTag" command
        PortalAccessModel lPAM = vpmPAMServices.getPAM(iDriverId);

        PACommandIF[] lCmdArray = lPAM.getAllCommandsOnType("VPM"+iVpmObjectType,iVpmObjectEnvironment).getCommands();
        PACommand lCMD=null;
        // Keeps the last command with the alias; one must exist, since its "_commandKey" is copied
        // into the Hashtable next and that key is what ties the request to this command.
        for ( int i = 0; i < lCmdArray.length; i++ )
        {
            if ( lCmdArray[i].getAlias().equals("ExecuteQueryTag") )
            { lCMD=(PACommand)lCmdArray[i]; }
        }

        //Build the hidden attributes
        lHash.put("_commandKey",(String)lCMD.getHiddenAttributes().get("_commandKey") );



        // The VPM level gates three optional attributes below, and each gate needs its comparison
        // to return exactly 1.
        String vpmLevel=vpmDataServices.getVPMLevel();

        int lMaskColinit = versionComparator.compare(vpmLevel, "01.05.07");
        boolean lIsMaskRequired = vpmSettingsServices.isMaskRequired();
        // XML version "1.00" is asked for only when the level check against "01.05.07" passes and
        // the settings require a mask.
        if ( lMaskColinit == 1 && lIsMaskRequired )
        {
            // new XML format
            lHash.put (lVersionAttr,"1.00");
        }

        // Stream and range are sent as PAList values; the range is the two bounds as decimal
        // strings, so 1 and -1 become "1" and "-1".
        lHash.put(lQstreamName,new PAList(10,iQstream));
        Integer lNb1 = new Integer(iNb1);
        Integer lNb2 = new Integer(iNb2);
        String [] lRangeArray=new String[2];
        lRangeArray[0] = lNb1.toString();
        lRangeArray[1] = lNb2.toString();

        lHash.put(lResRangeName, new PAList(10,lRangeArray));

        String stringTrue = new String("True");
        // With _Count set, the parsers receive iReturnNumRecords as their count-only flag, skip
        // the result lines and record just the number of matching records.
        if ( iReturnNumRecords )
            lHash.put(lReturnCount, stringTrue);
        if ( iEncode64 )
            lHash.put(lUse64BytesEncoding, stringTrue);

        // Same ordering rule as executeMoreQuery, but with "01.05.25" as the level to compare
        // against.
        int lOrderedColinit = versionComparator.compare(vpmLevel, "01.05.25");
        int lOrderedRes = 0;
        boolean lIsActive = vpmTypeServices.isOrderActivated();
        if ( lOrderedColinit == 1 && iOrdered && lIsActive)
            lOrderedRes = 1;
        if ( lOrderedRes == 1 )
            lHash.put(lOrdered,stringTrue);

        // The variable first holds the level comparison, then becomes 1 only when that comparison
        // is 1 and the caller asked for other objects, else 0. The same value later picks the
        // parser, so request and parsing agree.
        int lAddOtherCobjectCobinit = 0;
        lAddOtherCobjectCobinit = versionComparator.compare(vpmLevel, "01.05.25");
        if ( lAddOtherCobjectCobinit == 1 && iAddOtherCobject)
        {
            lAddOtherCobjectCobinit = 1;
            lHash.put(lAddOtherCobject,stringTrue);
        }
        else
            lAddOtherCobjectCobinit = 0;

        /**
         * "On the fly" ordered query.
         */
        if(iOrderBy!=null)
            lHash.put(lOrderBy,vpmStringServices.EncodeAsXMLString(iOrderBy));

        // The feature query is sent whenever it is given, yet it changes the parser only when
        // multi-object results are on; otherwise the leaves parser reads the answer.
        if ( iQueryFeatureForUUID != null )
        {
            lHash.put(lQueryFeatureForUUID, iQueryFeatureForUUID);
        }

        try
        {
            //Execute the command
            PAResult lRes = lPAM.executeCommand(lHash);

            // Setting an object and the whole tree above by executing the ExecuteQueryTag
            if ( lAddOtherCobjectCobinit == 1 ) {
                if ( iQueryFeatureForUUID != null )
                    lResult = createMultiFeatureResult(lRes,iReturnNumRecords);
                else
                    lResult = createMultiObjectResult(lRes,iReturnNumRecords);
            }
            else
            {
                // The PEType is looked up on the same driver by the raw object name so that leaves
                // are built with the matching type.
                lResult = createLeavesResult(lRes,vpmTypeServices.get(iDriverId).getType(iObjectName), iVpmObjectEnvironment,iReturnNumRecords);
            }
            return lResult;

        }
        catch(PortalAccessException iExcp)
        {
            iExcp.printStackTrace();
            return null;
        }

    }


    /**
     * Parses a multi-object answer to a feature query. The error is copied first and a non-zero
     * value ends the work. From _QueryInstance it reads the record count and, unless only
     * counting, the list of XML entries; only entry 1, the object, is parsed and stored with
     * setObject, and the other entries are ignored.
     */
    private static VPM1QueryResult createMultiFeatureResult(PAResult iRes, boolean iCountOnly)
    {
        vpmTrace.println("vpmQueryServices::createMultiFeatureResult");
        VPM1QueryResult lResult=null;

        // Result attributes
        String lQueryInstanceAttr = "_QueryInstance";          // rtAttr
        String lQueryLines        = "_QueryLines";            // rtCellAttr (ListAttr)
        String lNbRecordsInDB     = "_NbRecordsInDB";         // rtCellAttr (NumberOfRecords)
        PAList lQueryListCell     = null;
        String lQueryListElemNb   = null;



        //Check the error Number
        int lErrNb= iRes.getError();

        lResult = new VPM1QueryResult();

        lResult.setError(lErrNb,iRes.getShortMessage(),iRes.getLongMessage());

        if(lErrNb != 0)
        {
            return lResult;
        }

        PAMaskIF lMask = iRes.getMask();
        int numberOfAttributes=lMask.getNumberOfAttributes();      // number of attributes


        try
        {

            for(int i=0; i<numberOfAttributes; i++)
            {
                PAAttribute lAtt= lMask.getAttribute(i);
                if (lAtt.getAttributeName().equals(lQueryInstanceAttr) )
                {

                    if ( !iCountOnly )           // lines are not needed when only counting
                        lQueryListCell=(PAList)lAtt.getProperty(lQueryLines);
                    lQueryListElemNb =(String)lAtt.getProperty(lNbRecordsInDB);
                }
            }
        }
        catch(PortalAccessException iExcp)
        {
            iExcp.printStackTrace();
            return null;
        }

        // _NbRecordsInDB must be present as a decimal string, since Integer.valueOf throws
        // otherwise; the count is stored even when the lines are skipped next.
        int lStop=(Integer.valueOf(lQueryListElemNb)).intValue();
        lResult.setNbRecordsInDb(lStop);
        vpmTrace.println("nbRecordsInDB = "+lStop);

        if ( iCountOnly || lQueryListCell == null)          // lines are not needed when only counting
            return lResult;


        Object [] lQueryList = (Object[]) lQueryListCell.getValues();


        // With a positive count the list must hold at least two entries, because entry 1 is read
        // directly.
        if(lStop > 0){
            int nbObject=lQueryList.length;
            vpmTrace.println("nbObject = "+nbObject);

            // create parser
            QueryServices lParser=new QueryServices();

            // only the object entry (index 1) is used
            String val              =(String) lQueryList[1] ;
            vpmTrace.println("parsing objectRes i = 1");
            vpmTrace.println(val);
            // An entry shorter than three characters is taken as empty, and the result is returned
            // without an object.
            if ( val.length() < 3 )
                return lResult;
            Hashtable tableau = lParser.parseXml(val);

            Vector    lResVect1= (Vector)tableau.get("_title");
            Vector    lResVect2= (Vector)tableau.get("_result");
            vpmTrace.println("titles = "+lResVect1);
            vpmTrace.println("values = "+lResVect2);


            vpmTrace.println("setObject");
            lResult.setObject(lResVect2,lResVect1);

        }
        return lResult;

    }


    /**
     * Same reading steps as createMultiFeatureResult, but every entry of the query list is parsed:
     * entry 0 fills the part, entry 1 the object and entry 2 the father, while later entries are
     * parsed and traced but not stored. An entry shorter than three characters is skipped, so a
     * missing father means setFather is not called while the other parts are still filled.
     */
    private static VPM1QueryResult createMultiObjectResult(PAResult iRes, boolean iCountOnly)
    {
        vpmTrace.println("vpmQueryServices::createMultiObjectResult");
        VPM1QueryResult lResult=null;

        // Result attributes
        String lQueryInstanceAttr = "_QueryInstance";          // rtAttr
        String lQueryLines        = "_QueryLines";            // rtCellAttr (ListAttr)
        String lNbRecordsInDB     = "_NbRecordsInDB";         // rtCellAttr (NumberOfRecords)
        PAList lQueryListCell     = null;
        String lQueryListElemNb   = null;



        //Check the error Number
        int lErrNb= iRes.getError();

        lResult = new VPM1QueryResult();

        lResult.setError(lErrNb,iRes.getShortMessage(),iRes.getLongMessage());

        if(lErrNb != 0)
        {
            return lResult;
        }

        PAMaskIF lMask = iRes.getMask();
        int numberOfAttributes=lMask.getNumberOfAttributes();      // number of attributes


        try
        {

            for(int i=0; i<numberOfAttributes; i++)
            {
                PAAttribute lAtt= lMask.getAttribute(i);
                if (lAtt.getAttributeName().equals(lQueryInstanceAttr) )
                {

                    if ( !iCountOnly )           // lines are not needed when only counting
                        lQueryListCell=(PAList)lAtt.getProperty(lQueryLines);
                    lQueryListElemNb =(String)lAtt.getProperty(lNbRecordsInDB);
                }
            }
        }
        catch(PortalAccessException iExcp)
        {
            iExcp.printStackTrace();
            return null;
        }

        // The record count is parsed from its string form, so "5" gives 5, and it is stored before
        // the count-only exit.
        int lStop=(Integer.valueOf(lQueryListElemNb)).intValue();
        lResult.setNbRecordsInDb(lStop);
        vpmTrace.println("nbRecordsInDB = "+lStop);

        if ( iCountOnly || lQueryListCell == null)          // lines are not needed when only counting
            return lResult;


        Object [] lQueryList = (Object[]) lQueryListCell.getValues();


        // A count of 0 skips parsing even when the list holds entries.
        if(lStop > 0){
            int nbObject=lQueryList.length;
            vpmTrace.println("nbObject = "+nbObject);

            // create parser
            QueryServices lParser=new QueryServices();
            String val = null;
            // entries are part, object and father, in that order
            for(int i =0;i<nbObject;i++){
                val =(String) lQueryList[i] ;
                vpmTrace.println("parsing objectRes i = "+i);
                vpmTrace.println(val);
                if ( val.length() < 3 )
                    continue;
                Hashtable tableau = lParser.parseXml(val);
                Vector    lResVect1= (Vector)tableau.get("_title");
                Vector    lResVect2= (Vector)tableau.get("_result");
                vpmTrace.println("titles = "+lResVect1);
                vpmTrace.println("values = "+lResVect2);

                if(i==0){
                    vpmTrace.println("setPart");
                    lResult.setPart(lResVect2,lResVect1);
                }
                else if(i==1){
                    vpmTrace.println("setObject");
                    lResult.setObject(lResVect2,lResVect1);
                }
                else if(i==2){
                    vpmTrace.println("setFather");
                    lResult.setFather(lResVect2,lResVect1);
                }
            }

        }
        return lResult;

    }

    /**
     * Parses a single-object answer into leaves. Unlike the multi-object parsers it reads
     * _QueryLines as one XML string rather than a list, converts its titles and values with
     * vpmDataServices.fromAttributesToPELeaf for the given type and environment, and stores the
     * leaves. On a server error only the error is set; when only counting, or when no lines came
     * back, only the record count is set.
     */
    public static VPM1QueryResult createLeavesResult(PAResult iRes, PEType iPeType, String iEnv, boolean iCountOnly)
    {
        vpmTrace.println("vpmQueryServices::createLeavesResult");
        VPM1QueryResult lResult=null;

        // Result attributes
        String lQueryInstanceAttr = "_QueryInstance";          // rtAttr
        String lQueryLines        = "_QueryLines";            // rtCellAttr (ListAttr)
        String lNbRecordsInDB     = "_NbRecordsInDB";         // rtCellAttr (NumberOfRecords)
        String lQueryListCell     = null;
        String lQueryListElemNb   = null;


        //Check the error Number
        int lErrNb= iRes.getError();

        lResult = new VPM1QueryResult();

        lResult.setError(lErrNb,iRes.getShortMessage(),iRes.getLongMessage());

        if(lErrNb != 0)
        {
            return lResult;
        }

        PAMaskIF lMask = iRes.getMask();
        int numberOfAttributes=lMask.getNumberOfAttributes();


        try
        {
            for(int i=0; i<numberOfAttributes; i++)
            {

                PAAttribute lAtt= lMask.getAttribute(i);
                if (lAtt.getAttributeName().equals(lQueryInstanceAttr) )
                {
                    if ( !iCountOnly )           // lines are not needed when only counting
                        lQueryListCell=(String)lAtt.getProperty(lQueryLines);
                    lQueryListElemNb =(String)lAtt.getProperty(lNbRecordsInDB);
                }
            }
        }
        catch (PortalAccessException iExcp)
        {
            iExcp.printStackTrace();
            return null;
        }

        int lStop = (Integer.valueOf(lQueryListElemNb)).intValue();
        lResult.setNbRecordsInDb(lStop);

        if ( iCountOnly || lQueryListCell == null)          // lines are not needed when only counting
            return lResult;

        if(lStop > 0)
        {
            QueryServices lParser=new QueryServices();
            Hashtable lTableau = lParser.parseXml(lQueryListCell);
            PELeaf [] lLeaves = vpmDataServices.fromAttributesToPELeaf((Vector)lTableau.get("_title"),(Vector)lTableau.get("_result"),iPeType,iEnv);

            // The leaves array is copied into a Vector because setLeaves takes one, and
            // queryFromUUID later copies it back out into an array.
            Vector leavesVect=new Vector();
            for(int i=0;i<lLeaves.length;i++)
                leavesVect.addElement(lLeaves[i]);

            lResult.setLeaves(leavesVect);
        }
        return lResult;
    }

    /**
     * The type and environment are not consulted; every call returns the same shared operator
     * array instance.
     */
    public static String[] getSimpleQueryOp( String iVpmType,
            String iEnv)
    {
        return simpleQueryOperator;
    }

    /** Simple query operator. */
    private static final String simpleQueryOperator[] =
        {"START WITH", "WITH", "=", "LIKE"};

    /**
     * CLASH_TABLE is one of the type names kept out of the queriable object list; point joins
     * cache keys such as "alias.env" and "env.table".
     */
    private static final String CLASH_TABLE="CLASH";
    private static final String point=".";



    /**
     * Returns the aliases of root-capable types that can be queried in one environment, computing
     * them once per environment and caching the array even when it is empty. The first call for an
     * environment also creates its context, registers each listed type under "alias.env" in
     * objectPEtypes and loads its table aliases, the state that getTypeFromAlias,
     * getObjectQueryAttributes and getTableAlias rely on.
     */
    public String[] getQueriableObjectList(String iEnv){

        vpmTrace.println("getQueriableObjectList");
        vpmTrace.println("iEnv  = "+iEnv);

        String [] lTtype=(String[])queryAbleObjects.get(iEnv);

        if(lTtype!=null)
            return lTtype;

        // Context creation comes before the type scan; a failure there is only traced, so the scan
        // still runs.
        setCurrentEnv(iEnv);

        Vector res=new Vector();

        // get the object list from the model
        PEType[] object = vpmTypeServices.get(driver_id).getTypes(true);
        int stop=0;
        if(object!=null){
            stop=object.length;
            for(int i=0;i<stop;i++){

                // Keeps types that can be roots, except those named CLASH, SITE, PROFILE, PROCESS,
                // PRIVILEGE and DATAGROUP.
                if(object[i].CanbeRoot()==true && object[i].getName().compareTo(CLASH_TABLE)!=0 && object[i].getName().compareTo("SITE")!=0
                        && object[i].getName().compareTo("PROFILE")!=0&& object[i].getName().compareTo("PROCESS")!=0 && object[i].getName().compareTo("PRIVILEGE")!=0&& object[i].getName().compareTo("DATAGROUP")!=0){
                    // get the list of environment for this object
                    String[]  listOfEnv;
                    listOfEnv = object[i].getEnvironmentListforthisType();

                    for(String anEnv : listOfEnv)
                    {
                        // A type is added once for each entry of its environment list that equals
                        // iEnv.
                        if(anEnv.compareTo(iEnv) == 0){
                            String alias = object[i].getAlias(iEnv);
                            vpmTrace.println("Alias = "+alias);
                            vpmTrace.println("Name  = "+object[i].getName());
                            res.addElement(object[i].getAlias(iEnv));

                            // Key order is alias then environment, so alias A in environment E
                            // gives "A.E", the form getTypeFromAlias looks up.
                            String keyi=new StringBuffer().append(alias).append(point).append(iEnv).toString();
                            objectPEtypes.put(keyi,object[i]);

                            vpmTrace.println("objtype for "+keyi);

                            // Called for its effect of filling tableAlias; the returned array is
                            // not used here.
                            getTablesDescriptionsForAlias(alias,iEnv);
                        }
                    }
                }
                else{
                    vpmTrace.println("object["+i+"].CanbeRoot = false ");
                }
            }


        }
        String[] resT=new String[res.size()];
        res.copyInto(resT);

        queryAbleObjects.put(iEnv,resT);
        return resT;
    }





    /**
     * Fetches the table description string for an alias through TypeHelper, splits it on dots into
     * alternating table and alias tokens, records the pairs with createTablesAliasMap and returns
     * the tokens. A null description gives null and leaves the map unchanged. "T1.A1.T2.A2" yields
     * T1, A1, T2, A2, and since StringTokenizer drops empty tokens a doubled dot adds no empty
     * entry.
     */
    public String[]  getTablesDescriptionsForAlias(String iAlias,String iEnv){
        // collect in the vector all the tables of the object type

        vpmTrace.println("getTablesDescriptionsForAlias");


        Vector res=new Vector();

        String responseString = TypeHelper.getTablesDescriptions(driver_id,iEnv,iAlias);

        if(responseString==null)
            return null;

        StringTokenizer st = new StringTokenizer(responseString,".");
        while (st.hasMoreTokens()) {
            res.addElement(st.nextToken());
        }

        String[] theDetails=new String[res.size()];
        res.copyInto(theDetails);

        createTablesAliasMap(theDetails, iEnv);

        return theDetails;
    }

    /**
     * Walks the tokens two at a time, mapping "env.table" to its alias; with five tokens, pairs
     * start at indices 0 and 2 and the last token is ignored. An existing key keeps its first
     * alias, so loading the same environment again overwrites nothing.
     */
    private void createTablesAliasMap(String[] iTableAlias, String iEnv) {

        vpmTrace.println("VPM1QueryModel::createTablesAliasMap");

        // entries come as table/alias pairs
        String lAlias;
        String lTable;
        String lTableKey;
        int    lMaxIndex = iTableAlias.length;

        for (int i = 0; i < lMaxIndex-1; i +=2) {
            lTable = iTableAlias[i];
            lAlias = iTableAlias[i + 1];
            // key is environment.table
            lTableKey = new StringBuffer().append(iEnv).append(point).append(lTable).toString();
            if (tableAlias.get(lTableKey) == null) {
                tableAlias.put(lTableKey , lAlias);
            }

        }
    }


    /**
     * Builds the query attributes of a type known by alias, which must already be registered in
     * objectPEtypes for that environment. Only attributes with a query visibility above 0 are
     * kept, in the order the type returns them. Null alias or environment gives null.
     */
    public VPM1QueryAttribute[]  getObjectQueryAttributes(String iAlias,String iEnv){
        vpmTrace.println("getObjectQueryAttributes");
        if(iAlias==null || iEnv ==null)
            return null;

        // get the PEtype for the specified root

        PEType theType=getTypeFromAlias(iAlias,iEnv);


        //get the attributes for the specified type
        PEAttribute[] vpmV4att=theType.getAttributes(iEnv);


        int size=vpmV4att.length;
        Vector att=new Vector();

        for(int i=0;i<size;i++){
            // only attributes visible for query are listed
            if(vpmV4att[i].getQueryVisibility()>0)
                att.addElement(vpmV4att[i]);
        }

        // Query attributes for this type
        int vchilen=att.size();
        VPM1QueryAttribute[] thedm=new VPM1QueryAttribute[vchilen];
        PEAttribute it=null;

        for(int k=0;k<vchilen;k++){
            it=(PEAttribute)att.elementAt(k);

            // the attribute name may be prefixed by its table
            String itName = it.getName();
            String table = null;
            // A name like "T.A" splits at its first dot into table T and attribute A; a name
            // without a dot takes the significant table of the alias from TypeHelper.
            int indexOfPoint = itName.indexOf(".");
            String attr = null;
            if(indexOfPoint >= 0) {
                table=itName.substring(0, indexOfPoint);
                attr=itName.substring((indexOfPoint+1), itName.length());
            }
            else{

            // find the table that this attribute belongs to
                table=TypeHelper.getSignificantTable( driver_id, iEnv, iAlias );
                // set attribute name (normal case without Alias)
                attr=itName;
            }
                // load attribute values
                String[] values=it.getAuthorizedValues();
	                // Values fall back from authorized values to help values to an empty array, so
	                // each attribute receives a non-null value list.
	                if(values==null || values.length<=0){
	                    values=it.getHelpValues();
	                    if(values==null || values.length<=0)
	                        values =new String[0];
	                }

                // load query attributes
                thedm[k]= new VPM1QueryAttribute(attr,
                                                 it.getAlias(),
                                                 table,
                                                 getTableAlias(table, iEnv),
                                                 iEnv,
                                                 theType.getName(),
                                                 iAlias,
                                                 it.getDBType(),
                                                 values,
                                                 it.getSynonymValues(),
                                                 it.getDefaultValue(),
                                                 it.getOperators());
            }

        // One entry per visible attribute; each table alias comes from getTableAlias, which falls
        // back to the table name when tableAlias holds no entry.
        return thedm;
    }


    /**
     * Resolves the cached type for the alias and lets vpmTypeServices derive its VPM V4 object
     * name for the environment, so the alias must have been registered first.
     */
    public String getVPMV4NameFromAlias(String iAlias,String iEnv){
        // returns the VPM V4 object name for an alias

        PEType objPEType=getTypeFromAlias( iAlias, iEnv);

        return vpmTypeServices.getVPMV4ObjectName(objPEType,iEnv);
    }


    /**
     * Reads objectPEtypes only and never loads types, so it returns null until
     * getQueriableObjectList or getPeopleAndOrgQueryAttributes has registered the alias for that
     * environment.
     */
    public PEType getTypeFromAlias(String iAlias,String iEnv){
        vpmTrace.println("getTypeFromAlias");
        if(iAlias==null || iEnv ==null){
            return null;
        }

        String key=new StringBuffer(iAlias).append(".").append(iEnv).toString();
        // retrieve PEType for the specified object
        PEType peType=(PEType)objectPEtypes.get(key);
        if(peType==null){
            vpmTrace.println("no type for "+key);
        }
        return peType;

    }

    /**
     * Looks up the "env.table" key, the reverse order of the objectPEtypes key; an unknown table
     * comes back unchanged, so table T with no entry yields T.
     */
    public String getTableAlias(String iTable, String iEnv)
    {
        vpmTrace.println("VPM1QueryModel::getTableAlias");
        // key is environment.table
        String lTableKey = new StringBuffer().append(iEnv).append(point).append(iTable).toString();
        String lAlias = (String) tableAlias.get(lTableKey);
        if (lAlias == null)
            lAlias = iTable; // If no alias then used table name
        vpmTrace.println("table alias retrieved for "+iTable+" is "+lAlias);
        return lAlias;
    }


    /**
     * Creates the "CATCON" context with role "All" once per environment for this driver, with
     * contextTable recording environments already done. A failure is traced and swallowed and the
     * environment is not recorded, so the next call tries again; currentEnv is updated either way.
     */
    private void setCurrentEnv(String iEnv){
        vpmTrace.println("setCurrentEnv");
        String contextName=new String("CATCON");
        String role=new String("All");
        try{
            if(!(contextTable.containsKey(iEnv))){
                vpmTypeServices.get(driver_id).createContext(contextName,role,iEnv);

                contextTable.put(iEnv,iEnv);
            }
        }
        catch(Throwable e){
            vpmTrace.println("Internal error while creating context driver_id["+driver_id+"] env["+iEnv+"]");
        }
        currentEnv=iEnv;
    }

    /**
     * Returns the single instance for a driver id, creating it on the first request; instances and
     * their caches stay in driverTable, from which nothing here removes them.
     */
    public static vpmQueryServices get(String iDriver_id){

        if(!(driverTable.containsKey(iDriver_id)))
            driverTable.put(iDriver_id,new vpmQueryServices(iDriver_id));

        return (vpmQueryServices)driverTable.get(iDriver_id);
    }

    /**
     * Starts with empty caches and an empty current environment.
     */
    private vpmQueryServices(String iDriver_id){
        driver_id=iDriver_id;
        currentEnv = "";
        objectPEtypes=new Hashtable();
        queryAbleObjects=new Hashtable();
        tableAlias=new Hashtable();
        contextTable=new Hashtable();
    }

    /**
     * driverTable maps driver id to instance. Per instance, objectPEtypes maps "alias.env" to
     * PEType, queryAbleObjects maps environment to its alias array, tableAlias maps "env.table" to
     * table alias and contextTable marks environments whose context was created.
     */
    private static Hashtable driverTable=new Hashtable();
    private Hashtable objectPEtypes;
    private Hashtable queryAbleObjects;
    private Hashtable tableAlias;
    private Hashtable contextTable;
    private String driver_id;
    private String currentEnv;


    /**
     * Builds one parent-query URL per environment found among the leaves. Each environment's
     * Vector of leaves goes into dataObjectStore under a key made of "parentList", the environment
     * and the current time in milliseconds, and the URL carries that key as uuidList, so the
     * leaves travel through the store rather than the URL. The driver comes from the first leaf,
     * the object alias from the first leaf of each group, and the array must hold at least one
     * leaf.
     */
    public static String[] getURLForGetParent( PELeaf[] iResult){

        String[] resURL=null;

        // Shared prefix: base, "?", "driverID=" and the URL-encoded driver name of the first leaf.
        String theURL=new StringBuffer(URLbase).append(optionSection)
        .append(driverID)
        .append(URLStringServices.encode(iResult[0].getFrom().getName())).toString();


        // group the leaves by environment
        Hashtable tabEnv=new Hashtable();
        int i=0;

        for(i=0;i<iResult.length;i++){
            String name=iResult[i].getUuid().getEnv();
            if(!(tabEnv.containsKey(name))){
                Vector chil=new Vector();
                chil.add(iResult[i]);
                tabEnv.put(name,chil);
            }
            else{
                Vector temp=(Vector)tabEnv.get(name);
                temp.add(iResult[i]);
            }
        }
        // do the URL
        int sizeEnv=tabEnv.size();
        if(sizeEnv==0)
            return resURL;

        resURL=new String[sizeEnv];


        i=0;
        String key=null;
        PELeaf temp=null;
        String res=null;
        Enumeration eno=tabEnv.keys();
        while(eno.hasMoreElements()){
            key=(String)eno.nextElement();
            // The time suffix separates keys from successive calls, while within one call the
            // environments already differ.
            String theListKey="parentList"+key+System.currentTimeMillis();
            temp=(PELeaf) ((Vector)tabEnv.get(key)).elementAt(0);
            res=new StringBuffer(theURL).append(optionSepar).append(objectName)
            .append(URLStringServices.encode(temp.getType().getAlias())).toString();
            dataObjectStore.put(theListKey,tabEnv.get(key));
            // Appends "&objectName=" with the encoded alias, "&envName=" with the environment and
            // "&uuidList=" with the store key, the last two without encoding; array order follows
            // Hashtable enumeration.
            resURL[i]=new StringBuffer(res).append(optionSepar).append(envName)
                             .append(key).append(optionSepar)
                             .append(uuidList).append(theListKey).toString();
            i++;
        }
        
        return resURL;

    }



    /**
     * Stores the leaf in dataObjectStore under its full UUID string and returns a URL whose
     * uuidQueryFeat option carries the URL-encoded form of that same string, together with the
     * driver name and environment. A later leaf with the same full UUID replaces the stored one.
     */
    public static String getURLForQueryFeature(PELeaf iLeaf){
        vpmTrace.println("vpmQueryServices::getURLForQueryFeature");
        String driverName=URLStringServices.encode(iLeaf.getFrom().getName());
        String uuid=iLeaf.getUuid().toFullString();
        dataObjectStore.put(uuid,iLeaf);
        uuid=URLStringServices.encode(uuid);

        String iEnv=iLeaf.getUuid().getEnv();

        String theURL=new String(new StringBuffer(URLbase).append(optionSection)
                                                          .append(driverID)
                                                          .append(driverName)
                                                          .append(optionSepar)
                                 .append(uuidQueryFeat).append(uuid)
                                 .append(optionSepar).append(envName)
                                 .append(iEnv).toString());

        vpmTrace.println("Created URL = ["+theURL+"]");

        return theURL;

    }



    // the query attributes of a people and organisation type, which the queriable object list leaves out
    public VPM1QueryAttribute[] getPeopleAndOrgQueryAttributes(String iType, String iEnv){
        vpmTrace.println("vpmQueryServices::getPeopleAndOrgQueryAttributes ["+iType+"] ["+iEnv+"]");
        // The type is looked up by name, not alias; it is registered under "alias.env" and its
        // table aliases loaded before getObjectQueryAttributes runs, because that method only
        // reads those caches.
        PEType lType=vpmTypeServices.get(driver_id).getType(iType);
        String lAlias=lType.getAlias(iEnv);
        objectPEtypes.put(new StringBuffer().append(lAlias).append(point).append(iEnv).toString(),lType);
        getTablesDescriptionsForAlias(lAlias,iEnv);
        return getObjectQueryAttributes(lAlias,iEnv);
    }
}
