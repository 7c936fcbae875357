/*
 * Builds a DataFlavor subclass and, in a static initializer, the one shared tree-node flavor that
 * ECRTreeNodeSelection offers and matches by equals. If the node class cannot be loaded, the error
 * is only printed and the shared flavor stays null.
 */
package com.lanvebex.enovia.ecr.catlet.datatransfer;

import java.awt.datatransfer.DataFlavor;

public class ECRDataFlavor extends DataFlavor {

    public ECRDataFlavor(Class representationClass, String humanPresentableName){

        super(representationClass, humanPresentableName);        
    }

    public ECRDataFlavor(String mimeType, String humanPresentableName){

        super(mimeType, humanPresentableName);
    }
    
    /**
     * Static representation of the ECRTreeNode data flavor.
     */
    public static ECRDataFlavor ECRTreeNodeFlavor = null;

    /**
     * Static initializer.
     */
    static {

        try {

            // The class is looked up by name when this class initializes, so a missing class
            // surfaces here as a caught exception.
            ECRTreeNodeFlavor = new ECRDataFlavor(Class.forName("com.lanvebex.enovia.ecr.catlet.ECRTreeNode"), "WI Tree Node");
        } catch(Exception e) {

            System.out.println("[WIDataFlavour: caught exception in static initializer for ChangeMgmtDataFlavor:");
            System.out.println("EXCEPTION: " + e.toString());
            e.printStackTrace();
        }
    }
}
