/*
 * Holds the data for one custom analysis node in public fields that are filled in from outside.
 * Two static helpers search an array of such nodes by name or count them by type.
 */
package com.lanvebex.catweb.analyse.custom;

import com.lanvebex.catweb.analyse.AnalyseCommand;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

public class CustomNode {

    		    	    /**
    		    	     * Values for nodeType; the manager assigns UNKNOWN to any type string
    		    	     * other than model or solid.
    		    	     */
    		    	    public static final int UNKNOWN = -1;
                            public static final int MODEL = 0;
                            public static final int SOLID = 1;
                        
                         
                           
                          
                            public String name;
                            public String className;
                            public String owner;
                            public String description;
                            public int nodeType;


                            public ViewInterface view;
                   	    public AnalyseCommand command;


                  	   /**
                  	    * Linear search that returns the first node whose name equals the argument,
                  	    * or null if none matches. Setting i to the length ends the loop at the
                  	    * first hit. Every entry and its name must be non-null.
                  	    */
                  	   public static CustomNode getCustomNode(CustomNode[] customNode, String name) {

                             CustomNode ret = null;
               
                             for (int i = 0; i < customNode.length; i++)
                                   if (customNode[i].name.equals(name) == true) {
                                     ret = customNode[i];
                                     i = customNode.length;
                                  }

                             return ret;
                        }
                        
                     
                          /**
                           * Counts the entries whose nodeType equals type; for example, types
                           * MODEL, SOLID, MODEL give 2 for MODEL. Entries must be non-null.
                           */
                          public static int getNumberType(CustomNode[] customNode, int type) {

                             int nbType = 0;
               
                             for (int i = 0; i < customNode.length; i++) {
                                   if (customNode[i].nodeType == type) {

                                        nbType++;
                                   }
                             }

                             return nbType;
                        }      
               
}
