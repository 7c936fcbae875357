package com.lanvebex.catweb.base.registry;

/** 
 * This class describes one command allowed for one file type provided by the registry.
 */
 
public class PortalEnoviaMIMECommand    {

  /**
   * Mode values are compared as exact strings against the "mode" attribute of registry commands.
   */
  public static final String NOMADE_ONLY = "NOMADE";
  public static final String CONNECTED_ONLY = "CONNECTED";
  public static final String BOTH = "BOTH";

  /**
   * Description used by the registry lookup when the caller passes null.
   */
  public static final String DEFAULT_DESCRIPTION = "default";

  // name of the command the user can request.
  private String cmdName;
  // a description of the command
  private String cmdDescription;
  // the mode for which the command is valid.
  private String mode;
  
  /**
   * Constructor.
   * Create an instance with a name and a description, valid in both modes.
   * @param name   The name, inside the string resources, of the command to apply
   * @param description a textual description of the command
   */
  public PortalEnoviaMIMECommand (String name, String description) {
    this(name,description,BOTH);
  }

  /**
   * Constructor.
   * Create an instance with a name, a description and a mode.
   * @param name   The name, inside the string resources, of the command to apply
   * @param description a textual description of the command
   * @param mode       the PortalEnovia mode for which the command is valid
   */
  public PortalEnoviaMIMECommand (String name, String description,String mode) {
    this.mode = mode;
    this.cmdName = name;
    this.cmdDescription=description;
  }

  /**
   * Returns the name of the command.
   * Nevertheless, only the natural value contains in the InputStream.
   * The internationnal value must be extracted with the ResourceService.getString
   * method.
   */
  public String getCommandName() {
    return cmdName;
  }
  
  /**
   * Returns the description of the command.
   */
  public String getCommandDescription() {
    return cmdDescription;
  }

  /**
   * Returns the mode of the command.
   * One file can have some commands different according to the current PortalEnovia mode.
   */
  public String getMode() {
    return mode;
  }
  
}
