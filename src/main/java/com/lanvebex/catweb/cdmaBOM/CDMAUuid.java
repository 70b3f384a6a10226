package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.databackend.dataType.Uuid;

/**
 * Uuid of a CDMA object: DB name [0,8), environment [8,16), table [16,34), COID [34,50), COMPID [50,66).
 */
public class CDMAUuid extends Uuid
{
   public CDMAUuid(String fullString)
   {
      super(fullString);
   }
}
