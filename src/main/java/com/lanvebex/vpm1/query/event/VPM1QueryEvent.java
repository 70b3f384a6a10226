package com.lanvebex.vpm1.query.event;

import java.awt.AWTEvent;

/**
 * A request of the query view to its controller; its id says which, its query type which query pane it comes from.
 */
public class VPM1QueryEvent extends AWTEvent
{
   // ids
   public static final int SUBMIT         = 20;   // run the query
   public static final int PASTE_NODE     = 21;   // fill the query from the node copied to the clipboard
   public static final int COUNT          = 22;   // count the objects the query finds
   public static final int ENV_CHANGED    = 23;   // another environment chosen
   public static final int OBJECT_CHANGED = 24;   // another object type chosen
   public static final int SORT           = 25;   // run the query again in the order of the sort column

   // query types
   public static final int SIMPLE_QUERY       = 100;
   public static final int INTERMEDIATE_QUERY = 101;
   public static final int ADVANCED_QUERY     = 102;

   private int _queryType = SIMPLE_QUERY;

   public VPM1QueryEvent(Object source, int id)
   {
      super(source, id);
   }

   public void setQueryType(int queryType)
   {
      _queryType = queryType;
   }

   public int getQueryType()
   {
      return _queryType;
   }
}
