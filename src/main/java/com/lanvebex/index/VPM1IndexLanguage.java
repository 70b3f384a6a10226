/*
 * Keeps one shared instance built on the VPM1Index widget and message resources, and offers static
 * lookups of widget and message strings by key through it.
 */
package com.lanvebex.index;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Singleton derived class of Language.
 */
public class VPM1IndexLanguage extends Language {

  private VPM1IndexLanguage(String wgtRes, String msgRes) {
    super(wgtRes, msgRes);
  }

  public static String getWidgetsString(String key) {
    return instance._getWidgetsString(key);
  }

  public static String getMessagesString(String key) {
    return instance._getMessagesString(key);
  }

  /**
   * Built when the class loads, so the static getters always have an instance.
   */
  static VPM1IndexLanguage instance = new VPM1IndexLanguage("VPM1IndexWidgets", "VPM1IndexMessages");
}
