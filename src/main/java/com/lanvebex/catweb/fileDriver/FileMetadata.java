package com.lanvebex.catweb.fileDriver;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.tools.browser.BrowserServices;

/**
 * Represent the Metadata of files<br>
 * Attributes :<br>
 * C_NAME :string<br>
 * C_PATH :string<br>
 * C_DATEM :date (last modification, detail view)<br>
 * C_SIZE0 :size (detail view, documents only)<br>
 * @see MetadataIF
 */
public class FileMetadata implements MetadataIF {
    // trace
    private static final Trace trace = Trace.getInstance("PLAfile");

    /** Project's Display Name */
    private String shortName;

    //list of PEType
    private PEType [] types;
    //PEType of Directory folder
    private PEType dirType;
    //PEType of Document 
    private PEType docType;
    //PEType of Project
    private PEType projectType;

    private PEType dirDetailType;
    private PEType docDetailType;    
    
   
    private static final String DIRECTORY = "DIRECTORY";
    private static final String DIR_GIF = "Resources/iDBdirectory01.gif";
    private static final int[] QUERIES = new int[1];
    
    /**
     * To get some other metadata for File Driver
     * @return ["NAME1", "AliasName1", "NAME2", "AliasName2"]
     */
    private String [] fileOtherAttributes = getFileOtherAttributes();
    
    /**
     * Sub-class can override to return an array of strings. 
     * The strings should be ["NAME1","AliasName1","NAME2","AliasName2"]
     * 
     * @return array of string
     */
    protected String [] getFileOtherAttributes() {
        String [] nullStrings;
        nullStrings=new String[0];
        return nullStrings;
    }
    
   /**
    * File metadata constructor
    * @param shortName : project's display name
    */
   public FileMetadata (String shortName) {
       this.shortName = shortName;
       initTypes();
   }
   
   /**
    * Returns list of PEType
    * @return types
    */
   public PEType[] getTypes() {
       return types;
   }

   /**
    * Returns Directory
    * @return dirType
    */
   public PEType getDirType() {
       return dirType;
   }

   /**
    * Returns Project Type
    * @return projectType
    */
   public PEType getProjectType () {
       return projectType;
   }

   /**
    * Returns Document
    * @return DocType
    */
   public PEType getDocType() {
       return docType;
   }

   /**
    * Returns Directory Details 
    * @return dirDetailType
    */
    public PEType getDirDetailType() {
        return dirDetailType;
    }

    /**
     * Returns Doc Details 
     * @return docDetailType
     */
     public PEType getDocDetailType() {
         return docDetailType;
     }
     
   /**
    * Set attributes of a PEType
    * @param type : PEType to set attributes
    */
   private void setAttributes (String view, PEType type) {
	   
	   // Two fixed attributes plus one per name/alias pair; an odd-length array drops its last
	   // entry here, but the loop below then reads past the array.
	   PEAttribute[] attrs = new PEAttribute [2+fileOtherAttributes.length/2];
           
      attrs[0] = new PEAttribute("C_NAME", BaseLanguage.getWidgetsString("Name_Label"), type, 0);            
      attrs[0].setTreeVisibility(1);
      attrs[0].setSheetVisibility(1);
      attrs[1] = new PEAttribute("C_PATH", BaseLanguage.getWidgetsString("Path_Label"), type, 0);        	                     
	   
      for (int i=0; i<fileOtherAttributes.length;i+=2) {
          PEAttribute p = new PEAttribute(fileOtherAttributes[i], fileOtherAttributes[i+1], type, 0);       
          attrs[i/2+2] = p;
      }
      type.setAttributes(view,attrs);
      type.setSupportedQueries(QUERIES);
   }

   /**
    * Set detail attributes of a PEType
    * @param type : PEType to set attributes
    */
   private void setDetailAttributes (String view, PEType type, boolean isDirectory) {
       // Directories get name, path and date; documents add size as a fourth attribute.
       PEAttribute[] attrs = new PEAttribute [(isDirectory ? 3:4)];
       attrs[0] = new PEAttribute("C_NAME", BaseLanguage.getWidgetsString("Name_Label"), type, 0);            
       attrs[0].setTreeVisibility(1);
       attrs[0].setSheetVisibility(1);
       attrs[1] = new PEAttribute("C_PATH", BaseLanguage.getWidgetsString("Path_Label"), type, 0);        	                     
       attrs[2] = new PEAttribute("C_DATEM",BaseLanguage.getWidgetsString("DateM_Label"), type,  2);        	                     
       if (!isDirectory) {
          attrs[3] = new PEAttribute("C_SIZE0",BaseLanguage.getWidgetsString("SizeO_Label"), type,  1);        	                     
       }
       type.setAttributes(view,attrs);
       type.setSupportedQueries(QUERIES);
   }

   /**
    * This method returns true if the file driver asks to connect
    **/
   protected boolean hasToConnect() {
    // by default, a file driver does not have to connect
    return false;
   }

   protected boolean showDrive() {
       return true;
   }
   
   /**
    * Initialize the PETypes
    */
   private  void initTypes() {
       trace.println ("initTypes");
       String [] listOfChildren;
       String view = "default";
       int nbTypes = 3;
       // Only when this property is "true" (any case) are the two detail types added, giving five
       // types instead of three.
       String client = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
       if ((client != null) && (client.toLowerCase().equals("true"))) {
           view = "default";
           nbTypes += 2;
       }

       types = new PEType [nbTypes];

       //Document PEType
       docType= new PEType ("DOCUMENT", "DOCUMENT", false, "");                    
       types[1]= docType;
       setAttributes(view, docType);
       
       listOfChildren = new String [0];
       docType.setTypesofChildren(listOfChildren);
       
       //Directory PEType
       dirType= new PEType (DIRECTORY, DIRECTORY, false, DIR_GIF);                    
       // Fixed slots: 0 directory, 1 document, 2 project, and 3 and 4 the detail types when
       // present.
       types[0]= dirType;
       setAttributes(view, dirType);
       listOfChildren = new String [1];
       listOfChildren [0] = "DOCUMENT";
       dirType.setTypesofChildren(listOfChildren);              
       
       //Creation of the Project Object
       projectType= new PEType ("PROJECT", "PROJECT", true, DIR_GIF);                    
       types[2]= projectType;
       projectType.setSupportedQueries(QUERIES);
       
       //Directory PEType
       listOfChildren = new String [1];
       listOfChildren [0] = DIRECTORY;
       projectType.setTypesofChildren(listOfChildren);                            

       PEAttribute [] attrProj = new PEAttribute [2];
       attrProj [0] = new PEAttribute ("Drive",BaseLanguage.getWidgetsString("Drive_Label"), projectType, 0); 
       attrProj [0].setSheetVisibility(1);
       if (showDrive()) {
           attrProj [0].setTreeVisibility(1);
       }
       
       attrProj [1] = new PEAttribute ("Location", BaseLanguage.getWidgetsString("Path_Label"), projectType, 0);           
       attrProj [1].setSheetVisibility(2);
       // The location uses tree visibility 2 when the drive is shown, otherwise 1.
       attrProj [1].setTreeVisibility(showDrive() ? 2:1);
       projectType.setAttributes(view,attrProj);
       
       // Without the detail types, getDirDetailType and getDocDetailType return null.
       if (nbTypes > 3) {
    	   view = FileEnvironment.DETAILS;
           dirDetailType = new PEType (DIRECTORY, DIRECTORY, false, DIR_GIF);                    
           types[3] = dirDetailType;
           setDetailAttributes(view, dirDetailType, true);
           listOfChildren = new String [1];
           listOfChildren [0] = "DOCUMENT";
           dirDetailType.setTypesofChildren(listOfChildren);              
        
           
           docDetailType= new PEType ("DOCUMENT", "DOCUMENT", false, "");                    
           types[4]= docDetailType;
           setDetailAttributes(view, docDetailType, false);
           
           listOfChildren = new String [0];
           docDetailType.setTypesofChildren(listOfChildren);           
       }
       trace.println ("initTypes done");
   }    
    
}
