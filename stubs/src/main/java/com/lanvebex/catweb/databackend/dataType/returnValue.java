// Stand-in for the CATweb portal's result of a data request: the objects and an error code (< 0: refused).
package com.lanvebex.catweb.databackend.dataType;

public class returnValue
{
   private final PELeaf[] _values;
   private final int      _errorCode;

   public returnValue(PELeaf[] values, int errorCode)
   {
      _values = values;
      _errorCode = errorCode;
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
