/*
 * Carries the settings for a document download: a name, the owning driver id, flags for generic
 * naming and the new format, an optional attribute list and a timestamp requirement. The fields
 * are public and also reachable through accessors.
 */
package com.lanvebex.catweb.databackend.dataType;

public class DocumentDownloadProperties {
  public String name = null;

  public String driver_id = null;

  public boolean generic_download_name = true;

  public boolean new_fashion = true;

  /**
   * Stays null until setAttributes is called, because the constructor leaves it unset.
   */
  public String[] attributes = null;

  public boolean requiresTimestamp = false;

  /**
   * Only the four arguments are set; attributes keeps null and requiresTimestamp keeps false.
   */
  public DocumentDownloadProperties(String inName, String inDriver_id, boolean inGeneric_download_name, boolean inNew_fashion) {
    name = inName;
    driver_id = inDriver_id;
    generic_download_name = inGeneric_download_name;
    new_fashion = inNew_fashion;
  }

  public String getDriverId() {
    return driver_id;
  }

  public void setGeneric(boolean inGeneric_download_name) {
    generic_download_name = inGeneric_download_name;
  }

  public boolean getGeneric() {
    return generic_download_name;
  }

  public void setAttributes(String inAttributes[]) {
    // Stores the caller's array itself, so later edits to that array are visible through
    // getAttributes.
    attributes = inAttributes;
  }

  public String[] getAttributes() {
    return attributes;
  }

  public void setRequiresTimestamp(boolean inRequiresTimestamp) {
    requiresTimestamp = inRequiresTimestamp;
  }

  public boolean getRequiresTimestamp() {
    return requiresTimestamp;
  }
}
