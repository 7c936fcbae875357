package com.lanvebex.catweb.accessmodel.security;

import com.lanvebex.catweb.accessmodel.exception.SecurityManagerException;

public interface SecurityManagerIF {

  /**
   * Checks a process against a list of UUIDs.
   * 
   * @throws SecurityManagerException
   */
  public String[] checkProcess(String resultHT, String[] string) throws SecurityManagerException;

}
