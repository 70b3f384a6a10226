package com.lanvebex.vpm1.psnfilter.model;

/**
 * Gives the localized texts of widgets and messages by their ids.
 */
public interface NLSMapper
{
  String getWidgetStr(String id);

  String getMessageStr(String id);
}
