package com.lanvebex.vpm1.query.catlet.Jview;

import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The user's settings of the query CATlet, kept from one session to the next: the last operator and the
 * history of the values of the simple query, and the double-click actions on the results.
 */
public class VPM1QueryJSettings
{
   private static VPM1QueryJSettings instance = null;

   private Preferences _store = Preferences.userNodeForPackage(VPM1QueryJSettings.class);

   public String lastOperator        = null;
   public int    numberOfHistoryKept = 10;
   public Vector historyStrings      = new Vector();

   private int _dbClickActionForParts           = 1;   // 1: open the part's product tree
   private int _dbClickActionForDocumentsModels = 2;   // 2: preview, 3: load in CATIA V5, other: bookmark

   public static VPM1QueryJSettings getInstance()
   {
      if (instance == null)
         instance = new VPM1QueryJSettings();
      return instance;
   }

   public void readSettings()
   {
      _dbClickActionForParts = _store.getInt("dbClickActionForParts", 1);
      _dbClickActionForDocumentsModels = _store.getInt("dbClickActionForDocumentsModels", 2);
   }

   public int GetDbClickActionForParts()
   {
      return _dbClickActionForParts;
   }

   public int GetDbClickActionForDocumentsModels()
   {
      return _dbClickActionForDocumentsModels;
   }

   public void readOperator()
   {
      lastOperator = _store.get("lastOperator", null);
   }

   /** @param iFlush true to save at once, else the store saves later */
   public void writeOperator(boolean iFlush)
   {
      _store.put("lastOperator", lastOperator);
      save(iFlush);
   }

   public void readNbHistory()
   {
      numberOfHistoryKept = _store.getInt("numberOfHistoryKept", 10);
   }

   public void readHistory()
   {
      readNbHistory();
      historyStrings = new Vector();
      for (int i = 0; i < numberOfHistoryKept && _store.get("history" + i, null) != null; i++)
         historyStrings.addElement(_store.get("history" + i, null));
   }

   /** @param iFlush true to save at once, else the store saves later */
   public void writeHistory(boolean iFlush)
   {
      for (int i = 0; i < numberOfHistoryKept; i++)
         if (i < historyStrings.size())
            _store.put("history" + i, (String)historyStrings.elementAt(i));
         else
            _store.remove("history" + i);
      save(iFlush);
   }

   private void save(boolean iFlush)
   {
      try {
         if (iFlush)
            _store.flush();
      } catch (BackingStoreException e) {
         e.printStackTrace();
      }
   }
}
