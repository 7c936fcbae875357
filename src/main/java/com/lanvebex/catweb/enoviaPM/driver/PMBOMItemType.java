/*
 * Describes the BOM item object type as a lazily built singleton with its own icon and properties
 * file. The type cannot start a search and has no children, so both query entry points return
 * empty arrays.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.awt.ImageLoader;

/**
 * Class PMBOMItemType
 * Defines the properties of the BOM Item class and 
 * queries for this type.
 */
public class PMBOMItemType extends PMType
{
   private static final String propertiesFile = "PMBomItem.properties";   
   private static final String iconFile="PMDevItemIcon.gif";

   private static final String iconPath = 
   new StringBuffer("Resources").append(PMType.PATH_SEPARATOR).append(iconFile).toString();

   private static PMBOMItemType instance = null;
   /**
    * Loaded once when the class initialises and shared by the single instance.
    */
   static java.awt.Image icon = ImageLoader.loadImagefromClassRoot(iconPath);
   
   protected PMBOMItemType() {
      super("BOM Item");
      setLocationImage(iconPath);
      setIcon(icon);
   }
   
   public static PMBOMItemType getInstance()
   {
      if(instance == null)
      {
         instance = new PMBOMItemType();
         // The instance must exist before these calls because getAttributes and
         // getSupportedQueries are instance methods; their results are pushed back into the same
         // object.
         instance.setAttributes(instance.getAttributes());
         instance.setSupportedQueries(instance.getSupportedQueries());
      }
      return instance;
   }

   protected String getFilename()
   {
      return propertiesFile;
   }
   
   /**
    * Returns the queries that are supported for this type.
    * @return The queries supported.
    */
   public int[] getSupportedQueries()
   {
       int[] supportedQueries = {0, 1};
       return supportedQueries;
   }
   public boolean CanbeRoot()
   {
      return false;
   }
   PELeaf[] queryRoot(Object queryDefinition, String queryName)
   {
      System.out.println("Cannot query PMBOMItemType as a root part!");
      // Returns an empty array rather than null, so callers can iterate the result without a null
      // check.
      PELeaf[] result = {};
      return result;
   }
   
   PELeaf[] openNode(PENode father)
   {
      PELeaf[] result = {};
      return result;
   }
}
