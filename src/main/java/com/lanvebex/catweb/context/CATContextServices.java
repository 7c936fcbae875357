/*
 * Creates the output file streams that CATContext uses for its trace dumps, through one lazily
 * created shared instance. getInstance picks the file-privilege subclass when java.vendor contains
 * the tested vendor name, and a plain instance otherwise.
 */
package com.lanvebex.catweb.context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CATContextServices {

	private static CATContextServices 	instance = null;
	
	protected CATContextServices()	{}

	public static CATContextServices getInstance() {

		if (instance != null) return instance;
		
		String jreVendor = null;
		try {
			jreVendor = System.getProperty("java.vendor");
		} catch (SecurityException e) {
			jreVendor = null;
		}
		if (jreVendor != null && jreVendor.indexOf("Netscape") != -1) { 
			// this is netscape
			try {
				// Loading by name means the subclass, and the vendor-specific package it imports,
				// is resolved only on this branch.
				Class  implClass = Class.forName("com.lanvebex.catweb.context.NSCATContextServices");
				instance = (CATContextServices)implClass.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			instance = (new CATContextServices ());
		}						
		
		return instance;			
	}
	
	public FileOutputStream newFileOutputStream(File f) throws IOException{
		return new FileOutputStream(f);
	}

}
