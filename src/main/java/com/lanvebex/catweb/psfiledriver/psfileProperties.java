/*
 * Loads a driver's key/value configuration and turns it into ready values: class names,
 * keyword/value parameter lists, PEType definitions and project names. The constructor first reads
 * the file through a URL built on BrowserServices.codeBase and, on any failure, from the class
 * path, then calls populateList once to fill every field. The getters return what populateList
 * stored, with defaults for the security class and environment when those keys are absent. Indexed
 * entries follow a count key, e.g. nbProjects=2 reads Project.0 and Project.1.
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
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

public class psfileProperties {

  Vector listofConfigurations = new Vector(0);

	private	ExtendedProperties	properties = null;
	private	int							numberOfGroups = 0;
  private PEType[] types;
  private String securityIFclass;
  private String QueryIFClass;
  private String PIFClass;
  private KeywordValue[] parameters;
  private KeywordValue[] PIF_parameters;
  private String environment;
  private String[] Projects= null;

	public psfileProperties(String fileName) throws IOException {
		if (properties == null) {
			InputStream 	in  = null;
			properties=new ExtendedProperties();
			try {
				 String resourcePath;
				 // A slash is added only when codeBase lacks a trailing one, so codeBase "base/"
				 // or "base" with "a.properties" both give "base/a.properties".
				 if (BrowserServices.codeBase != null && BrowserServices.codeBase.endsWith("/")) {
						resourcePath = new String(fileName);
				 } else {
            resourcePath = new String("/"+fileName);
				 }
				 URL url = new URL(BrowserServices.codeBase + resourcePath );
				 if ( url == null )
           throw new IOException("Driver properties : "+fileName+" not found");
         in = url.openStream();
         properties.load(in);
			 }
			 catch ( Throwable ee ) {
				 // fall back to loading the file from the class path
				 try {
				    // The leading slash makes getResourceAsStream resolve from the class path root
				    // rather than from this class's package.
				    String resourcePath = new String("/"+fileName);
				    in = new BufferedInputStream(this.getClass().getResourceAsStream
           (resourcePath));
				    if (in == null)
					     System.out.println(
            "Buffer null");
				    properties.load(in);
				}
				catch ( Throwable e ) {
				    e.printStackTrace();
				    // Any failure of the fallback load reaches the caller as an IOException naming
				    // the file.
				    throw new IOException("Driver properties : "+fileName+" not found");
				}
			 }
			// Runs only after one of the two loads succeeded, so populateList sees a complete
			// property set.
			populateList();
		}
	}

	private void populateList() {

		String stringEntry = new String("SecurityIF.classname");
    this.securityIFclass= properties.getProperty(stringEntry);

		stringEntry = new String("EnvironmentIF.name");
    this.environment= properties.getProperty(stringEntry);

		stringEntry = new String("QueryIF.classname");
    this.QueryIFClass= properties.getProperty(stringEntry);

    // Entries run from QueryIF.parameter.0.keyword/.value up to the count minus one, so a count of
    // 3 reads indexes 0, 1 and 2.
    int nbPararmeters=properties.getIntProperty("QueryIF.nbParameters");
    this.parameters= new KeywordValue[nbPararmeters];
    for (int i=0;i<parameters.length;i++){
        this.parameters[i]=new KeywordValue(
                 properties.getProperty("QueryIF.parameter."+i+".keyword"),
                 properties.getProperty("QueryIF.parameter."+i+".value"));
    }

		stringEntry = new String("PathManagementIF.classname");
    this.PIFClass= properties.getProperty(stringEntry);

    // Same indexed scheme as the query parameters, under the PathManagementIF prefix.
    int PIFnbPararmeters=properties.getIntProperty("PathManagementIF.nbParameters");
    this.PIF_parameters= new KeywordValue[PIFnbPararmeters];
    for (int i=0;i<PIF_parameters.length;i++){
        this.PIF_parameters[i]=new KeywordValue(
                 properties.getProperty("PathManagementIF.parameter."+i+".keyword"),
                 properties.getProperty("PathManagementIF.parameter."+i+".value"));
    }

		stringEntry = new String("nbofTypes");
    // Each type i reads Type.i.name, uuid, queryable, psFileAssociated and image; its uuid is
    // scoped by the environment value, which is why EnvironmentIF.name is read before this loop.
    this.types= new PEType[(properties.getIntProperty(stringEntry))];
    for (int i=0;i<types.length;i++){
      String name=properties.getProperty("Type."+i+".name");
      String uuid=properties.getProperty("Type."+i+".uuid");
      String queryable=properties.getProperty("Type."+i+".queryable");
      System.out.println ("before psFileAssociated");
      // Only the exact string "true" makes a type queryable; "TRUE" or "yes" leave it false.
      boolean isQueryable=false;
      if (queryable.equals("true"))
        isQueryable=true;
      String psFileAssociated=properties.getProperty("Type."+i+".psFileAssociated");
      String image=properties.getProperty("Type."+i+".image");
     Image imageLoaded=ImageLoader.loadImagefromClassRoot(image);
     // When psFileAssociated is exactly "true" the type is also flagged as product-structure
     // content; both branches mark it as a matrix column.
     if (psFileAssociated.equals("true")){
      types[i]=new PEType(name,new defaultUuidImpl(environment,uuid),
                         isQueryable,
                         imageLoaded,image   ) ;
		  types[i].setProductStructureContent(true);
      types[i].setMatrixColumn(true);
     }else{
        types[i]=new PEType(name,new defaultUuidImpl(environment,uuid),
                         isQueryable,
                         imageLoaded,image
                         ) ;
      types[i].setMatrixColumn(true);
     }
     // Every type gets the same single attribute, C_NAME shown as Name, with tree and sheet
     // visibility set to 1, registered under the environment name.
     PEAttribute[] attributes= new PEAttribute[1];
     attributes[0]= new PEAttribute (
                 "C_NAME", "Name", types[i], 0);
     attributes[0].setTreeVisibility(1);
     attributes[0].setSheetVisibility(1);
	   types[i].setAttributes(environment,attributes); 
     // Each type supports a single query, id 0.
     int[] supportedQueries = new int[1];
     supportedQueries [0]=0;
     types[i].setSupportedQueries(supportedQueries);
    }
    stringEntry = new String("nbProjects");
    this.Projects= new String[(properties.getIntProperty(stringEntry))];
    for (int i=0;i<Projects.length;i++){
      this.Projects[i]=properties.getProperty("Project."+i);
    }
  }
  /**
   * Falls back to the default security implementation class when SecurityIF.classname is absent.
   */
  public String getSecurityIF(){
    if (securityIFclass!=null){
      return securityIFclass;
    }else
      return new String("com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl");
  }
  public String getQueryRootIF(){
      return QueryIFClass;
  }
  public KeywordValue[] getQueryParameter(){
      return parameters;
  }
  public String getPathManagementIF(){
      return PIFClass;
  }
  public KeywordValue[] getPathManagementParameter(){
      return PIF_parameters;
  }
  /**
   * Substitutes "default" when EnvironmentIF.name is absent; only this getter applies it, while
   * populateList used the stored value.
   */
  public String getEnvironment(){
    if (environment!=null)
      return environment;
    else
      return new String("default");
  }
  public PEType[] getTypes(){
      return types;
  }
  public String[] getProjects(){
      return Projects;
  }
}
