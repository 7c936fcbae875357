/*
 * A fallback EnvironmentIF offering only the "default" environment, a fixed information line and a
 * dialog that does nothing.
 */
package com.lanvebex.catweb.databackend.dataType;

public class defaultEnvironmentIFImpl implements EnvironmentIF{
	
	public String[] getEnvironmentList() {
		String res[]=new String[1];
		res[0]=new String("default");
		return res;
	}
	
	public String[] getDisplayableInformation() {
		String res[]= new String[1];
		res[0]=new String("NO INFORMATION FROM MANAGERMODEL");
		return res;
	}
	
	public void showDialog(){
		return;
	}
}
