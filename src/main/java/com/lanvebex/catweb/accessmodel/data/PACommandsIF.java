/*
 * Read-only view of a command list and its merged hidden attributes.
 */
package com.lanvebex.catweb.accessmodel.data;

import java.util.Hashtable;

public interface PACommandsIF
{
  	  PACommandIF[] getCommands();
      Hashtable getHiddenAttributes();
}
