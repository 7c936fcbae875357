/*
 * Builds the filter lists for a file-open dialog from extensions listed in a properties file.
 * getAvailableExtensions reads a count from the key "Ext" and then the keys "Ext.0" up to one less
 * than that count. getDefaultFilters calls it and fills two parallel vectors, one with display
 * labels and one with semicolon-joined patterns. The fixed order is: all files, every listed
 * extension, the CAT/cat group, the model/session/library group, the CAA group, and then one
 * filter per extension. getFileTypes turns a chosen pattern back into extensions, each keeping its
 * leading dot.
 */
package com.lanvebex.PPRNUIOrbixSupport.fileopen;

import com.lanvebex.PPRNBbase.resource.JExtProperties;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The purpose of this class is to provide file open services.
 * <ul>
 * <li>The method "getAvailableExtensions" browses the properties folder and look for a properties
 * file called "PPRFileOpen.properties" which describes the extensions available to be opened.
 * <li>The method "getDefaultFilters" fills the filter descriptors.
 * <li>The method "getFileTypes" fills the types array.
 * </ul>
 */
public class PPRFileOpenServices
{
  /**
   * Returns the list of available extensions. (From the file PPRFileOpen.properties located under
   * properties directory.)
   * 
   */
  public static final Vector getAvailableExtensions(CATSession jSession)
  {
    // Stays null when the properties cannot be loaded or the count is not positive, so callers
    // must check for null, as getDefaultFilters does.
    Vector result = null;
    String propName = "PPRFileOpen";
    String extension = "Ext";
    String sep = System.getProperty("file.separator");
    // Builds a relative path such as properties/PPRFileOpen.properties using the platform
    // separator; how it is resolved is up to JExtProperties.
    String path = new StringBuffer().append("properties").append(sep).append(propName).append(".properties").toString();
    JExtProperties extProperties = null;
    try
    {
      extProperties = new JExtProperties(path, null);
    }
    catch(IOException e)
    {
      // The exception is only printed, and extProperties stays null, so the method returns null
      // instead of throwing.
      e.printStackTrace();
    }
    if (extProperties != null)
    {
      // The "Ext" value is the number of indexed entries: Ext=3 means Ext.0, Ext.1 and Ext.2 are
      // read.
      int nbExt = extProperties.getIntProperty(extension);
      if (nbExt > 0)
      {
        result = new Vector(nbExt);
        String str = null;
        for (int i = 0; i < nbExt; i++)
        {
          str = extProperties.getProperty(new StringBuffer().append(extension).append(".").append(i).toString());
          // Missing indexed keys are skipped, so the vector can hold fewer than nbExt entries.
          if (str != null)
            result.addElement(str);
        }
      }
    }
    return result;
  }
  /**
   * Set the predefined filters.
   * 
   */
  public static final void getDefaultFilters(CATDialog iDialog, Vector iFiltersDescriptor, Vector iFiltersValue)
  {
    // getting available extensions
    Vector extensions = getAvailableExtensions(iDialog.getSession());
    String openPar = " (";
    String closePar = ")";
    StringBuffer filterString = null;
    String type = null;
    //--------------------------------------------------------------
    //for all files
    filterString = new StringBuffer("*.*");
    // getNLS falls back to the key itself, so without a translation this label reads "AllFiles
    // (*.*)".
    StringBuffer tmpType = new StringBuffer(iDialog.getNLS("AllFiles", "AllFiles"));
    tmpType.append(openPar);
    tmpType.append(filterString);
    tmpType.append(closePar);
    // Each value added here is paired with the descriptor added next at the same index; every
    // later block keeps this pairing so that a label maps to its pattern.
    iFiltersValue.addElement(filterString.toString());
    iFiltersDescriptor.addElement(tmpType.toString());
    Vector extensionsV5 = new Vector();
    Vector extensionsV4 = new Vector();
    Vector extensionsCAA = new Vector();
    Vector extensionsAll = new Vector();
    if (extensions != null)
    {
      Enumeration enumeration = extensions.elements();
      while (enumeration.hasMoreElements())
      {
        // Every extension goes into extensionsAll. Names starting with CAT or cat, names starting
        // with CAA, and exactly model, session or library also join one group each; any other name
        // stays only in the all list.
        String tmp = (String)enumeration.nextElement();
        // For all files
        extensionsAll.addElement(tmp);
        //For V5 files
        if ((tmp.startsWith("CAT")) || (tmp.startsWith("cat")))
          extensionsV5.addElement(tmp);
        else
        {
          //For CAA files
          if (tmp.startsWith("CAA"))
            extensionsCAA.addElement(tmp);
          else {
            //For V4 files
            if ((tmp.equals("model")) || (tmp.equals("session")) || (tmp.equals("library")))
              extensionsV4.addElement(tmp);
          }
        }
      }
    }
    if (!extensionsAll.isEmpty())
    {
      StringBuffer tmpFilter = new StringBuffer(iDialog.getNLS("AllPPRFiles", "AllPPRFiles"));
      tmpFilter.append(openPar);
      filterString = new StringBuffer("");
      // Joins the patterns with semicolons: for ["CATPart", "model"] the value is
      // "*.CATPart;*.model" and the label is "AllPPRFiles (*.CATPart;*.model)".
      for (int i = 0; i < extensionsAll.size(); i++)
      {
        type = (String)extensionsAll.elementAt(i);
        if (i != 0)
          filterString.append(";");
        filterString.append(new StringBuffer().append("*.").append(type).toString());
      }
      tmpFilter.append(filterString.toString());
      tmpFilter.append(closePar);
      iFiltersValue.addElement(filterString.toString());
      iFiltersDescriptor.addElement(tmpFilter.toString());
    }
    // Each group filter is built the same way and added only when its group is non-empty, so the
    // number of filters depends on the properties content.
    if (!extensionsV5.isEmpty())
    {
      StringBuffer tmpFilter = new StringBuffer(iDialog.getNLS("V5Files", "V5Files"));
      tmpFilter.append(openPar);
      filterString = new StringBuffer("");
      for (int i = 0; i < extensionsV5.size(); i++)
      {
        type = (String)extensionsV5.elementAt(i);
        if (i != 0)
          filterString.append(";");
        filterString.append(new StringBuffer().append("*.").append(type).toString());
      }
      tmpFilter.append(filterString.toString());
      tmpFilter.append(closePar);
      iFiltersValue.addElement(filterString.toString());
      iFiltersDescriptor.addElement(tmpFilter.toString());
    }
    if (!extensionsV4.isEmpty())
    {
      StringBuffer tmpFilter = new StringBuffer(iDialog.getNLS("V4Files", "V4Files"));
      tmpFilter.append(openPar);
      filterString = new StringBuffer("");
      for (int i = 0; i < extensionsV4.size(); i++)
      {
        type = (String)extensionsV4.elementAt(i);
        if (i != 0)
          filterString.append(";");
        filterString.append(new StringBuffer().append("*.").append(type).toString());
      }
      tmpFilter.append(filterString.toString());
      tmpFilter.append(closePar);
      iFiltersValue.addElement(filterString.toString());
      iFiltersDescriptor.addElement(tmpFilter.toString());
    }
    if (!extensionsCAA.isEmpty())
    {
      StringBuffer tmpFilter = new StringBuffer(iDialog.getNLS("CAAFiles", "CAAFiles"));
      tmpFilter.append(openPar);
      filterString = new StringBuffer("");
      for (int i = 0; i < extensionsCAA.size(); i++)
      {
        type = (String)extensionsCAA.elementAt(i);
        if (i != 0)
          filterString.append(";");
        filterString.append(new StringBuffer().append("*.").append(type).toString());
      }
      tmpFilter.append(filterString.toString());
      tmpFilter.append(closePar);
      iFiltersValue.addElement(filterString.toString());
      iFiltersDescriptor.addElement(tmpFilter.toString());
    }
    // making a filter per extension
    for (int i = 0; i < extensionsAll.size(); i++)
    {
      type = (String)extensionsAll.elementAt(i);
      filterString = new StringBuffer(new StringBuffer().append("*.").append(type).toString());
      tmpType = new StringBuffer(iDialog.getNLS(type, type));
      tmpType.append(openPar);
      tmpType.append(filterString);
      tmpType.append(closePar);
      iFiltersValue.addElement(filterString.toString());
      iFiltersDescriptor.addElement(tmpType.toString());
    }
  }
  /**
   * Returns the array of types associated to a file open getFilterValue.
   */
  public static final String[] getFileTypes(String iFilter)
  {
    // param could be : "*.model;*.session;*.library"
    StringTokenizer stringQeue = new StringTokenizer(iFilter, ";");
    Vector vector = new Vector();
    String token = null;
    while (stringQeue.hasMoreTokens())
    {
      token = stringQeue.nextToken();
      // The all-files pattern is dropped, so the "*.*" filter alone returns an empty array.
      if (token.equals("*.*"))
        continue;
      if (token.startsWith("*"))
      {
        // Only the leading asterisk is removed and the dot is kept: "*.model" becomes ".model".
        // Tokens without an asterisk are kept as they are.
        token = token.substring(1);
      }
      vector.addElement(token);
    }
    // For "*.model;*.session;*.library" the result is {".model", ".session", ".library"}, in the
    // filter's order.
    String result[] = new String[vector.size()];
    vector.copyInto(result);
    return result;
  }
}
