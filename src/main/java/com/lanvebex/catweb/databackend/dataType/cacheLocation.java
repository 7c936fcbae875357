package com.lanvebex.catweb.databackend.dataType;

/**
 * Where a cache is physically stored: directory, machine and OS type, under an alias name.
 */
public class cacheLocation {
	private String name= new String(""); // the alias of the cache location
	private String directory= new String(""); // the path for the physical location
	private String machine= new String(""); // the name of the machine of physical location
	private String os_type= new String(""); // might be typed
	private boolean existence= false;
	private String flag_file= new String("");

	/**
	 * The flag file is not set here; it stays an empty string until setFlagFile is called.
	 */
	public cacheLocation(String n, String d, String m, String t, boolean e){
		directory= d;
		name= n;
		machine= m;
		os_type= t;
		existence= e;
	}


	public boolean getExistence() {
		return existence;
	}


	public String getName() {
		return name;
	}
	
	public String getDirectory() {
		return directory;
	}


	public String getMachine() {
		return machine;
	}


	public String getOS_Type() {
		return os_type;
	}

	public void setFlagFile(String f) {
		flag_file= f;
	}

	public String getFlagFile() {
		return flag_file;
	}


}
