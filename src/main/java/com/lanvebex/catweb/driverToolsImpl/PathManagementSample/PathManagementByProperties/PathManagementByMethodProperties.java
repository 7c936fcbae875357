/*
 * Loads a properties file and turns it into two tables keyed by "uuid:rootType": an ordered list
 * of directory prefixes and a suffix string for each configured type. The constructor loads the
 * file from a URL under BrowserServices.codeBase first and from the classpath as a fallback.
 * populateList then fills the tables, which the getters hand out.
 */
package com.lanvebex.catweb.driverToolsImpl.PathManagementSample.PathManagementByProperties;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class PathManagementByMethodProperties
{
    Vector listofConfigurations=new Vector(0);

    private ExtendedProperties        properties = null;
    private int                       numberOfGroups = 0;

    private Hashtable        type_to_directories = new Hashtable();
    private Hashtable        type_to_after = new Hashtable();

    private Hashtable		  parameters= new Hashtable();

	/**
	 * Throws IOException only when both the URL load and the classpath load fail.
	 */
	public PathManagementByMethodProperties(String propFileName) throws IOException{

    if (properties == null)
        {
            properties = new ExtendedProperties();

            try{
            	String prop_file;
            	// A codeBase ending in "/" is joined directly to the file name; otherwise a "/" is
            	// inserted between them.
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
            	// Any failure of the URL route, such as a null codeBase giving an unusable URL or
            	// a missing file, falls back to a classpath resource at the root.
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
	}

	 private void populateList()
	    {
		   // Types are read as Type.0 through Type.(nbType-1).
		   int nbtype=properties.getIntProperty("nbType");
		   for (int i=0;i<nbtype;i++)
		   {
			   System.out.println("1");
			   String uuid=properties.getProperty("Type."+i+".uuid");
			   System.out.println("2");
			   String rootType=properties.getProperty("Type."+i+".rootType");
			   System.out.println("3");
			   // Example: nbdirectory=2 reads Type.i.append_before.0 and Type.i.append_before.1
			   // and keeps them in that order, which is the order PathManagementByMethod tries
			   // them.
			   int append=properties.getIntProperty("Type."+i+".append_before.nbdirectory");
			   System.out.println("4");
			   Vector v=new Vector(0);
			   System.out.println("5");
			   for (int j=0;j<append;j++)
			   {
				     String directory=properties.getProperty("Type."+i+".append_before."+j);
				     System.out.println("adding to vector ="+v+"->"+directory);
				    v.addElement(directory);
			   }
			   System.out.println("6");
			   String aft=properties.getProperty("Type."+i+".append_after");
			   System.out.println("7");
			   // Two types with the same uuid and rootType share a key, and the later index
			   // overwrites the earlier one.
			   String ident=uuid+":"+rootType;
			   System.out.println("id="+ident);
			   type_to_directories.put(ident,v);
			   // A missing append_after is kept as no suffix (a null value would make put throw).
			   type_to_after.put(ident,aft!=null?aft:"");

		   }

	    }

	  public Hashtable getDirectories()
	  {
		  // Returns the live table, not a copy.
		  return type_to_directories;
	  }

	  public Hashtable getAfter()
	  {
		  return type_to_after;
	  }



}
