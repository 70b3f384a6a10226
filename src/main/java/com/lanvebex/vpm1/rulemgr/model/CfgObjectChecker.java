package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;

/**
 * An interface to something able to check the names and definitions
 * given to objects (in the context of a dictionary).
 */
public interface CfgObjectChecker
{
    /**
     * Checks that <code>newName</code> can be given to the object.
     *
     * @param dict The dictionary to which belongs the object.
     * @param obj The object, or an edited copy of it.
     * @param newName The name to check.
     * @return true if the name can be given.
     */
    public boolean checkObjectName(VPM1CfgDictionary dict, VPM1CfgObject obj,
                                   String newName) ;

    /**
     * Checks that <code>def</code> can be given to the object as its definition.
     *
     * @return true if the definition can be given.
     */
    public boolean checkObjectDefinition(VPM1CfgDictionary dict, VPM1CfgObject obj,
                                         String def) ;

    /**
     * Gets a message about the status of the given object's definition.
     */
    public String getObjectDefStatus(VPM1CfgDictionary dict, VPM1CfgObject obj,
                                     String def) ;

    /**
     * Checks the definition of a matrix with the given objects.
     *
     * @return true if the definition is accepted.
     */
    public boolean checkMatrixDefinition(VPM1CfgObject matrix,
                                         VPM1CfgObject[] ruleList) ;
}
