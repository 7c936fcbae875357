/*
 * Loads a properties file from a URL built on BrowserServices.codeBase, falling back to a
 * class-path resource, then turns its numbered Type entries into a table. The table maps each type
 * uuid to a two-element Vector holding the directory to search and the expected ending. The
 * constructor does both the loading and the filling, so a constructed instance always has its
 * table built. getTypeToInfoDirectory then hands that table to the caller.
 */
package com.lanvebex.catweb.driverToolsImpl.QuerySample.QueryProperties;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class QueryPropertiesProperties
{
  Vector                              listofConfigurations          = new Vector(0);
  private ExtendedProperties             properties = null;
  /**
   * number of groups.
   **/
  private int                            numberOfGroups                = 0;
 
  /**
   * type uuid to directory to search and expected ending.
   */
  private Hashtable                      type_to_directory        = new Hashtable();

  /**
   * Load the given properties file, first from the code base, then from the class path.
   * @exception IOException if no driver properties has been found
   */
  public QueryPropertiesProperties(String QueryPropertiesPropertiesFileName) throws IOException 
  {
    if (properties == null) 
    {
      properties = new ExtendedProperties();
      try 
      {
        String shortName;

        // A slash is added only when codeBase lacks one, so "base/" + "q.properties" and "base" +
        // "/q.properties" give the same URL. A null codeBase gives the string "null/q.properties",
        // which new URL rejects for having no protocol, so control moves to the class-path branch.
        if ((BrowserServices.codeBase != null) && (BrowserServices.codeBase.endsWith("/")))
          shortName = new String(QueryPropertiesPropertiesFileName);
        else
          shortName = new String("/" + QueryPropertiesPropertiesFileName);

        URL url = new URL(BrowserServices.codeBase + shortName);

        if (url != null) 
        {
          properties.load(url.openStream());
        } 
        else throw new IOException("Driver properties : " + QueryPropertiesPropertiesFileName + " not found");

      } 
      catch (Throwable t) 
      {
        // Any failure of the URL attempt, whether a malformed URL or an unreadable stream, is
        // caught as a Throwable, and the file is then looked up as an absolute class-path resource
        // named "/" plus the file name.
        try 
        {
          String shortName=new String("/"+QueryPropertiesPropertiesFileName); 
          BufferedInputStream buffer = new BufferedInputStream(this.getClass().getResourceAsStream(shortName));
          if(buffer==null)
          {System.out.println("Buffer null");}
          properties.load(buffer);} 
        catch (Throwable zc)
        {
         zc.printStackTrace();
         // When both attempts fail, the caller sees a single IOException naming the file, after
         // the inner cause's stack trace is printed.
         throw new IOException("Driver properties : " + QueryPropertiesPropertiesFileName + " not found");
        }
      }
      // If the properties has been found fill in with the meta-information
      populateList();
    }

  }
	 

  /**
   * Take the properties specified in the configuration file and map each
   * queryable type uuid to its directory to search and its expected ending.
   */
  private void populateList() 
  {
    // nbQueryableType bounds the loop, so entries are read as Type.0 through Type.(n-1); for
    // example nbQueryableType=2 reads Type.0.* and Type.1.*, and a repeated uuid replaces the
    // earlier entry.
    int nbQueryableType=properties.getIntProperty("nbQueryableType"); 
    for(int i = 0; i <nbQueryableType;i++)
    {
     
      String uuid = properties.getProperty("Type."+i+".uuid");
      String directory_to_search = properties.getProperty("Type."+i+".directory_to_search");
      String finish_with = properties.getProperty("Type."+i+".finish_with");
      
      // The element order is relied on by queryPropertiesImpl.QueryRoot, which reads index 0 as
      // the directory and index 1 as the ending.
      Vector t_d_loc=new Vector(0);
      t_d_loc.addElement(directory_to_search);
      t_d_loc.addElement(finish_with);
      type_to_directory.put(uuid,t_d_loc);
    }
    
  }  
  
  /**
   * Returns the field itself rather than a copy, so the caller shares this table.
   */
  public Hashtable getTypeToInfoDirectory()
  {
    return this.type_to_directory;
  }




}
