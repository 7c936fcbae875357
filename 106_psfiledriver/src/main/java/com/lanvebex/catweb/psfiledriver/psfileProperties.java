/*
 * Loads a driver configuration file, first from a URL built on the browser code base and, if that
 * fails, from the class root, then parses it into interface class names, keyword/value parameter
 * lists, element types and project names. The constructor loads the file and then calls
 * populateList once. The getters return the parsed fields as they are, with fallbacks only for the
 * security class and the environment.
 */
package com.lanvebex.catweb.psfiledriver;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

public class psfileProperties {
 
 Vector listofConfigurations;
    private ExtendedProperties properties       = null;
 private int numberOfGroups = 0;
    private PEType[] types;
 private String securityIFclass;
 private String QueryIFClass;
 private String PIFClass;
 private KeywordValue [] parameters;
 private KeywordValue [] PIF_parameters;
 private String environment;
 private String[] Projects = null;
 
    public psfileProperties(String name) throws IOException {

   listofConfigurations = new Vector(0);
        if (properties==null) {
            properties = new ExtendedProperties();
            // read the properties file
            // FIRST, try to read from URL 
        
      try {
      URL theProp;
      String fileName;
      // A slash is added only when the code base lacks a trailing one, so code base "base" and
      // name "x.properties" give "base/x.properties". A null code base yields "null/x.properties",
      // which is not a valid URL and so goes to the class-root fallback.
      if ((BrowserServices.codeBase != null) && (BrowserServices.codeBase.endsWith("/"))) {
        fileName = new String(name);
       } else {
        fileName = new String("/"+name);
       }
      theProp = new URL(BrowserServices.codeBase + fileName );
      if (theProp==null) throw new IOException("Driver properties : "+name+" not found");
       ((Properties) properties).load(theProp.openStream());
      } catch (Throwable any) {
       // Let's try to read from Class root
       try {
        // Any Throwable from the URL attempt lands here. If the resource is missing, load fails on
        // the stream and the IOException below is thrown.
        String thepath = new String("/"+name);
        BufferedInputStream buffer = new BufferedInputStream( getClass().getResourceAsStream(thepath));
        if (buffer==null)  System.out.println("Buffer null");
        ((Properties) properties).load ( buffer );
       } catch (Throwable other_any) {
        other_any.printStackTrace();
        throw new IOException("Driver properties : "+name+" not found");
       }
      }
      
            // Runs only after one of the two loads succeeded, so every key lookup reads a
            // populated table.
            populateList();

        }
    }
    
    /**
     * Lists are read as a count key followed by indexed keys from 0 to count-1. For example,
     * QueryIF.nbParameters=2 reads QueryIF.parameter.0.keyword/value and
     * QueryIF.parameter.1.keyword/value.
     */
    private void populateList() {
        String key = null;

  key = new String("SecurityIF.classname");
  securityIFclass = properties.getProperty(key);
  key = new String("EnvironmentIF.name");
  environment = properties.getProperty(key);
  key = new String("QueryIF.classname");
  QueryIFClass = properties.getProperty(key);
  parameters = new KeywordValue[ properties.getIntProperty("QueryIF.nbParameters")];
  for ( int i=0; i< parameters.length; i++) {
    parameters [i] = new KeywordValue ( properties.getProperty("QueryIF.parameter."+i+".keyword"),
         properties.getProperty("QueryIF.parameter."+i+".value"));
  }
  key = new String("PathManagementIF.classname");
  PIFClass = properties.getProperty(key);
  PIF_parameters = new KeywordValue[ properties.getIntProperty("PathManagementIF.nbParameters")];
  for ( int i=0; i< PIF_parameters.length; i++) {
    PIF_parameters [i] = new KeywordValue ( properties.getProperty("PathManagementIF.parameter."+i+".keyword"),
         properties.getProperty("PathManagementIF.parameter."+i+".value"));
  }

  key = new String("nbofTypes");
  types = new PEType[properties.getIntProperty(key)];

  for ( int i=0; i< types.length; i++) {
   String language_string = properties.getProperty("Type."+i+".name");
   String type_uuid = properties.getProperty("Type."+i+".uuid"); 
   String s_queryable = properties.getProperty("Type."+i+".queryable");
    System.out.println("before psFileAssociated");
   boolean queryable = false;
      // The queryable and psFileAssociated keys must be present, because equals is called on the
      // returned value. Only the exact text true sets a flag.
      if (s_queryable.equals("true")) {
        queryable = true;
      }

      String value = properties.getProperty("Type."+i+".psFileAssociated");
      
      String image_Path = properties.getProperty("Type."+i+".image");
      
   // The image comes from the class root. Its path is also stored in the type.
   Image image = ImageLoader.loadImagefromClassRoot(image_Path); 
   
   // The two branches differ only in the product structure flag. Both enable the matrix column.
   if (value.equals("true")) {
    types[i] = new PEType(language_string, 
           new defaultUuidImpl(environment, type_uuid),
           queryable,
     image,
     image_Path); 

    types[i].setProductStructureContent(true);
          // Matrix enabling
          types[i].setMatrixColumn(true);
   } else {
    types[i] = new PEType(language_string, 
           new defaultUuidImpl(environment, type_uuid),
           queryable,
     image,
     image_Path); 
          // Matrix enabling
          types[i].setMatrixColumn(true);
   }
   
    // every type exposes a single visible "Name" attribute
    PEAttribute[] type_attribute = new PEAttribute[1];
    type_attribute[0] = new PEAttribute("C_NAME","Name",types[i],0);
    type_attribute[0].setTreeVisibility(1);
    type_attribute[0].setSheetVisibility(1);
    types[i].setAttributes(environment,type_attribute);
    
    // Each type advertises exactly one supported query, id 0.
    int supported []  = new int[1];
    supported[0] = 0;
    types[i].setSupportedQueries(supported);
   
   }
   
   // Project names come from Project.0 through Project.(nbProjects-1).
   key = new String("nbProjects");
   Projects = new String[properties.getIntProperty(key)];
   for ( int i=0; i< Projects.length; i++) {
    Projects[i] = properties.getProperty("Project."+i);
   }
                
    }

 

 /**
  * Falls back to the default security implementation when SecurityIF.classname is absent.
  */
 public String getSecurityIF() {
  if (securityIFclass!=null) {
   return(securityIFclass);
  }
  else
   return("com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl");
 }

 /**
  * Unlike the security class, this has no fallback.
  */
 public String getQueryRootIF() {
   return(QueryIFClass);
 }
 
 public KeywordValue[] getQueryParameter() {
   return(parameters);
 }

 
 public String getPathManagementIF() {
  return(PIFClass);
 }
 
 public KeywordValue[] getPathManagementParameter() {
   return(PIF_parameters);
 }

 /**
  * Only this getter substitutes "default". populateList passes the raw field, which may be null,
  * to defaultUuidImpl and setAttributes.
  */
 public String getEnvironment() {
  if (environment!=null) {
   return(environment);
  }
  else
   return("default");
 }
 /**
  * Returns the internal array itself, so changes a caller makes to it are seen by this object.
  */
 public PEType[] getTypes() {
  return(types);
 }
 
 public String[] getProjects() {
  return(Projects);
 }


}
