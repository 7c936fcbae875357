package com.lanvebex.vpm1.psnfilter.model;

import java.io.File;
import java.io.IOException;

/**
 * Persists settings as a single string per file, and default values as key/value pairs.
 */
public interface SettingsHandler {
    /**
     * Stores settings in a file.
     */
    public void saveSettings(File f, String settings) throws IOException;
    /**
     * Loads settings from a file.
     */
    public String loadSettings(File f) throws Exception;
    /**
     * Saves defaults values.
     */
    public void saveDefaults(String key, String value) throws Exception;
}
