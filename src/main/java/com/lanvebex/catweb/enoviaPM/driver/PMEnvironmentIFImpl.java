/*
 * Keeps a single validity flag that starts false and becomes true once showDialog is called, and
 * gives fixed one-entry answers for the display information and the environment list.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;

/**
 * An interface to retrieve the environment used by the system.
 * The system must call the showDialog() method when the environement must be setted
 * then isEnvironmentValid() and getDisplayableInformation() methods must be called
 * in order to know if the environment is setted correctly.
 */

 public class  PMEnvironmentIFImpl implements EnvironmentIF {



      private boolean isValid = false;

	  /**
       * Constructor
       */
      public PMEnvironmentIFImpl () {

	  }

	 /**
	  * Marks the environment as valid.
	  */
	  
      public void showDialog(){
		// No dialog is shown; calling this is the only way to make isEnvironmentValid return true.
		isValid = true;
	  }

	  public boolean isEnvironmentValid()
	  {
	  	
		return isValid;
	  }

	  public java.lang.String[] getDisplayableInformation()
	  {
		String[] info = {"EnvironmentIF display info"};
	  	return info;
	  }
	  
	  public String[] getEnvironmentList() {
		 String [] myList = {"default"};
		  return myList;
	  }

}
