package com.lanvebex.enovia.chgmgmt.catlet.datatransfer;

/********************************************************************
 * Change Mgmt DataFlavor
 *
 * DO NOT ADD ANY NLS VARIABLES ABOVE THIS LINE
 ********************************************************************/

public class ChangeMgmtDataFlavor extends java.awt.datatransfer.DataFlavor
{

  /* Flavor to represent an ECO tree node on a Clipboard */
    public static ChangeMgmtDataFlavor ECOTreeNodeFlavor = null;

  /* Initialization */
  static
    {
      // If the node class cannot be loaded, the failure is only printed and ECOTreeNodeFlavor
      // stays null, so every lookup against it later sees null.
      try
        {
          ECOTreeNodeFlavor = new ChangeMgmtDataFlavor(Class.forName("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode"),"ECO Tree Node");
        }
      catch (Exception x)
        {
          System.out.println("[DEV] - caught exception in static initializer for ChangeMgmtDataFlavor:");
          System.out.println("EXCEPTION: " + (x).toString());
          x.printStackTrace();
        }
    }

  /**
   * Wraps a flavor whose representation class is given directly; the name is only the
   * human-readable label.
   */
  public ChangeMgmtDataFlavor(Class representationClass,String humanPresentableName)
    {
      super(representationClass,humanPresentableName);
    }

  /**
   * Builds a flavor from a MIME type string; the parent constructor parses and checks it.
   */
  public ChangeMgmtDataFlavor(String mimeType,String humanPresentableName)
    {
      super(mimeType,humanPresentableName);
    }
}
