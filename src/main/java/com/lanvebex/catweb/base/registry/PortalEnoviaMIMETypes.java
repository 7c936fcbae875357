package com.lanvebex.catweb.base.registry;

/**
 * The representation of one MIME type.
 * It returns information like description, type, icon path...
 */

public class PortalEnoviaMIMETypes    {
  
  // Descrition od the current MIME type
  private String description;

  // MIME type
  private String type;
  
  // path of the icon representing the MIME type
  private String iconPath;
  
  // array of extensions of the files belonging to this MIME type.
  private String[] extensions;

  // array of commands allowed on this MIME type.
  private PortalEnoviaMIMECommand[] commands;
  
  /**
   * Constructor for a MIME type desription
   * @param type        the MIME type
   * @param description the description of the MIME type
   * @param iconPath    the iconPath of the MIME type
   * @param extensions  list of extensions for this MIME type
   * @param commands    commands allowed for this MIME type
   */
  public PortalEnoviaMIMETypes(String type, String description, String iconPath, String[] extensions, PortalEnoviaMIMECommand[] commands) {
    this.type = type;
    this.description = description;
    this.iconPath = iconPath;
    this.extensions = extensions;
    this.commands = commands;
  }
  
  /**
   * Return the type of this MIME types.
   */
  public String getType() {
    return type;
  }
  
  /**
   * Return the description of this MIME types.
   */
  public String getTypeDescription() {
    return description;
  }
  
  /**
   * Return the icon path of this MIME types.
   */
  public String getIconPath() {
    return iconPath;
  }
  
  /**
   * Return the list of extension for this MIME types.
   */
  public String[] getExtensionsList() {
    return extensions;
  }
  
  /**
   * Return the list of command allowed for this MIME types in the current PortalEnovia mode.
   */
  public PortalEnoviaMIMECommand[] getCommandsList() {
    return commands;
  }

}
