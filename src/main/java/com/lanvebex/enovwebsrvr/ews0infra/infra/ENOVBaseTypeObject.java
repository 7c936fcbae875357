/*
 * Base for type objects that find attribute definitions by ID or by name among the attributes a
 * subclass enumerates, mapping plain names through the web type definition first. Two lookup
 * tables are built from getAttributes on first use and reused afterwards.
 */
package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class ENOVBaseTypeObject
{
   protected Hashtable attrIds;
   protected Hashtable attrNames;
   protected String _webTypeName;
   protected ENOVWebType _webTypeDef;

   public String getWebTypeName ()
   {
      return _webTypeName;
   }


   public abstract java.util.Enumeration getAttributes ();


   /**
    * Looks up an attribute by its full ID (containing '@'), falling back to the
    * part after '@' as attribute name. Names without '@' are first mapped through the web type.
    */
   public ENOVIAttribute getAttribute (String attrId)
   {
      // A name without '@' is first passed through the web type's attribute mapping, with the name
      // itself as the second argument; the definition is loaded lazily from the web type name.
      if (attrId.indexOf ('@') == -1)
      {
         if (_webTypeDef == null && _webTypeName != null)
         {
            _webTypeDef = ENOVWebType.getWebType (_webTypeName);
         }
         if (_webTypeDef != null)
            attrId = _webTypeDef.getAttrMapping (attrId, attrId);
      }
      ENOVIAttribute att = null;

      if (attrId.indexOf ('@') > -1)
      {
         // Built once from getAttributes and reused by later calls.
         if (attrIds == null)
         {
            attrIds = new Hashtable ();
            Enumeration enum0 = getAttributes ();
            while (enum0.hasMoreElements ())
            {
               ENOVIAttribute mybean = (ENOVIAttribute) enum0.nextElement ();
               attrIds.put (mybean.getID (), mybean);
            }
         }
         att = (ENOVIAttribute) attrIds.get (attrId);
      }

      // When the ID lookup fails or the ID has no '@', the part after the first '@' is looked up
      // by name; with no '@', indexOf gives -1 and the whole string is kept, so "Doc@Title" falls
      // back to "Title".
      if (att == null)
      {
         attrId = attrId.substring (attrId.indexOf ('@') + 1);

         if (attrNames == null)
         {
            attrNames = new Hashtable ();
            Enumeration enum0 = getAttributes ();
            while (enum0.hasMoreElements ())
            {
               ENOVIAttribute mybean = (ENOVIAttribute) enum0.nextElement ();
               // When several attributes share a name, the first one enumerated wins.
               if (attrNames.get (mybean.getName ()) == null)
               {
                  attrNames.put (mybean.getName (), mybean);

               }
            }
         }
         att = (ENOVIAttribute) attrNames.get (attrId);
      }
      return att;
   }


   /**
    * Returns no query driver by default.
    */
   public String getQueryDriver ()
   {
      return null;
   }
}
