// Stand-in for the CATweb portal's menu tree of application-driver commands.
package com.lanvebex.catweb.databackend.dataType;

public class elementPath
{
   public static int Leaf      = 0;
   public static int Node      = 1;
   public static int SEPARATOR = 2;

   private final int           _type;
   private final String        _name;
   private final Object        _object;
   private final elementPath[] _children;

   public elementPath(int type, String name, Object object, elementPath[] children)
   {
      _type = type;
      _name = name;
      _object = object;
      _children = children;
   }

   public int getType()              { return _type; }
   public String getName()           { return _name; }
   public Object getObject()         { return _object; }
   public elementPath[] getChild()   { return _children; }
   public boolean isEnabled()        { return true; }
}
