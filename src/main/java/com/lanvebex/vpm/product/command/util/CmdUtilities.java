/*
 * Classifies a part node by reading two string attributes through VpmUtilities.getAttributeValue
 * and testing their prefixes. Each test has a strict form, true only when the value is present and
 * starts with the expected prefix, and a lenient form that also accepts a missing or blank value.
 * elemPartCheck combines the two lenient forms. A null node yields false from every method, and
 * the class keeps no state, so the calls can come in any order.
 */
package com.lanvebex.vpm.product.command.util;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class CmdUtilities  {
  
  /**
   * The XNode is examinated
   */
  protected static boolean isAssembly(XNode currentPart) {
  
    boolean IsAss = false;
    
	if (currentPart != null ) {

      String PartTypeValue = VpmUtilities.getAttributeValue("V511_PartType", "ENOVIA_VPMPartMaster", currentPart);
	  if ( PartTypeValue != null ) {
        	
		// A value such as "Assembly" or "AssemblyX" passes, while "Part" or a missing attribute
		// leaves the result false.
		if ( PartTypeValue.startsWith("Assembly")) IsAss = true;
      }
	}
	return IsAss;
  }
  public static boolean maybeAssembly(XNode currentPart) {
      boolean maybeAssembly = false;
      if (currentPart != null ) {

          //retrieve V511_PartType value
          String partType = VpmUtilities.getAttributeValue("V511_PartType", "ENOVIA_VPMPartMaster", currentPart);
          // Unlike isAssembly, a missing attribute counts as a possible assembly, and so does a
          // blank value: "  " trims to "" and also returns true.
          if ( partType == null ) {
              maybeAssembly = true;
              }
          else
              if ( partType.startsWith("Assembly") || (partType.trim().equals("")) ) {
              maybeAssembly = true;
          }
      }
      return maybeAssembly ;
  }

  public static boolean isControlledByEV5(XNode currentPart) {
    boolean IsControlled = false;

    if ( currentPart != null ) {

      //retrieve V511_ControlledBy value
      String ControlledByValue = VpmUtilities.getAttributeValue("V511_ControlledBy", "ENOVIA_VPMPartMaster", currentPart);
  	  if ( ControlledByValue != null ) {
     	
       	//check if it starts with "ENOVIA"
        if ( ControlledByValue.startsWith("ENOVIA") ) {
          IsControlled = true;
          }
      }
    }
    return IsControlled;
  }

  /**
   * The XNode is examinated
   */
  public static boolean maybeControlledByEV5(XNode currentPart) {
    boolean IsControlled = false;

    if ( currentPart != null ) {

      //retrieve V511_ControlledBy value
      String ControlledByValue = VpmUtilities.getAttributeValue("V511_ControlledBy", "ENOVIA_VPMPartMaster", currentPart);
  	  // A null value counts as controlled here, whereas isControlledByEV5 returns false for the
  	  // same node.
  	  if ( ControlledByValue == null ) {
   
       	  //no controledBy attribut or no value (null)
          IsControlled = true;
        }
        else
        {
        	//check if it starts with "ENOVIA" or is blank
        	if ( ControlledByValue.startsWith("ENOVIA") || (ControlledByValue.trim().equals("")) ) {
          	IsControlled = true;
            }
         }
     }
    return IsControlled;
  }

  public static boolean elemPartCheck(XNode part){

    boolean isParContQue=false;
    
    //Check also that part is not null
    if (part == null) return false;
	  
    // Both lenient checks must pass, so a part with a blank type and no controlling value passes,
    // but one typed "Part" fails whatever its other attribute holds.
    if (CmdUtilities.maybeAssembly(part) && CmdUtilities.maybeControlledByEV5(part))
    { 
      isParContQue = true;
    }
    else 
    {
      isParContQue=false;
    }
    return isParContQue;
  }
}
