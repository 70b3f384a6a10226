// Stand-in for the CATweb portal's result of a data request: the objects (or types) and an error code (< 0: refused).
package com.lanvebex.catweb.databackend.dataType;

public class returnValue
{
   private final PELeaf[] _values;
   private final int      _errorCode;
   private PEType[]       _types = null;

   public returnValue(PELeaf[] values, int errorCode)
   {
      _values = values;
      _errorCode = errorCode;
   }

   /** The types of a driver's type dictionary */
   public returnValue(PEType[] types)
   {
      this((PELeaf[])null, 0);
      _types = types;
   }

   public PEType[] getReturnTypes()
   {
      return _types;
   }

   public PELeaf[] getReturnValues()
   {
      return _values;
   }

   public int getErrorCode()
   {
      return _errorCode;
   }
}
