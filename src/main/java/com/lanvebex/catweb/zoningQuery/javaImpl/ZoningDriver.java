/*
 * Driver that is started with an InformationObject and then keeps a status string and a label that
 * callers can change. It offers entries by integer status code: "zoning Query" for code 1 and
 * "zoning Filter" for code 2. An entry is offered only when the first selected leaf's type comes
 * from a source named "classic VPM1". start must run before getSecurityIF, which returns null
 * until then.
 */
package com.lanvebex.catweb.zoningQuery.javaImpl;

import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;

public class ZoningDriver implements ApplicationDriver {

    /**
     * Starts as "Begin" and changes only through setStatus; it is separate from the int codes
     * passed to the other methods.
     */
    private String stat ="Begin";
    private String label = "";
    private SecurityIF interfaceSecurity = null;
    InformationObject InfObj = null;

    public void start(InformationObject iInfObj) {
        System.out.println("------> ZoningDriver Driver Is Starting");
        InfObj = iInfObj;
        // Each cast throws ClassCastException if the stored property is not a String, which aborts
        // start before the security object is created.
        String clientId = (String)InfObj.getProperty("ClientID");
        String host = (String)InfObj.getProperty("Host");
        String userName = (String)InfObj.getProperty("userName");
        // Each call to start builds a new security object and replaces any earlier one.
        interfaceSecurity = new defaultSecurityIFImpl();
        System.out.println("------> ZoningDriver Has started");
    } 

    public String getName() {
        // The name is fixed and does not depend on the label.
        return new String("ZoningDriver");
        }
    public String getLabel() {
        return label;
        }
    public void setLabel(String iLabel) {
        label = iLabel;
        }

    public String getStatus() {
        return stat;
        }
    public void setStatus(String iStatus) {
        stat=iStatus;}
    public SecurityIF getSecurityIF() {
        return interfaceSecurity;
        }
    public boolean isLicensingOK() {        
        return true;
        }
    
    /**
     * Code 1 gives two entries and code 2 gives one; any other code, including 0 and negatives,
     * gives an empty array, never null.
     */
    public String[] getSupportedFor(int iStatus) {
        if (iStatus == 0) {
            return new String[0];
        }
        if (iStatus == 1) {
            String[] ret = new String[2];
                ret[0]="CONFIG_HANDLER";
                ret[1]="PART_LIST";
            return ret;
        }
        else if (iStatus == 2) {
            String[] ret = new String[1];ret[0]="CONFIG_HANDLER";
            return ret;
        }
        
        else {
            return new String[0];
        }
    }
    
    /**
     * Returns false for every code, so callers should pass a single leaf.
     */
    public boolean allowsMultiSelection(int iStatus) {
        if (iStatus == 0) {
            return false;
        }
        if (iStatus == 1) {
            return false;
        }
        if (iStatus == 2) {
            return false;
        }
        
        else {
            return false;
        }
    }

    /**
     * Returns null, not an empty array, whenever nothing is offered.
     */
    public elementPath[] askFor(int iStatus, PELeaf[] iLeaf) {
        if (iStatus == 0) {
            return null;
        }
        if (iStatus == 1) {
            // Needs exactly one non-null leaf; for example, two leaves, or one null leaf, give
            // null.
            if (iLeaf.length == 1 && iLeaf[0] != null) {
              try {
                // If any link in this chain throws, for example a null type, the stack trace is
                // printed and null is returned.
                if (iLeaf[0].getType().getFrom().getName().equals("classic VPM1")) {
                elementPath path = new elementPath("zoning Query" ,elementPath.Leaf);
                elementPath[] result = { path };
                return result;
                }
                else return null;
              }
              catch (Exception ex) {
                ex.printStackTrace();
                return null;
              }
            }
            return null;
        }
        if (iStatus == 2) {
          try {
            // There is no length check for code 2, so an empty or null array throws inside the try
            // and ends up returning null.
            if (iLeaf[0].getType().getFrom().getName().equals("classic VPM1")) {
              elementPath path = new elementPath("zoning Filter",elementPath.Leaf);
              elementPath[] result = { path };
              return result;
            }
            else return null;
          }
          catch (Exception ex) {
              ex.printStackTrace();
                return null;
           }
        }
        else return null;
    }

    public boolean actionSelected(int iStatus, String[] iCmdName, PELeaf[] iLeaf) {
        
        // The result depends only on having exactly one non-null leaf; iStatus and the command
        // name do not change it.
        if (iLeaf.length == 1 && iLeaf[0] != null) {
            // iCmdName must hold at least one element here, otherwise indexing it throws.
            if (iCmdName[0].equals("zoning Filter")) {
            }
            return true;
        }
        return false;
    }
}
