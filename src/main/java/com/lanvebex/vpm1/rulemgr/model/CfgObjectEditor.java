package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;

/**
 * An interface to a dialog box editing an object.
 */
public interface CfgObjectEditor
{
    /**
     * Displays the object for edition.
     *
     * @param checker The checker of the names and definitions.
     * @param dict The dictionary to which belongs the object.
     * @param object The object to edit, or a new blank object.
     * @param allCategories The categories of the dictionary.
     * @param isNew true when the object is being created.
     * @return true if the edition was committed.
     */
    public boolean editObject(CfgObjectChecker checker, VPM1CfgDictionary dict,
                              VPM1CfgObject object, VPM1CfgObject[] allCategories,
                              boolean isNew) ;

    /**
     * Fills the object with the edited values.
     */
    public void getObject(VPM1CfgObject object) ;
}
