/*
 * Decides whether a configured command may run on a selected product object, using the properties
 * file named by the key "ManagerName_"+CommandKey in VPMCommandManager.properties. The constructor
 * builds one of two checkers. The first is an inner CommandInterface, which compares one attribute
 * of one node type against a list of disabling values. The second, used when the first cannot be
 * built, is a CommandClass loaded by reflection. The isValidCommand overloads route to whichever
 * exists and store a message that getError returns afterwards.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.CommandClass;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class CommandManager {
	/**
	 * Loaded once for all instances; if reading it fails, the trace is printed and the field stays
	 * null.
	 */
	private static ExtendedProperties managerPE;
	/**
	 * Caches, per XNode.Type, the position in Nodes of the node to check; only positive lookups
	 * are stored.
	 */
	private Hashtable indexTable =
		new Hashtable(4);

	static {
		try {
			managerPE =
				new ExtendedProperties("VPMCommandManager.properties");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected CommandInterface mycommand;
	protected CommandClass myCommandClass; 
	private String error_msg = "";

/**
 * A CommandClass is tried only when no CommandInterface could be built, so a missing CheckObject_
 * or CheckAttribut_ entry also leads to the class lookup.
 */
public CommandManager(String CommandKey) {
  try {
    String managerName=managerPE.getProperty("ManagerName_"+CommandKey);
    if ( managerName!=null) {
      ExtendedProperties configurationPE =
         new ExtendedProperties(managerName);
      mycommand=createCommandInterface(CommandKey,configurationPE);
      if ( mycommand == null) {
      	myCommandClass=createCommandClass(CommandKey,configurationPE);
      }
    } else {
      mycommand=null;
    }
  }
  catch (IOException ioe) {
     ioe.printStackTrace();
  }
}

public 	String getError () {
	return error_msg;
} 
/*
* Check if this command is
* valid on a object
* else
* return false.
*/
public boolean isValidCommand( CellTree anObject) {
	// Cleared on every call so a stale message from an earlier object is never returned.
	error_msg = "";
	// No configured checker means the command is always allowed.
	if (  (mycommand == null ) && (myCommandClass==null )) {
		return true;
	}
	if ( myCommandClass != null ) {
		boolean result = isValidObject ( anObject);
		error_msg= myCommandClass.getError();
		return result;
	} else {
		// The interface check works on the XNode behind the tree cell, not on the cell itself.
		return isValidCommand (  anObject.getXNode());
	}

}

public boolean isValidObject (  Object   anObject) {
	if ( anObject==null) {
		return true;
	}

	return myCommandClass.isValidObject ( anObject);
 
}

public boolean isValidCommand( XNode anObject) {

	if ( mycommand == null ) {
		return true;
	}

	if ( ! mycommand.isOn()) {
		return true;
	}

	if ( (mycommand.isOn() ) && ( anObject == null  )) {
		error_msg ="Object is NULL";
		return false;
	}
		
	boolean result= isValidCommandOn ( anObject);
	if ( ! result) {
		// The message is the Name of the last node in the path, followed by the localized text
		// whose key is the configured flagErrorOn value.
		error_msg= anObject.Nodes[anObject.Nodes.length-1].Name+" "+
								VpmLanguage.VPMInstanceEditorRB.getString(mycommand.getFlagErrorOn()); 		
								
	}
	return result;
}

protected  boolean isValidCommandOn(  XNode anObject) {
  int indexObjectList;
	if ( ! mycommand.isOn()) {
		return true;
	}

  if ( anObject == null) {
    return false;
  }
  // The first object of a given Type scans Nodes; later objects of that Type reuse the cached
  // position.
  if ( ! indexTable.containsKey( anObject.Type ) ) {
			indexObjectList = buildIndex(anObject,anObject.Type);
  } else {
    indexObjectList=((Integer)indexTable.get( anObject.Type)).intValue();
  }
  int indexAttribut=mycommand.getIndexAttribut();
    // The object holds no node of the configured type, so there is nothing to check.
    if (indexObjectList==-1) {
      return true;
    }
    if ( indexAttribut==-1) {
       return true;
    } else {
      String value;
	  // -2 is the initial value: the attribute is found by name once, and its position is then
	  // stored and reused for every later object, whatever its type.
	  if ( indexAttribut ==-2) {
	    // search attribut
		value=findAttributInObject(anObject.Nodes[indexObjectList],mycommand.getAttributName());
 	  }
 	  else {
   		// A stored position past the end of this node's AttributeList is treated as nothing to
   		// check.
   		try {
			 value=VpmUtilities.convertAnyToString(anObject.Nodes[indexObjectList].AttributeList[indexAttribut].Value);
			}
		catch (ArrayIndexOutOfBoundsException ari) {
		// No attribut to check
		return true;
		}
	  }	
      // A missing attribute value never blocks the command.
      if ( value==null) {
	     return true;
      } else {
	     return mycommand.checkValue(value);
      }
    }
  }
/**
 * Stops at the first attribute whose name matches and records its position in the command; returns
 * null and leaves the position at -2 when none matches.
 */
private String findAttributInObject( Node anObject, String AttributName) {
	int l=anObject.AttributeList.length;
	String value = null;
	int attributfound=-1;
	for ( int k=0;k<l && attributfound==-1;k++) {
		if ( anObject.AttributeList[k].Name.equals(AttributName)) {
			attributfound=k;
			value=VpmUtilities.convertAnyToString(anObject.AttributeList[k].Value);
  			mycommand.setIndexAttribut(k);
		}
	}
	return value;
  
}
  
 private int buildIndex( XNode anObject, String AnType) {
   String objectName=mycommand.getObjectName();
   boolean fin=false;
   int indexObjectList=-1;
   int l=anObject.Nodes.length;
   for ( int k=0;k<l && (!fin);k++) {
		if ( anObject.Nodes [k].Type.equals(objectName)) {
			indexObjectList = k;
			fin=true;
			indexTable.put(AnType,new Integer(indexObjectList));
		}
	}
	return indexObjectList;
 }
protected 	CommandClass createCommandClass(String CommandKey, ExtendedProperties configurationPE) {
	CommandClass result = null;
	String className =configurationPE.getProperty("CommandClassName_"+CommandKey);
  if ( className != null) {
    try {
      Class classe  =
      	Class.forName(configurationPE.getProperty("CommandClassName_"+CommandKey));

		try {
			 result=(CommandClass)classe.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}

    } catch (ClassNotFoundException e) {
    	e.printStackTrace();
    }
  }
  	return result;
}
 /**
  * Returns null when there is no CommandName_ entry, or when its CheckObject_ or CheckAttribut_
  * entry is missing.
  */
 protected 	CommandInterface createCommandInterface(String CommandKey, ExtendedProperties configurationPE) {
  CommandInterface result = null;
  String prefix = configurationPE.getProperty("CommandName_"+CommandKey);
  if ( prefix != null ) {
  	String objectName= configurationPE.getProperty("CheckObject_"+prefix);
    if ( objectName == null) {
      System.out.println("Error on "+prefix+" : no object");
      return null;
    }
    String AttributName= configurationPE.getProperty("CheckAttribut_"+prefix);
    if ( AttributName == null) {
      System.out.println("Error on "+prefix+" : no attribut");
      return null;
    }
    boolean onValid=false;
    String[] onValue=null;
    String errorOn="";
    String isON=configurationPE.getProperty("CheckOn_"+prefix);
    // Only the exact text "YES" turns the check on; otherwise the value list stays null and
    // checkValue allows everything.
    if ( (isON != null) && (isON.equals("YES"))) {
      onValid=true;
      onValue=buildTableValues ( configurationPE.getProperty("DisableOn_"+prefix));
      errorOn=configurationPE.getProperty("flagErrorOn_"+prefix);
    }
    result=new CommandInterface(objectName,AttributName,onValid,onValue,errorOn);

  }
  return result;
 }
  /**
   * Splits a comma-separated list and keeps inner empty items but drops a trailing one. For
   * example, "A,,B" gives ["A","","B"]: commas at 1 and 2 add "A" and then "", and the rest from 3
   * adds "B". "A," gives only ["A"].
   */
  private String[] buildTableValues ( String source ) {
    int startPos=0;
    int endPose=0;
    Vector vectorValue =new Vector(3);
    while ( endPose!=-1) {
      endPose=source.indexOf(",",startPos);
      if ( endPose!=-1) {
        if ( endPose>startPos) {
          vectorValue.addElement (source.substring(startPos,endPose));
        } else {
          vectorValue.addElement ( new String (""));
        }
        startPos=endPose+1;
      } else {
        int length=source.length();
        if ( startPos<length) {
          vectorValue.addElement(source.substring(startPos,length));
        }
      }
    }
    // copy value in table
    int length=vectorValue.size();
    String[] result=new String[length];
    for ( int k=0;k<length;k++) {
      String stringValue=(String)vectorValue.elementAt(k);
      result[k]=stringValue;
    }
      return result;
  }

	/**
	 * Holds the parsed configuration of one check.
	 */
	class CommandInterface {
		String onValue[];
		boolean onMethod;
		String errorOn;
		int length;
		String objectName;
		String attributName;
		/**
		 * Starts at -2, meaning search by name; -1 turns the attribute check off.
		 */
		int indexAttribut=-2;
		
		CommandInterface ( String AnObjectName,
							String AnAttributName,
							boolean OnMethod,
							String OnValue[],
							String ErrorOn) {
			objectName=AnObjectName;							
			attributName=AnAttributName;
			onMethod = OnMethod;
			onValue=OnValue;
			errorOn = ErrorOn;
			// no values when the check is off
			length=onValue == null ? 0 : onValue.length;
		}

        public int getIndexAttribut() {
            return indexAttribut;
        }

        public void setIndexAttribut(int indexAttribut) {
            this.indexAttribut = indexAttribut;
        }

        public String getObjectName() {
            return objectName;
        }
        
		public String getAttributName() {
			return attributName;
		}
		public boolean isOn() {
			return onMethod;
		}
		public String getFlagErrorOn() {
			return errorOn;
		}

		/**
		 * Returns false as soon as the value equals one of the disabling values, and true
		 * otherwise, including when the list is empty.
		 */
		public boolean checkValue ( String value) {
			boolean result=true;
				int k=0;
				while ( k<length&& result) {
					if ( onValue[k].equals(value)) {
						result=false;
					}
          k++;
				}
			return result;
		}
	}
}
