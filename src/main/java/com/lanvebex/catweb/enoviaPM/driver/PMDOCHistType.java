package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.awt.ImageLoader;

/**
 * Class PMDOCHistType
 * Defines the properties of the DOC History class, and 
 * queries for this type.
 */
public class PMDOCHistType extends PMType
{

   /**
    * Created lazily by getInstance and shared from then on.
    */
   private static PMDOCHistType instance = null;
   private static final String propertiesFile = "PMDOCHist.properties";
   private static final String iconFile="PMDOCHistoryIcon.gif";

  private static final String PMClassNameString = "DocumentHistory";
  private static final String classNameString = "DOC History";

   public static final String 	docHistoryTabName = "DOC History";

   public static final String DHS_TIME_STAMP = "time_stamp"; 

    private static final String iconPath = 
	new StringBuffer("Resources").append(PATH_SEPARATOR).append(iconFile).toString();


   static java.awt.Image icon = ImageLoader.loadImagefromClassRoot(iconPath);


   /**
    * Passed as null to the base constructor, so no extra list selects are added for this class.
    */
   final public static String LIST_SELECTS_STR= null;


   protected PMDOCHistType()
   {

      super(classNameString, PMClassNameString, LIST_SELECTS_STR);

      setIcon(icon);
      setLocationImage(iconPath);
   }
   
   /**
    * Lazy singleton with no synchronization; two threads calling it at once could each build an
    * instance. Attributes and queries are set right after construction so the type's own overrides
    * supply them.
    */
   public static PMDOCHistType getInstance()
   {
      if(instance == null)
      {
         instance = new PMDOCHistType();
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

   /**
    * Returns whether this Part can be the root of a search or not.
    * @return True if this object can be the root, false if not.
    */
   public boolean CanbeRoot()
   {
      return false;
   }

    /**
     * This type cannot be queried as a root.
     * @return  An empty array.
     */
   PELeaf[] queryRoot(Object queryDefinition, String queryName)
   {
      System.out.println("Search Object unknown");
      PELeaf[] result = {};
      return result;
   }

   /**
    * This type has no children.
    * @return An empty array.
    */
   PELeaf[] openNode(PENode father)
   {
      PELeaf[] result = {};
      return result;
   }


  /** Returns the display name of this class */
  public static String getClassNameStr()
  {
     return classNameString;
  }

}
