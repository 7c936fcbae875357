/*
 * Static base for the workflow helper classes: it reads and writes named string and integer
 * attributes on spec objects, and attaches child objects through named link objects. Each accessor
 * looks up the attribute key by name and then reads or writes at that key. Failures are printed
 * and turned into null, 0 or false instead of being thrown. Linking takes two steps: getLink finds
 * a named link object in the parent's _Links list, then addObject stores the child in that link's
 * SharedLinks or CompositeLinks attribute.
 */
package com.lanvebex.catweb.WFInfra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAlreadyATkComponentException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class WFGenericHelper
{
  /*
  ** Link types
  */
  public final static int SHARED = 10;
  /**
   * SHARED and COMPOSITE are the only link types addObject maps to an attribute; any other value
   * makes it return false.
   */
  public final static int COMPOSITE = 20;

  /*
  ** CATSpec attribute access methods
  */

  // ID
  static public void setID(CATISpecObject i_specObject, String i_ID)
  {
    setStringAttribute(i_specObject, "ID", i_ID);
  }

  static public String getID(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "ID");
  }

  // Description
  static public void setDescription(CATISpecObject i_specObject, String i_description)
  {
    setStringAttribute(i_specObject, "DESCRIPTION", i_description);
  }

  static public String getDescription(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "DESCRIPTION");
  }

  static public void setDocumentation(CATISpecObject i_specObject, String i_documentation)
  {
    setStringAttribute(i_specObject, "DOCUMENTATION", i_documentation);
  }

  static public String getDocumentation(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "DOCUMENTATION");
  }

  static public void setIcon(CATISpecObject i_specObject, String i_icon)
  {
    setStringAttribute(i_specObject, "ICON", i_icon);
  }

  static public String getIcon(CATISpecObject i_specObject)
  {
    return getStringAttribute(i_specObject, "ICON");
  }

  /*
  ** Tool methods
  */

  static public void setStringAttribute(CATISpecObject i_specObject, String i_attrName, String i_attrValue)
  {
    // The object is cast to the concrete CATSpecObject, so callers must pass that class; a
    // ClassCastException is not caught here.
    try
    {
      CATISpecAttrKey key = ((CATSpecObject)i_specObject).getAttrKey(i_attrName);
      ((CATSpecObject)i_specObject).setString(key, i_attrValue, 0);
    }
    catch (CATSpecNoSuchDefinitionException e)
    {
      // An unknown attribute name or a non-string attribute is only printed, and the caller gets
      // no sign that the write failed.
      e.printStackTrace();
    }
    catch (CATSpecBadTypeException e)
    {
      e.printStackTrace();
    }
  }

  static public String getStringAttribute(CATISpecObject i_specObject, String i_attrName)
  {
    // Stays null if any of the three caught exceptions occurs, so callers cannot tell an unset
    // attribute from an unknown or mistyped one.
    String result = null;
    try
    {
      CATISpecAttrKey key = ((CATSpecObject)i_specObject).getAttrKey(i_attrName);
      result = ((CATSpecObject)i_specObject).getString(key, 0);
    }
    catch (CATSpecNoSuchDefinitionException e)
    {
      e.printStackTrace();
    }
    catch (CATSpecBadTypeException e)
    {
      e.printStackTrace();
    }
    catch (CATSpecNoValueSetException e)
    {
      e.printStackTrace();
    }
    return result;
  }

  static public void setIntegerAttribute(CATISpecObject i_specObject, String i_attrName, int i_attrValue)
  {
    try
    {
      CATISpecAttrKey key = ((CATSpecObject)i_specObject).getAttrKey(i_attrName);
      ((CATSpecObject)i_specObject).setInteger(key, i_attrValue, 0);
    }
    catch (CATSpecNoSuchDefinitionException e)
    {
      e.printStackTrace();
    }
    catch (CATSpecBadTypeException e)
    {
      e.printStackTrace();
    }
  }

  static public int getIntegerAttribute(CATISpecObject i_specObject, String i_attrName)
  {
    // 0 is returned both for a stored zero and for every caught failure, so a zero result does not
    // prove the attribute was set.
    int result = 0;
    try
    {
      CATISpecAttrKey key = ((CATSpecObject)i_specObject).getAttrKey(i_attrName);
      result = ((CATSpecObject)i_specObject).getInteger(key, 0);
    }
    catch (CATSpecNoSuchDefinitionException e)
    {
      e.printStackTrace();
    }
    catch (CATSpecBadTypeException e)
    {
      e.printStackTrace();
    }
    catch (CATSpecNoValueSetException e)
    {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Stores the child in the parent's list attribute chosen by i_linkType and returns true. It
   * returns false for an unknown link type or any caught spec failure.
   */
  static public boolean addObject(CATISpecObject i_parent, CATISpecObject i_child, int i_linkType)
  {
    try
    {
      // Pick the link list matching the link type
      CATISpecAttrKey key = null;
      // For example, SHARED (10) selects SharedLinks and COMPOSITE (20) selects CompositeLinks,
      // while a value such as 15 matches no case, leaving key null.
      switch (i_linkType)
      {
        case SHARED :
          key = ((CATSpecObject)i_parent).getAttrKey("SharedLinks");
          break;
        case COMPOSITE :
          key = ((CATSpecObject)i_parent).getAttrKey("CompositeLinks");
          break;
      }

      // Returns before any write, so an unsupported link type leaves the parent unchanged.
      if (key == null) return false;

      ((CATSpecObject)i_parent).setSpecObject(key, (CATSpecObject)i_child, 0);
      return true;
    }
    catch (CATSpecNoSuchDefinitionException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (CATSpecBadTypeException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (CATSpecAlreadyATkComponentException e)
    {
      // Reported as false, the same as the other two caught failures.
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Searches the object's _Links list for an entry whose name equals i_linkName and returns it, or
   * null.
   */
  static public CATISpecObject getLink(CATISpecObject i_specObject, String i_linkName)
  {
    CATISpecObject found = null;

    try
    {
      CATISpecAttrKey linksKey = ((CATSpecObject)i_specObject).getAttrKey("_Links");
      int size = ((CATSpecObject)i_specObject).getListSize(linksKey);
      // List positions run from 1 to size inclusive. The loop does not stop at a match, so with
      // duplicate names the last matching entry is returned.
      for (int i = 1; i <= size; i++)
      {
        CATISpecObject specObjectLink = ((CATSpecObject)i_specObject).getSpecObject(linksKey, i);
        if (specObjectLink.getName().equals(i_linkName))
        {
          found = specObjectLink;
        }
      }
    }
    catch (CATSpecNoSuchDefinitionException e)
    {
      e.printStackTrace();
    }
    catch (CATSpecBadTypeException e)
    {
      e.printStackTrace();
    }
    catch (CATSpecNoValueSetException e)
    {
      e.printStackTrace();
    }

    // Null when the list is empty or nothing matches. If an exception stops the scan partway, any
    // match found before it is still returned.
    return found;
  }

  /**
   * Finds the named link object under the parent first, then adds the child to that link rather
   * than to the parent itself; false if the name is not found.
   */
  static protected boolean addObjectInLink(CATISpecObject i_parent, CATISpecObject i_child, String i_linkName, int i_linkType)
  {
    CATISpecObject link = getLink(i_parent, i_linkName);
    if (link != null)
    {
      return addObject(link, i_child, i_linkType);
    }
    return false;
  }
}
