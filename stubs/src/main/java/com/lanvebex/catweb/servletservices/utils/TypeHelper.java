// Stand-in for the CATweb portal's type helper: tables, significant table and start-up of an object type, from the VPM1 server.
package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.catweb.databackend.server.VPM1Server;

public class TypeHelper
{
   /** The tables of the type of that alias and their aliases: "TABLE.ALIAS.TABLE.ALIAS..." */
   public static String getTablesDescriptions(String driverID, String env, String alias)
   {
      return VPM1Server.getInstance().getDictionary().getTables(env, alias);
   }

   /** The table of the attributes given without a table */
   public static String getSignificantTable(String driverID, String env, String alias)
   {
      return VPM1Server.getInstance().getDictionary().getSignificantTable(env, alias);
   }

   /** The start-up of the objects of a table: "TABLE.ROOT" */
   public static String getStartUpFrom(String driverID, String env, String table)
   {
      String alias = VPM1Server.getInstance().getDictionary().getStartUpRoot(env, table);
      return (alias == null) ? null : table + "." + alias;
   }

   public static String getSURootName(String startUp)
   {
      return startUp.substring(startUp.lastIndexOf('.') + 1);
   }
}
