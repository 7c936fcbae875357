package com.lanvebex.vpm.singleIDL.command;

/**
 * Holds an environment and a type for a tag; both start as empty strings rather than null.
 */
public final class ParseDataNode {
  private String Environment = "";
  private String Type = "";

  /**
   * Returns the environment to which the tag applies
   * @return String
   */
  public String getEnvironment() {
    return Environment;
  }
  /**
   * Sets the environment to which the tag applies
   * @param   environemnt the environment
   */
  public void setEnvironment(String environemnt) {
    Environment = environemnt;
  }
  /**
   * Returns the criteria that the tag uses
   * @return String
   */
  public String getType() {
    return Type;
  }
  /**
   * Sets the criteria that the tag uses
   * @param   type the criteria
   */
  public void setType(String type) {
    Type = type;
  }
}
