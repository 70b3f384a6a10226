// Stand-in for the CATweb portal's access to a driver's server: hands the commands to the VPM1 server replacement.
package com.lanvebex.catweb.accessmodel.resourcemanager;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.server.VPM1Server;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

public class PortalAccessModel
{
   public PortalAccessModel(String driverID)
   {
   }

   /** The mask of a static command: its command key */
   public PAResult getMaskOfstaticCommand(String name)
   {
      return new PAResult(0, null, name);
   }

   /** Runs the command of the key "_commandKey" with the other inputs and the portal's clipboard (_Clipboard: the uuids
       of its last selection) */
   public PAResult executeCommand(Hashtable inputs) throws PortalAccessException
   {
      Hashtable command = (Hashtable)inputs.clone();
      DataClipboardManager clipboard = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
      PELeaf[] selection = (clipboard == null) ? null : clipboard.getLastSelection();
      String[] uuids = new String[(selection == null) ? 0 : selection.length];
      for (int i = 0; i < uuids.length; i++)
         uuids[i] = selection[i].getUuid().toFullString();
      command.put("_Clipboard", uuids);
      return VPM1Server.getInstance().execute(command);
   }

   /** The commands that the server offers on a type of an environment (a command's key is its alias) */
   public PACommandsIF getAllCommandsOnType(String type, String env)
   {
      String[] aliases = VPM1Server.getInstance().getCommandsOnType(type, env);
      final PACommandIF[] commands = new PACommandIF[aliases.length];
      for (int i = 0; i < aliases.length; i++)
         commands[i] = new PACommand(aliases[i], aliases[i]);
      return new PACommandsIF() {
         public PACommandIF[] getCommands() {
            return commands;
         }
      };
   }

   /** Runs the command and puts into the outputs the answer's values of their keys */
   public PAResult executeCommand(Hashtable inputs, Hashtable outputs) throws PortalAccessException
   {
      PAResult result = executeCommand(inputs);
      for (int i = 0; i < result.getNumberOfAttributes(); i++)
         for (Enumeration keys = outputs.keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            Object value = result.getAttribute(i).getProperty((String)key);
            if (value != null)
               outputs.put(key, value);
         }
      return result;
   }

   /** Runs the static command of that name (of the class Static_VPM1) and puts into the outputs the answer's values of their keys */
   public PAResult executeCommand(String name, String commandClass, Hashtable inputs, Hashtable outputs)
   {
      Hashtable command = (Hashtable)inputs.clone();
      command.put("_commandKey", getMaskOfstaticCommand(name).getIdent());
      try {
         return executeCommand(command, outputs);
      } catch (PortalAccessException e) {
         throw new IllegalStateException(e.getMessage(), e);
      }
   }

   /** Runs the command and gives its answer as a stream: the text "_Stream" of its first attribute */
   public InputStream executeCommand2(Hashtable inputs) throws PortalAccessException
   {
      PAResult result = executeCommand(inputs);
      if (result.getError() != 0)
         throw new PortalAccessException(result.getShortMessage());
      try {
         return new ByteArrayInputStream(((String)result.getAttribute(0).getProperty("_Stream")).getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
         throw new PortalAccessException(e.getMessage());
      }
   }

   /** The server object of a uuid */
   public CATISpecObject getObject(String uuid, String typeName, String env)
   {
      return new CATISpecObject();
   }

   /** The command of that name on an object: its command key is the name */
   public PACommandIF getCommandOnObject(CATISpecObject object, String name)
   {
      return new PACommand(name, name);
   }

   /** The commands on an object: this portal knows none beyond those asked by name */
   public PACommandsIF getAllCommandsOnObject(CATISpecObject object)
   {
      return null;
   }
}
