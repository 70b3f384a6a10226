// Stand-in for the CATweb portal's object type: a name and the ids of its attributes.
package com.lanvebex.catweb.databackend.dataType;

public class PEType
{
   private final String   _name;
   private final String[] _attributeIds;

   public PEType(String name, String[] attributeIds)
   {
      _name = name;
      _attributeIds = attributeIds;
   }

   public String getName()
   {
      return _name;
   }

   public int indexOf(String attributeId)
   {
      for (int i = 0; i < _attributeIds.length; i++)
         if (_attributeIds[i].equals(attributeId))
            return i;
      return -1;
   }

   public String getDriverTypeUuid()
   {
      return _name;
   }
}
