/*
 * Loads a properties file in two steps, first from a URL under BrowserServices.codeBase and then
 * as a class-path resource. It then builds a table from type uuid to a shell command string. The
 * table also holds the default_shell value under the literal key "default_shell", which
 * queryShellImpl uses when a type has no entry of its own.
 */
package com.lanvebex.catweb.driverToolsImpl.QuerySample.QueryShell;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class QueryShellProperties
{


  Vector                              listofConfigurations          = new Vector(0);
  private ExtendedProperties             properties = null;

  /**
   * number of groups.
   **/
  private int                            numberOfGroups                = 0;
 
  /**
   * type uuid to shell command.
   */
  private Hashtable                      type_to_shell            = new Hashtable();



    
    
  /**
   * Load the given properties file, first from the code base, then from the class path.
   * @exception IOException if no driver properties has been found
   */
  public QueryShellProperties(String  ShellPropertiesFileName) throws IOException 
  {
    if (properties == null) 
    {
      properties = new ExtendedProperties();
      try 
      {
        String shortName;

        // A slash is added only when codeBase lacks one. A null codeBase makes the URL
        // unparseable, so loading falls through to the class-path branch.
        if ((BrowserServices.codeBase != null) && (BrowserServices.codeBase.endsWith("/")))
          shortName = new String(ShellPropertiesFileName);
        else
          shortName = new String("/" + ShellPropertiesFileName);

        URL url = new URL(BrowserServices.codeBase + shortName);

        if (url != null) 
        {
          properties.load(url.openStream());
        } 
        else throw new IOException("Driver properties : " + ShellPropertiesFileName + " not found");

      } 
      catch (Throwable t) 
      {
        // The fallback reads the name as an absolute class-path resource, and any failure there
        // becomes one IOException naming the file.
        try 
        {
          String shortName=new String("/"+ShellPropertiesFileName); 
          BufferedInputStream buffer = new BufferedInputStream(this.getClass().getResourceAsStream(shortName));
          if(buffer==null)
          {System.out.println("Buffer null");}
          properties.load(buffer);} 
        catch (Throwable zc)
        {
         zc.printStackTrace();
         throw new IOException("Driver properties : " + ShellPropertiesFileName + " not found");
        }
      }
      // If the properties has been found fill in with the meta-information
      populateList();
    }

  }
 

  /**
   * Take the properties specified in the configuration file and map each
   * queryable type uuid to its shell command, plus the default shell.
   */
  private void populateList() 
  {
    // Reads Type.0 through Type.(nbQueryableType-1), each with uuid and shell keys; a later
    // duplicate uuid replaces an earlier one.
    int nbQueryableType=properties.getIntProperty("nbQueryableType"); 
    for(int i = 0; i <nbQueryableType;i++)
    {
      String uuid = properties.getProperty("Type."+i+".uuid");
      String cnvrt_sh = properties.getProperty("Type."+i+".shell");
      type_to_shell.put(uuid,cnvrt_sh);
    }
    String Tshell= properties.getProperty("default_shell");
    System.out.println("Tshell="+Tshell);
    // This is stored after the loop, so it wins over any type whose uuid is literally
    // "default_shell".
    type_to_shell.put("default_shell",Tshell);
    
    
    
  }  
  

  /**
   * Returns the TypeTo Shell
   */
  public Hashtable getTypeToShell()
  {
      // Returns the table itself; queryShellImpl puts it in place of its own parameter table.
      return(type_to_shell);
  }

 
}
