/*
 * Loads a properties file of selectable elements and serves them by index. Without a server
 * connection, any of the three listed file names is first swapped for its Nomad variant.
 * setElementsList replaces the array and notifies listeners through the inherited support.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.FilePropertiesElement;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.IOException;
import java.util.Vector;

public class SelectorModel extends Model
{
  protected FileProperties fileProperties;
  protected FilePropertiesElement[] elementsList;
  
  private static String RUSTINES_FILES[] = 
     {"local2DCommand.properties",
     "local3DCommand.properties",
     "PECommand.properties"};
     
  public SelectorModel(String id)  
  {   
     try
     {
        // Without a server connection, these files are replaced by their "Nomad" variant
        if(BrowserServices.get().canConnect() == false)
        {
           for(int i=0;i<RUSTINES_FILES.length;i++)
           {
              if(RUSTINES_FILES[i].equals(id))
              {
                 // Drops the 11-character ".properties" suffix, so "local2DCommand.properties"
                 // becomes "local2DCommandNomad.properties".
                 id = id.substring(0,id.length() - 11) + "Nomad.properties";
                 break;
              }
           }
        }
        fileProperties = new FileProperties(id);
        elementsList   = fileProperties.getElementList();
     }
     catch(IOException e)
     {
        // A failed load is rethrown as an unchecked Error, so constructing callers need no throws
        // clause.
        throw new Error(e.toString());
     }    
  }

  public int indexOfElement(FilePropertiesElement fpe)
  {
     // Matches by reference, not equals; returns -1 when the element is absent.
     for (int i=0; i < elementsList.length; i++)
        if (elementsList[i] == fpe)
           return i;
     return -1;  
  }
  
  public FilePropertiesElement[] getElementsList()
  {
    return elementsList;
  }
  
  public void setElementsList(FilePropertiesElement[] someElements)
  {
    elementsList = someElements;
    
    // Listeners get a Vector copy of the array, not the array itself.
    Vector v=new Vector(someElements.length);
    for (int i = 0; i < someElements.length; i++)
      v.addElement(someElements[i]);
    
    // The old value is passed as null.
    support.firePropertyChange("elementsList",null,v);
  }
  
  public int getNumberOfElements()
  {
    return elementsList.length;
  }

  public int getNumberOfGroups()
  {
     return fileProperties.getNumberOfGroups();
  }
     
  public String getClassName(int index)
  {
    // Only indexes past the end are caught here; the same holds for getLabel and getMaxNumber.
    if (index > elementsList.length-1)
      return null;

    return elementsList[index].getClassName();
  }
  
  public String getLabel(int index)
  {
    if (index > elementsList.length-1)
      return null;
    
    return elementsList[index].getLabel();
  }

  public int getMaxNumber(int index)
  {
    if (index > elementsList.length-1)
      return -1;
    
    return elementsList[index].getMaxNumber();
  }
}
