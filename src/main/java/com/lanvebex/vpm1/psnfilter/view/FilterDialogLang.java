/*
 * Shares one Language instance over the filter dialog's widget and message resource names, and
 * makes its widget and message string lookups public.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;

/**
 * Singleton derived class of Language: the client resources of the filter dialog.
 */
public class FilterDialogLang extends Language implements NLSMapper
{
  private FilterDialogLang (String wgtRes, String msgRes)
  {
    super (wgtRes, msgRes);
  }

  public static FilterDialogLang getInstance ()
  {
    return instance;
  }

  public String getWidgetStr (String id)
  {
    return _getWidgetsString(id);
  }

  public String getMessageStr (String id)
  {
    return _getMessagesString(id);
  }

  /**
   * Created when the class loads, before getInstance can be called.
   */
  static FilterDialogLang instance = new FilterDialogLang ("VPM1PSNFilterWidgets", "VPM1PSNFilterMessages");
}
