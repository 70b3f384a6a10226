package com.lanvebex.catweb.cdmaBOM;

/**
 * Data interface of the Classic VPM1 driver.
 */
public class vpm1QueryModel
{
   public vpm1BOMDataModel BOMData = new vpm1BOMDataModel();
}
