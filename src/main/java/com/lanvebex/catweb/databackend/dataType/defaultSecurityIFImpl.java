/*
 * A SecurityIF that performs no checks: it shows no dialog and reports every user as checked.
 */
package com.lanvebex.catweb.databackend.dataType;

public class defaultSecurityIFImpl implements SecurityIF {


public defaultSecurityIFImpl() {
}

public void showDialog () {
	return;
}

public boolean isUserChecked () {
       return true;
}

public String[] getDisplayableInformation() {
	String[] res= new String[1];
	res[0]=new String("The user is checked with value true");
	return res;
  }
  
}
