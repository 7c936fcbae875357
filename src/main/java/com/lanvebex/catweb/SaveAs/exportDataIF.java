/*
 * Declares one call that writes leaves to an output stream, given an original file name and a
 * table.
 */
package com.lanvebex.catweb.SaveAs;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.io.FileOutputStream;
import java.util.Hashtable;

public interface exportDataIF{
	
	public boolean generateFile(FileOutputStream OutputStream, String OriginalFileName, PELeaf[] arrayObject, Hashtable table);
	
}
