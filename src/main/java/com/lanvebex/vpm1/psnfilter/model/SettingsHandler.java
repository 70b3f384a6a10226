package com.lanvebex.vpm1.psnfilter.model;

import java.io.File;
import java.io.IOException;

/**
 * Stores the filter settings: in local files, and as the server's defaults.
 */
public interface SettingsHandler
{
  void saveSettings(File file, String settings) throws IOException;

  String loadSettings(File file) throws IOException;

  /**
   * Defaults go to a server path, not a local file. Any failure is passed up as a plain Exception.
   */
  void saveDefaults(String defaultsPath, String settings) throws Exception;
}
