/*
 * Node describing one document to load: a PELeaf that adds a path and a flag, and whose child
 * table is set to null.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.light;

public class Document extends PELeaf
{
	String	path=null;
	String	flag=null;
	
	public Document( String i_title, String i_key, PELeaf iid, String ipath, String iflag )
	{
		super(i_title,i_key,iid);
		path=ipath;
		children=null;
		flag=iflag;
	}
	
	public String getPath() {return path;}
	public String getFlag() {return flag;}
}
