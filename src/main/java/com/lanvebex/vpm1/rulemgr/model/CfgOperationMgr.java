package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;

/**
 * An interface to something able to check and apply
 * operations on objects (in the context of a dictionary).
 */
public interface CfgOperationMgr
{
    /**
     * Checks if the operation <code>oper</code> can be applied
     * on the given parameter objects, in the context of the given
     * dictionary.
     *
     * @param dict The dictionary to which belongs the objects.
     * @param oper An integer identifying the operation.
     * @param  params a set of existing configuration objects to be operated on.
     * @return true if the operation can be applied.
     */
    public boolean checkOperation(VPM1CfgDictionary dict, int oper,
                                  VPM1CfgObject[] params) ;

    /**
     * Applies the <code>oper</code> on the given parameter objects,
     * in the context of the given dictionary.
     *
     * @param dict The dictionary to which belongs the objects.
     * @param oper An integer identifying the operation.
     * @param params a set of existing configuration objects to be operated on.
     * @param results a possibly empty set of new VPM1CfgObjects created
     *                by the operation.
     * @return true if the operation had to be applied.
     */
    public boolean applyOperation(VPM1CfgDictionary dict, int oper,
                                  VPM1CfgObject[] params, VPM1CfgObject[] results) ;

    /**
     * Applies the <code>oper</code> on the given parameter objects,
     * in the context of the given dictionary.
     *
     * @param dict The dictionary to which belongs the objects.
     * @param oper An integer identifying the operation.
     * @param matrix a matrix belonging to <code>dict</code>.
     * @param params a set of existing configuration objects to be operated on.
     * @param results a possibly empty set of new VPM1CfgObjects created
     *                by the operation.
     * @return true if the operation had to be applied.
     */
    public boolean applyOperation( VPM1CfgDictionary dict, int oper, 
                                   VPM1CfgObject matrix,
                                   VPM1CfgObject[] params,
                                   VPM1CfgObject[] results ) ;
}
