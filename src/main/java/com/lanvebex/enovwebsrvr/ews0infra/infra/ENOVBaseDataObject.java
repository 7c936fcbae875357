/*
 * Provides the shared behaviour of data objects bound to a logon token, a type and a web type
 * definition: attribute access, relationship navigation, interface lookup and UUID-based equality.
 * Subclasses supply the UUID, the name, raw attribute reads and writes, and the default
 * relationship handler. This class turns raw values into display strings and resolves
 * relationships either through a reflective handler method or through that default handler. The
 * web type definition is looked up at construction and again in postCreateInit when a mapper picks
 * another web type. The token's cache manager, when present, holds read-mask objects and their
 * related-object arrays.
 */
package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVFactoryHelper;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIWebTypeMapper;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.ResourceManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public abstract class ENOVBaseDataObject implements ENOVIDataObject
{
   /**
    * Lazily filled caches of the Class objects used as reflective parameter types; each is loaded
    * through classForName on first use.
    */
   static Class enovIDataObjectClass;
   static Class enovILogonTokenClass;

   private static final String TRACE_NAME = "ENOVWebSrvr.EWS0Infra.ENOVBaseDataObject";

   /**
    * Current type; postCreateInit may replace it when the mapper picks another web type.
    */
   protected ENOVIType _type;
   /**
    * Definition resolved from getObjectType, so it follows _webType when that is set and the
    * type's name otherwise.
    */
   protected ENOVWebType _webTypeDef;
   protected String _webType;
   protected ENOVILogonToken _token;
   /**
    * Default interface implementation, built once by getInterface() and returned again on later
    * calls.
    */
   protected Object _itfImpl;


   public ENOVBaseDataObject(String iWebType, ENOVIType iType, ENOVILogonToken iToken)
   {
      _webType = iWebType;
      _token = iToken;
      _type = iType;
      // Must come after the assignments above, since getObjectType reads _webType and falls back
      // to _type.
      _webTypeDef = ENOVWebType.getWebType (getObjectType ());
   }


   /**
    * Completes setup after construction: registers read-mask objects in the token's cache and lets
    * the web type mapper reassign the web type.
    */
   public void postCreateInit ()
   {
      ENOVTypeMask iType = _type.getMask ();

      CacheManager cacheMgr = _token.getCacheManager ();
      // Only objects typed with the read mask are cached; objects with other masks bypass the
      // cache.
      if (cacheMgr != null && ENOVTypeMask.READ_MASK.equals (iType))
         cacheMgr.add (this, iType);

      ENOVIWebTypeMapper mapper = _webTypeDef.getWebTypeMapper ();
      if (mapper != null)
      {
         String iWebType = mapper.computeWebType (this);
         // A null or unchanged mapped web type leaves the type and the definition as they are.
         if (iWebType != null && !iWebType.equals (_webType))
         {
            _webType = iWebType;
            // The replacement type keeps the original mask; if the type engine has no such type,
            // the old _type stays while _webType and the definition still switch.
            ENOVIType t = ENOVTypeFactory.getTypeEngine (_token).getType (_webType, iType);
            if (t != null)
               _type = t;
            // Refreshed because getObjectType now returns the new _webType.
            _webTypeDef = ENOVWebType.getWebType (getObjectType ());
         }
      }
   }


   public ENOVILogonToken getLogonToken ()
   {
      return _token;
   }


   public ENOVWebType getWebType ()
   {
      return _webTypeDef;
   }


   protected String getWebTypeObjectName (String iAttrID)
   {
      return _webTypeDef.getObjectName (this, iAttrID);
   }

   /**
    * Formats a value for display: dates use the token locale's medium date format, string arrays
    * are joined with commas, other non-null values use toString, and null gives null. For example,
    * {"A","B","C"} becomes "A,B,C" and an empty array becomes an empty string.
    */
   protected String valueToString (Object iVal)
   {
      String result = null;
      if (iVal instanceof Date)
      {
         DateFormat fmt = DateFormat.getDateInstance (DateFormat.MEDIUM, _token.getLocale ());
         result = fmt.format ((Date) iVal);
      }

      else if (iVal instanceof String[])
      {
         String[] valList = (String[]) iVal;
         StringBuffer sb = new StringBuffer ();
         if (valList.length > 0)
            sb.append (valList[0]);
         for (int i = 1; i < valList.length; i++)
            sb.append ("," + valList[i]);
         result = sb.toString ();
      }

      // All others: toString () method applies
      else if (iVal != null)
         result = iVal.toString ();

      return result;
   }


   /**
    * Returns null when no web type name is set, even if a definition exists.
    */
   protected ENOVWebRelationships getObjectRelationships ()
   {
      ENOVWebRelationships rels = null;
      if (_webType != null)
      {
         rels = _webTypeDef.getRels ();
      }
      return rels;
   }


   /**
    * Resolves a relationship through its configured handler method when it has one, otherwise
    * through the subclass's getAttributeObjects with the relationship's attribute and display
    * type. A handler result that is not an ENOVIDataObject array, including null after a handler
    * failure, yields null; an unknown name is logged and yields an empty array.
    */
   protected ENOVIDataObject[] getRelatedObjects (ENOVWebRelationships iRelationships, String iRelName)
   {
      ENOVIDataObject[] objects = null;

      // First make sure the relationship is valid
      if (iRelationships.isValid (iRelName))
      {
         if (iRelationships.isMethod (iRelName))
         {
            Object obj = invokeRelHandlerMethod (iRelationships.getHandlerClass (iRelName), iRelationships.getHandlerMethod (iRelName));
            if (obj instanceof ENOVIDataObject[])
               objects = (ENOVIDataObject[]) obj;
         }

         // Otherwise, default handler will apply
         else
            objects = getAttributeObjects (iRelationships.getRelAttribute (iRelName), iRelationships.getDisplayType (iRelName));
      }

      // Invalid relationship name passed as parameter
      // -> error
      else
      {
         WSTraceMgr.printError ("ENOVBaseDataObject: Invalid relationship name " + iRelName + " for object type " + getObjectType ());
         objects = new ENOVIDataObject[0];
      }

      return objects;
   }


   /**
    * Calls the handler method (taking the data object and the logon token) on the handler class;
    * an instance is created only for non-static methods.
    */
   protected Object invokeRelHandlerMethod (String iHandlerClass, String iHandlerMethod)
   {
      try
      {

         // getMethod matches exactly these parameter types, so the handler must be a public method
         // taking (ENOVIDataObject, ENOVILogonToken).
         Class[] paramsClassType =
         {
         enovIDataObjectClass != null ? enovIDataObjectClass : (enovIDataObjectClass = classForName ("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject")),
         enovILogonTokenClass != null ? enovILogonTokenClass : (enovILogonTokenClass = classForName ("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken"))};

         Object[] paramsValue =
         {this, _token};

         Class cls = Class.forName (iHandlerClass);
         Method method = cls.getMethod (iHandlerMethod, paramsClassType);
         Object obj = null;

         // Static handlers are invoked with a null target; instance handlers need a public
         // no-argument constructor, and a new instance is created on each call.
         if (!Modifier.isStatic (method.getModifiers ()))
            obj = cls.newInstance ();

         return method.invoke (obj, paramsValue);
      }
      catch (Exception ex)
      {
         // Any reflective failure, including an exception thrown inside the handler, is printed
         // and reported as a null result.
         ex.printStackTrace ();
         return null;
      }
   }

   /**
    * Default relationship resolution used by getRelatedObjects when the relationship is not backed
    * by a handler method; it receives the relationship attribute and the display type.
    */
   protected abstract ENOVIDataObject[] getAttributeObjects (String iRelAttr, String iDisplayType);


   /**
    * Resolves the implementation class name for an interface, first from the web type definition
    * and then from properties named after this class's simple name. For a class pkg.MyObj and
    * interface Foo, PropertyManager is asked for "MyObjItfs" with key "Itf.Foo.Impl".
    */
   public String getItfImplClass (String iItfName)
   {
      String className = null;
      if (_webTypeDef != null)
         className = _webTypeDef.getItfImplClass (iItfName);

      // Local lookup
      if (className == null)
      {
         String clsName = getClass ().getName ();
         // lastIndexOf returns -1 for a class with no package, so the whole name is kept.
         clsName = clsName.substring (clsName.lastIndexOf (".") + 1);
         className = PropertyManager.getStringValue (clsName + "Itfs", "Itf." + iItfName + ".Impl");
      }

      return className;
   }


   public abstract String getObjectUUID ();

   public String getObjectType ()
   {
      return (_webType != null) ? _webType : getType ().getName ();
   }

   public ENOVIType getType ()
   {
      return _type;
   }

   public abstract String getObjectName ();

   /**
    * Builds the default interface implementation through a factory constructor that takes this
    * data object, and keeps it in _itfImpl. When the definition names no interface or no
    * constructor is found, null is returned and nothing is cached, so a later call tries again.
    */
   public Object getInterface ()
   {
      WSTrace verbInfo = WSTraceMgr.startMethod (TRACE_NAME, "ENOVBaseDataObject::getInterface");
      try
      {
         if (_itfImpl != null)
            return _itfImpl;

         String currentType = _webTypeDef.getInterface ();
         verbInfo.println ("className = " + currentType);
         if (currentType == null)
            return null;

         //Retrieving the factory
         Constructor constr = ENOVFactoryHelper.getFactoryConstructor (currentType, new Class[]
           {
         enovIDataObjectClass != null ? enovIDataObjectClass : (enovIDataObjectClass = classForName ("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject"))});

         verbInfo.println ("constr = " + constr);
         if (constr == null)
            return null;

         //invoking the factory
         _itfImpl = ENOVFactoryHelper.invokeObjectConstructor (constr, new Object[]
           {this});

         verbInfo.println ("_itfImpl = " + _itfImpl);
         return _itfImpl;
      }
      finally
      {
         verbInfo.endMethod ();
      }
   }

   /**
    * Returns an implementation only when the web type supports the interface and getItfImplClass
    * finds an implementation class; both checks use the fully qualified name from Class.getName.
    * Otherwise the reason is traced and null is returned, and unlike getInterface() nothing is
    * kept on this object.
    */
   public Object getInterface (Class iInterface)
   {
      WSTrace verbInfo = WSTraceMgr.startMethod (TRACE_NAME, "ENOVBaseDataObject::getInterface(iInterface)");
      try
      {

         verbInfo.println ("Current object type is " + getObjectType () + ", object modeling class is "
            + getClass ().getName ());

         Object result = null;
         String itfShortClassName = iInterface.getName ();

         // First check if the current type can support interface iInterface
         if (_webTypeDef.supportsInterface (itfShortClassName))
         {
            // The current type can support the requested interface.
            // Retrieve the implementation class
            String itfImplClassName = getItfImplClass (itfShortClassName);

            if (itfImplClassName != null)
            {
               // Finally generate the implementation instance
               result = _webTypeDef.getItfImplInst (iInterface, itfImplClassName, this);
            }
            else
            {
               verbInfo.println ("No Implementation class for supported interface " + itfShortClassName);
               result = null;
            }
         }
         else
         {
            verbInfo.println ("Current object type  " + getObjectType ()
               + " does not support interface "
               + itfShortClassName);
         }

         return result;
      }
      finally
      {
         verbInfo.endMethod ();
      }
   }


   /**
    * This method and the lookup below delegate to the current type and give null when no type is
    * set.
    */
   public java.util.Enumeration getAttributes ()
   {
      ENOVIType type = getType ();
      return type != null ? type.getAttributes () : null;
   }


   public ENOVIAttribute getAttribute (String attrId)
   {
      ENOVIType type = getType ();
      return type != null ? type.getAttribute (attrId) : null;
   }

   /**
    * Collapses the external values into one string: a single value is returned as is and several
    * are joined by valueToString, so {"X","Y"} gives "X,Y"; an unknown attribute or no values
    * gives null.
    */
   public String getAttrString (String attrId)
   {
      String[] values = getAttrStrings (attrId);
      if (values != null && values.length >= 1)
      {

         if (values.length > 1)
            return valueToString (values);
         else
            return values[0];
      }
      return null;
   }

   /**
    * Same collapsing as the ID overload, starting from an attribute definition.
    */
   public String getAttrString (ENOVIAttribute attribute)
   {
      String[] values = getAttrStrings (attribute);
      if (values != null && values.length >= 1)
      {

         if (values.length > 1)
            return valueToString (values);
         else
            return values[0];
      }
      return null;
   }


   /**
    * Null when the ID does not resolve to an attribute of the current type.
    */
   public String[] getAttrStrings (String attrId)
   {
      String[] values = null;
      ENOVIAttribute att = getAttribute (attrId);
      if (att != null)
         values = getAttrStrings (att);
      return values;
   }

   /**
    * Converts the raw value from getAttrValue into external display strings. Arrays are mapped
    * through the attribute as a whole, strings and booleans become one mapped value, byte arrays
    * are decoded, and anything else is formatted by valueToString. A null raw value returns null,
    * not an empty array.
    */
   public String[] getAttrStrings (ENOVIAttribute att)
   {

      WSTrace verbInfo = WSTraceMgr.startVerboseMethod (TRACE_NAME, "ENOVBaseDataObject::getAttrStrings");

      try
      {
         Object iVal = getAttrValue (att);
         verbInfo.printVerbose (att.getID () + " internal value : " + iVal);
         String[] values = null;

         if (iVal instanceof String[])
            values = att.getExternalValues ((String[]) iVal);
         else
         {
            if (iVal != null)
            {
               values = new String[1];
               if (iVal instanceof String ||
                  iVal instanceof Boolean)
               {
                  String str = iVal.toString ();
                  // Booleans are upper-cased before mapping, so true is looked up as "TRUE".
                  if (iVal instanceof Boolean)
                     str = str.toUpperCase ();
                  verbInfo.printVerbose ("internalString = " + str);
                  // Get external value from ENOVIAttribute
                  String tmp = att.getExternalValue (str);
                  verbInfo.printVerbose ("tmp = " + tmp);
                  // This is a reference comparison: only when the attribute returns the very
                  // instance it was given is the value treated as unmapped and passed to the web
                  // type's translation, with the internal string in the last two arguments.
                  if (tmp != str)
                     values[0] = tmp;
                  else
                     values[0] = getWebType ().getXlatValue (getLogonToken (), this, att.getID (), str, str);
               }
               else
               {
                  // bytes are decoded as UTF-8
                  if (iVal instanceof byte[])
                     try
                     {
                        values[0] = new String ((byte[]) iVal, "utf-8");
                     }
                     catch (Exception e)
                     {
                        // A decoding failure yields an empty string instead of an exception.
                        values[0] = "";
                     }
                  // other object: date, double, long, or integer
                  else
                     values[0] = valueToString (iVal);
               }
               verbInfo.printVerbose (att.getID () + " external value : " + values[0]);
            }
         }
         return values;
      }
      finally
      {
         verbInfo.endVerboseMethod ();
      }
   }


   /**
    * Unknown IDs are traced and give null without calling the subclass.
    */
   public Object getAttrValue (String attrId)
   {
      WSTrace verbInfo = WSTraceMgr.startVerboseMethod (TRACE_NAME, "ENOVBaseDataObject::getAttrValue");
      try
      {
         verbInfo.printVerbose ("- iAttrID = [" + attrId + "]");
         ENOVIAttribute att = getAttribute (attrId);
         if (att == null)
         {
            verbInfo.println ("ERROR! Failed to get attribute def by id: " + attrId);
            return null;
         }
         return getAttrValue (att);
      }
      finally
      {
         verbInfo.endVerboseMethod ();
      }
   }

   /**
    * Subclasses read the raw internal value here; getAttrStrings converts it for display.
    */
   public abstract Object getAttrValue (ENOVIAttribute iWebAtt);

   /**
    * Requests the value as the string type and renders any non-null result with String.valueOf;
    * null stays null.
    */
   public String getAdHocAttrString (String attrId)
   {
      Object obj = getAdHocAttrValue (attrId, ENOVAttributeType.STRING_TYPE);
      String val = null;
      if (obj != null)
         val = String.valueOf (obj);
      return val;
   }

   /**
    * Unknown IDs are traced and return false; otherwise the subclass performs the write.
    */
   public boolean setAttrValue (String attrId, Object value)
   {
      WSTrace methodInfo = WSTraceMgr.startMethod (TRACE_NAME, "ENOVBaseDataObject::setAttrValue");
      try
      {
         ENOVIAttribute att = getAttribute (attrId);
         if (att == null)
         {
            methodInfo.println ("ERROR! Failed to get attribute def by id: " + attrId);
            return false;
         }
         return setAttrValue (att, value);
      }
      finally
      {
         methodInfo.endMethod ();
      }
   }

   public abstract boolean setAttrValue (ENOVIAttribute iWebAtt, Object value);

   /**
    * Never returns null: with no relationship definition an empty enumeration is returned.
    */
   public Enumeration getRelationshipNames ()
   {
      WSTrace methodInfo = WSTraceMgr.startMethod (TRACE_NAME, "ENOVBaseDataObject::getRelationshipNames");
      try
      {

         Enumeration list = null;

         ENOVWebRelationships web_rels = getObjectRelationships ();
         if (web_rels != null)
         {
            list = web_rels.getExposedRelNames ().elements ();
         }

         if (list == null)
         {
            list = new Vector (0).elements ();
         }
         return list;
      }
      finally
      {
         methodInfo.endMethod ();
      }
   }


   /**
    * Resolves the relationship's display type name through the token's type engine, always with
    * the read mask; null when there is no definition or no display type.
    */
   public ENOVIType getRelationshipType (String relName)
   {
      ENOVIType result = null;
      String typeName = getRelationshipWebType (relName);
      if (typeName != null)
      {
         result = ENOVTypeFactory.getTypeEngine (this._token).getType (typeName, ENOVTypeMask.READ_MASK);
      }
      return result;
   }


   public String getRelationshipWebType (String relName)
   {
      String type = null;
      ENOVWebRelationships web_rels = getObjectRelationships ();
      if (web_rels != null)
      {
         type = web_rels.getDisplayType (relName);
      }
      return type;
   }


   /**
    * Looks up a localized label under "ENOVWebLabels" plus the type name, key "Relationship." plus
    * the name, walking up parent web types until one is found or the parent is null; the
    * relationship name itself is the fallback. For a type Part with parent Item,
    * "ENOVWebLabelsPart" is tried before "ENOVWebLabelsItem".
    */
   public String getRelationshipAlias (String relName)
   {
      String type = null;
      String relAlias = null;

      // First look for relationship name description in current object definition
      type = getObjectType ();

      while (relAlias == null && type != null)
      {
         relAlias = ResourceManager.getStringValue (_token.getLocale (),
            "ENOVWebLabels" + type,
            "Relationship." + relName,
            null);

         // If relationship alias is not defined in ResourceManager, go up to the parent object's type definition
         if (relAlias == null)
         {
            type = ENOVWebType.getWebType (type).getParent ();
         }
      }

      if (relAlias == null)
         relAlias = relName;

      return relAlias;
   }


   /**
    * Returns the cached array when the token's cache has one for this name, even an empty one.
    * Otherwise it resolves the objects, replaces a null result with an empty array and stores it
    * in the cache, so later calls skip resolution.
    */
   public ENOVIDataObject[] getRelatedObjects (String iRelName)
   {
      WSTrace methodInfo = WSTraceMgr.startMethod (TRACE_NAME, "ENOVBaseDataObject::getRelatedObjects");
      try
      {
         methodInfo.println ("iRelName = " + iRelName);
         ENOVIDataObject[] objects = null;
         int objectsLen;
         ENOVWebRelationships web_rels;

         CacheManager cacheMgr = _token.getCacheManager ();
         if (cacheMgr != null)
         {
            objects = cacheMgr.getRelatedObjects (this, iRelName);

            objectsLen = (objects != null) ? objects.length : -1;
            methodInfo.println ("num related objects = " + objectsLen);
            if (objects != null)
               return objects;
         }

         web_rels = getObjectRelationships ();

         // With no relationship definition the result becomes an empty array below.
         objects = (web_rels != null) ? getRelatedObjects (web_rels, iRelName) : null;

         if (objects == null)
            objects = new ENOVIDataObject[0];

         objectsLen = objects.length;

         methodInfo.println ("num related objects = " + objectsLen);

         if (objects != null && cacheMgr != null)
         {
            methodInfo.println ("adding to cache");
            cacheMgr.addRelatedObjects (this, objects, iRelName);
         }

         return objects;
      }
      finally
      {
         methodInfo.endMethod ();
      }
   }


   /**
    * Data objects are compared by their UUID value rather than by reference.
    */
   public boolean equals (Object obj)
   {
      if (obj instanceof ENOVIDataObject)
         return (getObjectUUID () != null) && getObjectUUID ().equals (((ENOVIDataObject) obj).getObjectUUID ());
      else
         return super.equals (obj);
   }

   /**
    * Hash code follows the UUID so that it agrees with equals.
    */
   public int hashCode ()
   {
      String uuid = getObjectUUID ();
      return (uuid != null) ? uuid.hashCode () : super.hashCode ();
   }

   /**
    * Reference identity check through Object.equals, unaffected by the UUID-based equals above.
    */
   protected boolean isIdentical (Object iObj)
   {
      return (super.equals (iObj));
   }

   /**
    * Rethrows a missing class as NoClassDefFoundError, so callers need not handle a checked
    * exception.
    */
   static Class classForName (String className)
   {
      try
      {
         return Class.forName (className);
      }
      catch (ClassNotFoundException ex)
      {
         throw new NoClassDefFoundError (ex.getMessage ());
      }
   }


}
