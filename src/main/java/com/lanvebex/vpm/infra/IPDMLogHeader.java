/*
 * Contract for reading and setting the environment string of a log header.
 */
package com.lanvebex.vpm.infra;

public interface IPDMLogHeader 
{
  public String getEnvironment();
  public void setEnvironment(String aEnv);
}
