package com.lanvebex.catweb.cdmaBOM;

/**
 * Writes byte sequences (COID, COMPID) as hexadecimal text.
 */
public class byteToStringService
{
   public String seqToString(byte[] seq)
   {
      StringBuffer text = new StringBuffer();
      // Masking with 0xFF keeps each byte at two digits: -1 gives FF, not FFFFFFFF.
      for (int i = 0; i < seq.length; i++)
         text.append(String.format("%02X", seq[i] & 0xFF));
      return text.toString();
   }
}
