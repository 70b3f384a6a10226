package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

/**
 * Static wrapper around the "Step" command of the portal access model. Each method looks up the
 * command mask, fills a Hashtable of inputs, executes it and reads properties of the "_STEPResult"
 * attribute of the returned mask. Export and import outcomes are kept in static fields shared by
 * every caller with no synchronization, and the next call that sets them overwrites them.
 */
public class vpmSTEPServices {
    
    private static Trace vpmTrace                = Trace.getInstance("VPM1-STEP");
    
    /**
     * Every call goes through the portal access model registered under this driver id.
     */
    private static String driver_id              = vpmPAMServices.CLASSIC_VPM1;
    
    private static String _sep                   = ":";
    
    /** List of extracted files for an export */
    private static String[] _extractedFiles      = null;
    /** Export STEP file name    */
    private static String _stepFile              = null;
    /** Export INFO file name    */
    private static String _infoFile              = null;
    
    /** Comparison result of the last import */
    private static String[] _importResult        = null;
    /** Type of import */
    private static String   _importType          = null;
    /** Status of User Exit */
    private static int      _importUEStatus      = 0;
    /** Warning code of the last import */
    private static int      _importWarning       = 0;
    /** List of Import report files */
    private static String[] _importReportFiles   = null;
    
    /**
     * <B>EXPORT</B> :
     * Function which returns the available labels for export
     * @return the labels, or null if none could be retrieved
     */
    public static String[] getExportLabels() {
        
        vpmTrace.println("vpmSTEPServices::getExportLabels");
        
        String[] gReturn = null;
        
        Hashtable<String, Object> inputs = new Hashtable<String, Object>();
        PAResult mask = null;
        PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
        
        try {
            mask = pam.getMaskOfstaticCommand("Step");
            // When no mask is returned the command still executes, only without "_commandKey". If
            // getPAM returns null, the resulting exception is caught by the Throwable handler and
            // the method returns before anything runs.
            if (mask != null) {
                inputs.put("_commandKey", mask.getIdent());
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            return gReturn;
        }
        inputs.put("_ExportLabels", "True");
        
        PAMaskIF mask2exec = null;
        PAResult result = null;
        
        try {
            result = pam.executeCommand(inputs);
            
            mask2exec = result.getMask();
            int nbAttr = mask2exec.getNumberOfAttributes();
            
            PAAttribute attr = null;
            PAList paList = null;
            
            // Analyser les attributs du masque
            
            for (int i = 0; i < nbAttr; i++) {
                attr = mask2exec.getAttribute(i);
                if (attr != null) {
                    // If several attributes are named "_STEPResult", the last one carrying a list
                    // wins. A missing list leaves the result null.
                    if (attr.getAttributeName().equals("_STEPResult")) {
                        paList = (PAList) attr.getProperty("_LabelExportList");
                        if (paList != null) {
                            gReturn = (String[]) paList.getValues();
                        }
                    }
                }
            }
        } catch (PortalAccessException exc) {
            exc.printStackTrace();
        }
        return gReturn;
    }
    
    /**
     *  <B>IMPORT</B> :
     * Function which returns the available labels for import
     * @return the labels, or null if none could be retrieved
     */
    public static String[] getImportLabels() {
        vpmTrace.println("vpmSTEPServices::getImportLabels");
        
        String[] gReturn = null;
        
        Hashtable<String, Object> inputs = new Hashtable<String, Object>();
        PAResult mask = null;
        PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
        
        try {
            mask = pam.getMaskOfstaticCommand("Step");
            if (mask != null) {
                inputs.put("_commandKey", mask.getIdent());
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            return gReturn;
        }
        inputs.put("_ImportLabels", "True");
        
        PAMaskIF mask2exec = null;
        PAResult result = null;
        
        try {
            result = pam.executeCommand(inputs);
            
            mask2exec = result.getMask();
            int nbAttr = mask2exec.getNumberOfAttributes();
            
            PAAttribute attr = null;
            PAList paList = null;
            
            // Analyser les attributs du masque
            
            for (int i = 0; i < nbAttr; i++) {
                attr = mask2exec.getAttribute(i);
                if (attr != null) {
                    if (attr.getAttributeName().equals("_STEPResult")) {
                        paList = (PAList) attr.getProperty("_LabelImportList");
                        if (paList != null) {
                            gReturn = (String[]) paList.getValues();
                        }
                    }
                }
            }
        } catch (PortalAccessException exc) {
            exc.printStackTrace();
        }
        return gReturn;
    }
    
    /**
     * List of actions for either import or export
     * @return array of string
     */
    public static String[] getUsableActions(final String usageType) {
        
        vpmTrace.println("vpmSTEPServices::getUsableActions");
        
        String[] gReturn = null;
        
        Hashtable<String, Object> inputs = new Hashtable<String, Object>();
        PAResult mask = null;
        PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
        
        try {
            mask = pam.getMaskOfstaticCommand("Step");
            if (mask != null) {
                inputs.put("_commandKey", mask.getIdent());
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            return gReturn;
        }
        
        // List according to the type of usage
        if (usageType.equals("IMPORT")) {
            inputs.put("_ActionsForImport", "True");
        }
        else if (usageType.equals("EXPORT")) {
            inputs.put("_ActionsForExport", "True");
        }
        else {
            inputs.put("_ActionList", "True");
        }
        
        PAMaskIF mask2exec = null;
        PAResult result = null;
        
        try {
            result = pam.executeCommand(inputs);
            
            mask2exec = result.getMask();
            int nbAttr = mask2exec.getNumberOfAttributes();
            
            PAAttribute attr = null;
            PAList paList = null;
            
            // Analyser les attributs du masque
            
            for (int i = 0; i < nbAttr; i++) {
                attr = mask2exec.getAttribute(i);
                if (attr != null) {
                    if (attr.getAttributeName().equals("_STEPResult")) {
                        paList = (PAList) attr.getProperty("_ActionList");
                        if (paList != null) {
                            gReturn = (String[]) paList.getValues();
                        }
                    }
                }
            }
        } catch (PortalAccessException exc) {
            exc.printStackTrace();
        }
        return gReturn;
    }
    
    /**
     * Method which start the part export in the VPMAdvanced Session
     * @param label: Multi-Valued attribute for export
     * @param fileName: file name
     * @param actionID: optional action identifier
     * @param keepInfoFile: true/false to generate the corresponding information file
     * @param partExport: part to export
     * @param repExport: optional representation to export
     * @return the return code of the export, -1 if the Step command could not be retrieved
     *         <UL>
     *         <LI>When return 0 , [getExportStepFile(),getExportInfoFile()] can be called
     *         <LI>The list of extracted files is also available when <B>repExport</B> is present. [getExportExtractedFiles()]
     *         </UL>
     */
    public static int doExport(final String label, final String fileName, final String actionID, final boolean keepInfoFile, Object partExport, Object repExport) {
        vpmTrace.println("vpmSTEPServices::doExport");
        
        Hashtable<String, Object> inputs = new Hashtable<String, Object>();
        PAResult mask = null;
        PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
        
        try {
            mask = pam.getMaskOfstaticCommand("Step");
            if (mask != null) {
                inputs.put("_commandKey", mask.getIdent());
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            return -1;
        }
        
        // Export parameters
        inputs.put("_LabelExport", label);
        inputs.put("_STEPFileName", fileName);
        if (actionID != null && actionID.length() != 0) {
            inputs.put("_ActionID", actionID);
        }
        // Booleans are sent as the strings "True" and "False".
        if (keepInfoFile == true) {
            inputs.put("_KeepInfo", "True");
        }
        else {
            inputs.put("_KeepInfo", "False");
        }
        
        inputs.put("_PartExport", partExport);
        // If RepExport not null
        if (repExport != null) {
            inputs.put("_RepExport", repExport);
        }
        
        PAMaskIF mask2exec = null;
        PAResult result = null;
        
        // retValue starts at 0, so a result mask without "_STEPResult" counts as success and the
        // stored STEP and info names both become null.
        int retValue = 0;
        String stepVPM = null;
        String infoVPM = null;
        PAList paList = null;
        
        try {
            result = pam.executeCommand(inputs);
            
            mask2exec = result.getMask();
            int nbAttr = mask2exec.getNumberOfAttributes();
            
            PAAttribute attr = null;
            
            // Recherche des resultats de l'execution du masque
            
            for (int i = 0; i < nbAttr; i++) {
                attr = mask2exec.getAttribute(i);
                
                if (attr != null) {
                    if (attr.getAttributeName().equals("_STEPResult")) {
                        // A missing "_ReturnCode" makes the unboxing throw NullPointerException,
                        // and only PortalAccessException is caught here.
                        retValue = ((Integer) attr.getProperty("_ReturnCode")).intValue();
                        if (retValue == 0) {
                            stepVPM = (String) attr.getProperty("_ResultStepFile");
                            // Optional results are read only when requested, so after a successful
                            // export without keepInfoFile, getExportInfoFile returns null.
                            if (keepInfoFile) {
                                infoVPM = (String) attr.getProperty("_InfoStepFile");
                            }
                            if (repExport != null) {
                                paList = (PAList) attr.getProperty("_ExtractedFiles");
                            }
                        }
                    }
                }
            }
            // Stored results change only on success. A non-zero code or -1 leaves the previous
            // export's file names readable through the getters.
            if (retValue == 0) {
                _stepFile = stepVPM;
                _infoFile = infoVPM;
                // Cleared first so that an export without repExport does not leave the previous
                // extracted-file list behind.
                _extractedFiles = null;
                if (paList != null) {
                    _extractedFiles = (String[]) paList.getValues();
                }
            }
        } catch (PortalAccessException exc) {
            exc.printStackTrace();
            // -1 is also the code for a failed mask lookup, so callers cannot tell the two cases
            // apart.
            retValue = -1;
        }
        return retValue;
    }
    
    
    /**
     * Step file name
     * @return the STEP file of the last successful export
     */
    public static String getExportStepFile() {
        // Null until the first successful export, and unchanged by a failed one.
        return _stepFile;
    }
    
    /**
     * Information file name
     * @return the information file of the last successful export
     */
    public static String getExportInfoFile() {
        // Null after a successful export run without keepInfoFile.
        return _infoFile;
    }
    
    /**
     * List of extracted files
     * @return the extracted files of the last successful export
     */
    public static String[] getExportExtractedFiles() {
        // Null after a successful export run without repExport.
        return _extractedFiles;
    }
    
    /**
     * <B>IMPORT</B> :
     * Method which start the import operation in the VPMAdvanced session
     * @param label : label to use for the import operation
     * @param actionID : optional action identifier
     * @param folderPath : import directory
     * @param full_FileName : full file name
     * @param keepReport : true/false to keep the report
     * @return the return code of the import, -1 if the Step command could not be retrieved
     */
    public static int startImport(final String label,
            final String actionID,
            final String folderPath,
            final String full_FileName,
            final boolean keepReport) {
        
        vpmTrace.println("vpmSTEPServices::startImport");
        
        Hashtable<String, Object> inputs = new Hashtable<String, Object>();
        PAResult mask = null;
        PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
        
        try {
            mask = pam.getMaskOfstaticCommand("Step");
            if (mask != null) {
                inputs.put("_commandKey", mask.getIdent());
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            return -1;
        }
        
        // Import parameters
        inputs.put("_LabelImport", label);
        if (actionID != null && actionID.length() != 0) {
            // Empty or null action identifiers are not sent.
            inputs.put("_ActionID", actionID);
        }
        inputs.put("_DirectoryImport", folderPath);
        inputs.put("_FullNameImport", full_FileName);
        if (keepReport == true) {
            inputs.put("_KeepReport", "True");
        }
        else {
            inputs.put("_KeepReport", "False");
        }
        
        PAMaskIF mask2exec = null;
        PAResult result = null;
        
        // retValue starts at 0, so with no "_STEPResult" attribute the store step runs and
        // Integer.parseInt(null) throws NumberFormatException.
        int retValue = 0;
        Integer importWarning = null;
        PAList paListRes = null;
        String importType = null;
        String UEStatus = null;
        PAAttribute attr = null;
        
        try {
            result = pam.executeCommand(inputs);
            
            mask2exec = result.getMask();
            int nbAttr = mask2exec.getNumberOfAttributes();
            
            // Recherche des resultats de l'execution du masque
            for (int i = 0; i < nbAttr; i++) {
                attr = mask2exec.getAttribute(i);
                
                if (attr != null) {
                    if (attr.getAttributeName().equals("_STEPResult")) {
                        retValue = ((Integer) attr.getProperty("_ReturnCode")).intValue();
                        if (retValue == 0) {
                            paListRes = (PAList) attr.getProperty("_ComparisonResult");
                            importType = (String) attr.getProperty("_ImportType");
                            UEStatus = (String) attr.getProperty("_UserExit");
                            importWarning = (Integer) attr.getProperty("_Warning");
                        }
                    }
                }
            }
            // Only a zero return code updates the stored import results.
            if (retValue == 0) {
                _importResult = null;
                if (paListRes != null) {
                    _importResult = (String[]) paListRes.getValues();
                }
                // _importResult and _importType are written before the two conversions below. If
                // "_UserExit" is not a decimal string or "_Warning" is missing, the exception
                // reaches the caller with those two already replaced and the old user exit status
                // and warning still in place.
                _importType = importType;
                _importUEStatus = Integer.parseInt(UEStatus);
                _importWarning = importWarning.intValue();
            }
        } catch (PortalAccessException exc) {
            exc.printStackTrace();
            retValue = -1;
        }
        return retValue;
    }
    
    /**
     * After a call to Import <B>startImport</B>
     * @return Comparison result of the import
     */
    public static String[] getImportResult() {
        // Null until a successful startImport, or when that import returned no comparison list.
        return _importResult;
    }
    
    /**
     * After a call to Import <B>startImport</B>
     * @return Type of import
     */
    public static String getImportType()
    {   
    	return _importType;
    }
   
    /**
     * After a call to Import <B>startImport</B>
     * @return Status of User Exit
     */
    public static int getUEStatus(){
    	// 0 until a successful startImport has stored a value.
    	return _importUEStatus;
    }
   
    /**
     * After a call to Import <B>startImport</B> or <B>checkModificationState</B>
     * @return Import Warning code
     */
    public static int getImportWarning() {
    	// Shared by startImport and checkModificationState, so this returns the code from
    	// whichever of them last stored one.
    	return _importWarning;
    }
   
    /**
     * Requests the check list for the given check state; the warning code is stored in _importWarning
     * @return the check list, or null if none could be retrieved
     */
    public static String[] checkModificationState(int iCheckState) {
    	
        vpmTrace.println("vpmSTEPServices::checkModificationState");
        
        String[] gReturn = null;
        
        Hashtable<String, Object> inputs = new Hashtable<String, Object>();
        PAResult mask = null;
        PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
        
        try {
            mask = pam.getMaskOfstaticCommand("Step");
            if (mask != null) {
                inputs.put("_commandKey", mask.getIdent());
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            // -1 in the warning field marks that the Step command could not be retrieved;
            // getImportWarning then returns -1.
            _importWarning = -1;
            return gReturn;
        }
        
        // The check state is sent as its decimal string, so 2 becomes "2".
        Integer iCheckState2String = new Integer(iCheckState);
        String sCheckState = new String();
        sCheckState = iCheckState2String.toString();
        inputs.put("_ImportCheckState", sCheckState);
        
        PAMaskIF mask2exec = null;
        PAResult result = null;
        
        Integer importWarning = null;
        PAList paList = null;
        PAAttribute attr = null;
        
        try {
            result = pam.executeCommand(inputs);
            
            mask2exec = result.getMask();
            int nbAttr = mask2exec.getNumberOfAttributes();            
            
            // Analyser les attributs du masque
            
            for (int i = 0; i < nbAttr; i++) {
                attr = mask2exec.getAttribute(i);
                if (attr != null) {
                    if (attr.getAttributeName().equals("_STEPResult")) {
                        // A missing "_WarningCode" makes intValue() throw NullPointerException out
                        // of the method.
                        importWarning = ((Integer) attr.getProperty("_WarningCode"));                    
                        // Stored inside the loop, so the warning is kept even when no check list
                        // comes back. On PortalAccessException the previous warning stays.
                        _importWarning = importWarning.intValue();
                        paList = (PAList) attr.getProperty("_CheckListe");
                        if (paList != null) {
                            gReturn = (String[]) paList.getValues();
                        }
                    }
                }
            }
        } catch (PortalAccessException exc) {
            exc.printStackTrace();
        }
        return gReturn;
    }
    
    /**
     * @return the last check return code, -1 if the Step command could not be retrieved
     */
    public static int lastCheckBeforeImport(int iCommitMode, final String actionID) {
        
        vpmTrace.println("vpmSTEPServices::lastCheckBeforeImport");
        
        // Returns 0 when no "_STEPResult" attribute comes back, the same as a passing check.
        int retValue = 0;
        
        Hashtable<String, Object> inputs = new Hashtable<String, Object>();
        PAResult mask = null;
        PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
        
        try {
            mask = pam.getMaskOfstaticCommand("Step");
            if (mask != null) {
                inputs.put("_commandKey", mask.getIdent());
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            return -1;
        }
        
        // The commit mode is sent as its decimal string, so 1 becomes "1".
        Integer iCommitMode2String = new Integer(iCommitMode);
        String sCommitMode = new String();
        sCommitMode = iCommitMode2String.toString();
        inputs.put("_LastCheckCommitMode", sCommitMode);
        if (actionID != null && actionID.length() != 0) {
            inputs.put("_LastCheckActionID", actionID);
        }
        
        PAMaskIF mask2exec = null;
        PAResult result = null;
        
        try {
            result = pam.executeCommand(inputs);
            
            mask2exec = result.getMask();
            int nbAttr = mask2exec.getNumberOfAttributes();
            
            PAAttribute attr = null;
            
            // Analyser les attributs du masque
            
            for (int i = 0; i < nbAttr; i++) {
                attr = mask2exec.getAttribute(i);
                if (attr != null) {
                    if (attr.getAttributeName().equals("_STEPResult")) {
                        // A missing "_LastCheckReturnCode" makes the unboxing throw
                        // NullPointerException out of the method.
                        retValue = ((Integer) attr.getProperty("_LastCheckReturnCode")).intValue();
                    }
                }
            }
        } catch (PortalAccessException exc) {
            exc.printStackTrace();
            retValue = -1;
        }
        return retValue;
    }
    
    /**
     * <B>IMPORT</B> :
     * Function which returns the potential data files name for the import
     * @return the data file names, or null if none could be retrieved
     */
    public static String[] getDataFileNameForImport() {
        vpmTrace.println("vpmSTEPServices::getDataFileNameForImport");
        
        String[] gReturn = null;
        
        Hashtable<String, Object> inputs = new Hashtable<String, Object>();
        PAResult mask = null;
        PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
        
        try {
            mask = pam.getMaskOfstaticCommand("Step");
            if (mask != null) {
                inputs.put("_commandKey", mask.getIdent());
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            return gReturn;
        }
        
        inputs.put("_DataFileName", "True");
        
        PAMaskIF mask2exec = null;
        PAResult result = null;
        
        try {
            result = pam.executeCommand(inputs);
            
            mask2exec = result.getMask();
            int nbAttr = mask2exec.getNumberOfAttributes();
            
            PAAttribute attr = null;
            PAList paList = null;
            
            // Analyser les attributs du masque
            
            for (int i = 0; i < nbAttr; i++) {
                attr = mask2exec.getAttribute(i);
                if (attr != null) {
                    if (attr.getAttributeName().equals("_STEPResult")) {
                        paList = (PAList) attr.getProperty("_DataList");
                        if (paList != null) {
                            gReturn = (String[]) paList.getValues();
                        }
                    }
                }
            }
        } catch (PortalAccessException exc) {
            exc.printStackTrace();
        }
        return gReturn;
    }
    
    
    /**
     * 
     * @param iCommitMode
     * @param indexMod
     * @param actionID
     * @param sZipImportFile : full name of the zip file if existing
     * @param updateAttr : if true attributes are updated
     * @param keepReport if true report files can be accessed 
     * @return the import return code, -1 if the Step command could not be retrieved
     */
    public static int doImport(int iCommitMode, 
            int[] indexMod, 
            final String actionID,
            final String sZipImportFile,
            final boolean updateAttr,
            final boolean keepReport) {
        vpmTrace.println("vpmSTEPServices::doImport");
        
        // Return code
        int retValue = 0;
        PAList iniPaList = null;
        
        Hashtable<String, Object> inputs = new Hashtable<String, Object>();
        PAResult mask = null;
        PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
        
        try {
            mask = pam.getMaskOfstaticCommand("Step");
            if (mask != null) {
                inputs.put("_commandKey", mask.getIdent());
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            return -1;
        }
        
        // Insertion of attributes for Import :
        if (indexMod != null) {
            int nbindexToAdd = indexMod.length;
            
            String strIndex[] = new String[nbindexToAdd];
            String indexPart = new String();
            
            for(int i=0; i<nbindexToAdd; i++){
                Integer index = new Integer(indexMod[i]);
                indexPart = index.toString();
                strIndex [i] = new String (indexPart) ;
            }
            iniPaList = new PAList(10,strIndex);
            inputs.put("_doImportIndex", iniPaList);
        }
        
        // The commit mode is sent as its decimal string, so 1 becomes "1".
        Integer iCommitMode2String = new Integer(iCommitMode);
        String sCommitMode = new String();
        sCommitMode = iCommitMode2String.toString();
        inputs.put("_doImportCommitMode", sCommitMode);
        if (actionID != null && actionID.length() != 0){
            inputs.put("_doImportActionID", actionID);
        }
        if (sZipImportFile != null && sZipImportFile.length() != 0) {
            // The zip file is sent only when a non-empty name is given.
            inputs.put("_doImportZip", sZipImportFile);
        }
        
        if(updateAttr) {
            inputs.put("_doImportUpdateAttr", "True");
        }
        else {
            inputs.put("_doImportUpdateAttr", "False");
        }
        
        if(keepReport == true){
            inputs.put("_doImportKeepReport", "True");
        }
        else{
            inputs.put("_doImportKeepReport", "False");
        }
        
        PAMaskIF mask2exec = null;
        PAResult result = null;
        PAList paList = null;
        PAAttribute attr = null;
        
        try {
            result = pam.executeCommand(inputs);
            mask2exec = result.getMask();
            int nbAttr = mask2exec.getNumberOfAttributes();
            
            for (int i = 0; i < nbAttr; i++) {
                attr = mask2exec.getAttribute(i);
                
                if (attr != null) {
                    if (attr.getAttributeName().equals("_STEPResult")) {
                        // Report files are refreshed whatever the return code, but only when
                        // keepReport is true. With keepReport false, the list from an earlier
                        // import stays available.
                        retValue = ((Integer) attr.getProperty("_doImportReturnCode")).intValue();
                        if (keepReport == true) {
                            // Cleared before reading so a result without "_doImportReportFiles"
                            // yields null rather than the earlier list.
                            _importReportFiles = null;
                            paList = (PAList) attr.getProperty("_doImportReportFiles");
                            if (paList != null) {
                                _importReportFiles = (String[]) paList.getValues();
                            }
                        }
                    }
                }
            }
        } catch (PortalAccessException exc) {
            exc.printStackTrace();
            retValue = -1;
        }
        return retValue;
    }

    /**     
     * @return the report files of the last import run with keepReport
     */
    public static String[] getImportReportFiles() {
        // Set only by doImport with keepReport true, so it may belong to an earlier import.
        return _importReportFiles;
    }
    
    /**
     * Requests the cleanup of the data generated by an import
     */
    public static void cleanImport() {
        // Nothing is returned, so callers get no outcome. Exceptions from the lookup or the
        // command are printed and not rethrown.
        vpmTrace.println("vpmSTEPServices::cleanImport");
        
        Hashtable<String, Object> inputs = new Hashtable<String, Object>();
        PAResult mask = null;
        PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
        
        try {
            mask = pam.getMaskOfstaticCommand("Step");
            if (mask != null) {
                inputs.put("_commandKey", mask.getIdent());
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            return;
        }
        
        // Clean parameter
        inputs.put("_ImportClean", "True");
        
        PAMaskIF mask2exec = null;
        PAResult result = null;
        
        int retValue = 0;        
        PAAttribute attr = null;
        
        try {
            result = pam.executeCommand(inputs);
            
            mask2exec = result.getMask();
            int nbAttr = mask2exec.getNumberOfAttributes();
            
            // Recherche des resultats de l'execution du masque
            
            for (int i = 0; i < nbAttr; i++) {
                attr = mask2exec.getAttribute(i);
                if (attr != null) {
                    if(attr.getAttributeName().equals("_STEPResult")){
                        retValue = ((Integer) attr.getProperty("_CleanRC")).intValue();
                    }
                }
            }
        } catch (PortalAccessException exc) {
            exc.printStackTrace();
        }
    }        
}
