package com.lanvebex.catweb.cdmaBOM;

/**
 * BOM data of the Classic VPM1 driver.
 */
public class vpm1BOMDataModel
{
   // not 0 when the driver already reported an error during the last PSN operation
   private int raisedError = 0;

   public int getRaisedError()
   {
      return raisedError;
   }

   public void setRaisedError(int error)
   {
      raisedError = error;
   }
}
