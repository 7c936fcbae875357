/*
 * Loads per-type settings from a properties file into two tables keyed by type uuid ident: a shell
 * name and a method string. The file is read from a URL under BrowserServices.codeBase, falling
 * back to the classpath. Any Exception during loading is logged rather than thrown, which leaves
 * the tables empty or partly filled. PathManagementShell builds one of these and reads the shell
 * through getShellforUuid. start and setParameters do nothing, and treat always returns null.
 */
package com.lanvebex.catweb.driverToolsImpl.PathManagementSample.PathManagementProperties;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PathManagementIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class 		PathManagementProperties implements PathManagementIF
{

    Vector listofConfigurations=new Vector(0);

    private ExtendedProperties        properties = null;
    private int                       numberOfGroups = 0;

    private Hashtable                  type_to_shell = new Hashtable();
    private Hashtable                  type_to_method = new Hashtable();


    private Hashtable		  parameters= new Hashtable();


	/**
	 * Never passes an Exception to the caller; a missing file just yields empty tables, so every
	 * lookup returns null.
	 */
	public PathManagementProperties(String propFileName){
		try{

		    if (properties == null)
		        {
		            properties = new ExtendedProperties();

		            try{
		            	String prop_file;
		            	// A codeBase ending in "/" is joined directly; otherwise a "/" is inserted
		            	// before the file name.
		            	if((BrowserServices.codeBase!=null)&&BrowserServices.codeBase.endsWith("/"))
		            		prop_file=new String(propFileName);
		            	else
		                prop_file = new String("/" + propFileName);
		            		URL url = new URL(BrowserServices.codeBase+prop_file);
		            		if(url!=null){
		            			properties.load(url.openStream());
		            		}else
		            			throw new IOException("Driver properties : "+propFileName+" not found");
		            }catch(Throwable t){
		            	// Reached on any failure of the URL route; for example, a null codeBase
		            	// produces an unusable URL.
		            	try{
		            		String prop_file = new String("/"+propFileName);
		            		BufferedInputStream bf=new BufferedInputStream(this.getClass().getResourceAsStream(prop_file));
		              if(bf==null) System.out.println("Buffer null");
		              properties.load(bf);
		            	}catch(Throwable tt){
		            			 tt.printStackTrace();
		            		throw new IOException("Driver properties : "+propFileName+" not found");
		            	}
		            }
		            populateList();
		            }
		}catch(Exception e){
			System.out.println("PathManagement "+e);
		}
	}

	 /**
	 * Start
	 */
	 public void start(InformationObject iO)
	    {

	    }

	 /**
		 *
		 * @see PathManagementIF#setParameters(KeywordValue[])
		 **/
		public void setParameters(KeywordValue[] params)
		{
		}


	 private void populateList()
	    {
		   // Reads types Type.0 through Type.(nbType-1).
		   int nbtype=properties.getIntProperty("nbType");
		   for (int i=0;i<nbtype;i++)
		   {
			   String uuid=properties.getProperty("Type."+i+".uuid");
			   String shell=properties.getProperty("Type."+i+".shell");
			   String method=properties.getProperty("Type."+i+".method");
			   System.out.println("uuid="+uuid+":"+"Shell="+shell);
			   // A type missing its shell or method entry makes put throw NullPointerException,
			   // which ends loading at that type; types read before it stay in the tables.
			   type_to_shell.put(uuid,shell);
			   System.out.println("uuid="+uuid+":"+"method="+method);
			   type_to_method.put(uuid,method);


		   }

	    }


	public String 	treat(PELeaf			  LeafToWork)
	{

		return null;

	}
	  public String 	getShellforUuid(Uuid uuid)
	  {
		  // Keyed by the ident string, so Uuid objects with equal idents find the same entry; an
		  // unknown ident returns null.
		  return (String)type_to_shell.get(uuid.getIdent());

	  }
	  public String 	getMethodResultConstruction(Uuid uuid)
	  {
		  return (String)type_to_method.get(uuid.getIdent());

	  }


}
