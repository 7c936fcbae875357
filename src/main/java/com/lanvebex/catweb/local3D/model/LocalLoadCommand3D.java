package com.lanvebex.catweb.local3D.model;

import com.lanvebex.catweb.catlet.command.LoadCommand;

/**
 * Load command for the Local3D viewer type.
 */
public class LocalLoadCommand3D extends LoadCommand
{
	String Local3DType = new String ("LOCAL_3D");

  /**
   * Tells whether the given viewer type is the Local3D one.
   */
  public boolean isOneOfMyTypes(String viewer)
  {
   	// Exact, case-sensitive match; a null viewer throws NullPointerException.
   	if(viewer.compareTo(Local3DType)==0)
			return true;
   	return false;
  }
}
