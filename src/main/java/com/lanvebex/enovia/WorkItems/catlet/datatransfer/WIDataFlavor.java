/*
 * Extends the AWT data flavor with a kept copy of the human-readable name, and builds one shared
 * flavor for the tree-node class when the class loads.
 */
package com.lanvebex.enovia.WorkItems.catlet.datatransfer;

import java.awt.datatransfer.DataFlavor;

public class WIDataFlavor extends DataFlavor
{
   String		Name;

public WIDataFlavor(Class rc, String name) {
  super(rc, name);
  Name = name;
}

public WIDataFlavor(String s, String name) {
  super(s, name);
  Name = name;
}

public String getName ()
{
  return Name;
}

   public static WIDataFlavor WITreeNodeFlavor;

   static {

       WIDataFlavor jpf = null;
       try {

   	jpf = new WIDataFlavor(Class.forName("com.lanvebex.enovia.WorkItems.catlet.WITreeNode"), "WI Tree Node");
   	}
   	catch (Exception e) {
           System.out.println( "[WIDataFlavour: caught exception in static initializer for ChangeMgmtDataFlavor:");
           System.out.println( "EXCEPTION: " + e.toString() );
           e.printStackTrace();
       	}
   	// Left null when the class lookup or constructor throws; the exception is only printed, never
   	// rethrown.
   	WITreeNodeFlavor = jpf;
   }




}
