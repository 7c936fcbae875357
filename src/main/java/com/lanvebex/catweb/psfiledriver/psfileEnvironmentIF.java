/*
 * Supplies a one-entry environment list holding the name given at construction and a fixed
 * placeholder information line; showDialog only marks the instance valid.
 */
package com.lanvebex.catweb.psfiledriver;

import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;

public class psfileEnvironmentIF implements EnvironmentIF {

  boolean	isValid = false;
  boolean	hasChanged = true;
  boolean	first = true;
  String _name = new String("");

  public psfileEnvironmentIF(String name) {
    _name = name;
  }  

  public String[] getEnvironmentList(){
    String[] list = new String[1];
    // Each call builds a fresh array, so a caller changing it does not alter _name.
    list[0] = new String (_name);
    return list;
  }
  
  public String[] getDisplayableInformation(){
		String[] info = new String[1];
		info[0] = new String("NO INFORMATION FROM MANAGER MODEL");
		return info;
  }

  public void showDialog(){
    isValid = true;
  }
}
