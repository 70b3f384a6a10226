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

   public String getDBName()
   {
      return toFullString().substring(0, 8);
   }

   public String getCDMEnv()
   {
      return toFullString().substring(8, 16);
   }

   public String getCatab()
   {
      return toFullString().substring(16, 34);
   }

   public byte[] getCoid()
   {
      return bytes(34);
   }

   public byte[] getCompid()
   {
      return bytes(50);
   }

   // the identifier as the server knows it: the full string
   public String getPrivateUuid()
   {
      return toFullString();
   }

   // the 8 bytes written from there as 16 hexadecimal characters
   private byte[] bytes(int from)
   {
      byte[] seq = new byte[8];
      for (int i = 0; i < seq.length; i++)
         seq[i] = (byte)Integer.parseInt(toFullString().substring(from + 2 * i, from + 2 * i + 2), 16);
      return seq;
   }
}
