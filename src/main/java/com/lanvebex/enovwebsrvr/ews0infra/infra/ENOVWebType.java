/*
 * Builds and caches per-noun metadata read from the properties section "ENOVWebObject" + noun,
 * with one shared instance per noun kept in a static table and created lazily by getWebType. When
 * the section names a Parent, the constructor first obtains the parent's instance through
 * getWebType, which builds the whole ancestor chain recursively. It then copies the parent's
 * flags, handler, mapper and naming hook, clones its tables, and overlays this section's own
 * entries. The remaining methods answer lookups from these cached fields, create interface
 * implementations and translated values by reflection, and walk up the parent chain for icons,
 * labels, isA checks and the ancestor list.
 */
package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVFactoryHelper;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVINamedObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIWebTypeMapper;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.ResourceManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds EV5 specific informaiton about a particular type of WebSrvr object.
 * Generally, instances of this class cache information from the application
 * Properties file for quick retrieval.
 * <p>
 * The Class ENOVWebType provides WebSrvr other classes a way to
 * obtain objects metadata that is specific to the type
 */
public class ENOVWebType {

   /**
    * Trace category passed to WSTraceMgr.startMethod in getItfImplInst.
    */
   private static final String TRACE_NAME = "ENOVWebSrvr.EWSOInfra.ENOVWebType";
    
   /**
    * Process-wide cache keyed by noun and filled only by getWebType; the shown code never removes
    * entries, so each noun's section is read once.
    */
   private static Hashtable
                 _WebTypes = new Hashtable();


   /**
    * Keys are the text after the "Attr." or "Xlat." prefix in the section; values are the
    * configured strings; a child's entries overwrite inherited keys.
    */
   private Hashtable
                 _attrMappings,
                 _xlatMappings;

   /**
    * Interface class names, with inherited names first; a name already present is not added twice.
    */
   private Vector
                 _spptdInterfaces;

   /**
    * _itfImpls maps interface name to implementation class name and _cmds maps usage to command
    * name; each stays null until this type or an ancestor configures an entry.
    */
   private Hashtable
                 _itfImpls,
                 _cmds;

   /**
    * Both are interned; _parent is null for a root type.
    */
   private String
                 _noun,
                 _parent;

   /**
    * The cached instance from getWebType, shared with every other child of the same parent.
    */
   private ENOVWebType
                 _parentWebType;

   /**
    * Inherited from the parent, and false on a root type unless its own section sets them.
    */
   private boolean
                 _disableDynType,
                 _disableEV5Catlet,
                 _descendantsInList,
                 _supportsCreate;

   private String
                 _propertyHandler,
                 _interface;


   /**
    * Copied by reference from the parent, so parent and child share one mapper object unless the
    * child names its own class.
    */
   private ENOVIWebTypeMapper
                 _webTypeMapper;

   private ENOVWebRelationships
                 _rels;

   /**
    * True when either naming hook below resolved; getObjectName checks the hooks directly rather
    * than this flag.
    */
   private boolean
                 _namingOverride;

   /**
    * When set, this is invoked with a null target, so it must be a static
    * getNameOverride(ENOVILogonToken, String, String).
    */
   private Method
                 _namingMethod = null;


   private ENOVINamedObject
                 _namingInstance = null;


   /**
    * Label file and key default to "ENOVWebLabels" + noun and "Name"; _icon is recomputed on every
    * getIcon call.
    */
   private String
                 _labelPropFile,
                 _labelPropName,
                 _icon;

   /**
    * Parsed from the semicolon-separated CreateTypes entry; null until getCreateTypeList fills a
    * default.
    */
   private String[]
                 _createTypes;

   /**
    * Called only by getWebType, which caches the result, so a noun's section is parsed once.
    */
   protected ENOVWebType(String noun)
   {
      // Interning lets internedIsA compare nouns with == instead of equals.
      _noun = noun.intern();

     

      _parentWebType   = null;
      _parent          = PropertyManager.getStringValue("ENOVWebObject" + noun,"Parent");

      if (_parent != null)
      {
         _parent        = _parent.intern();

         // Recursion builds and caches the parent first, so all of its fields are final before
         // they are copied below.
         _parentWebType = getWebType(_parent);

         _disableDynType           = _parentWebType._disableDynType;
         _disableEV5Catlet         = _parentWebType._disableEV5Catlet;
         _descendantsInList        = _parentWebType._descendantsInList;
         _supportsCreate           = _parentWebType._supportsCreate;
         _propertyHandler          = _parentWebType._propertyHandler;
         _interface                = _parentWebType._interface;
         _webTypeMapper            = _parentWebType._webTypeMapper;

         // Cloning keeps this type's additions out of the parent's tables; the clones are shallow,
         // but the stored values are strings.
         _attrMappings             = (Hashtable)_parentWebType._attrMappings.clone();
         _xlatMappings             = (Hashtable)_parentWebType._xlatMappings.clone();
         _spptdInterfaces          = (Vector)   _parentWebType._spptdInterfaces.clone();
         // The parent's tables may be null when it and its ancestors configured no implementations
         // or commands.
         _itfImpls                 = (_parentWebType._itfImpls == null) ? null : (Hashtable)_parentWebType._itfImpls.clone();
         _cmds                     = (_parentWebType._cmds     == null) ? null : (Hashtable)_parentWebType._cmds.clone();

         _namingOverride           = _parentWebType._namingOverride;
         _namingMethod             = _parentWebType._namingMethod;     
         _namingInstance           = _parentWebType._namingInstance;   
      }

     
      String
            section;
      Object
             value;

      section = "ENOVWebObject" + noun;

    
      // A missing entry keeps the inherited value; any text other than "true", in any case, yields
      // false.
      value = PropertyManager.getStringValue(section,"DisableDynType");
      if (value != null)
         _disableDynType    = Boolean.valueOf((String)value).booleanValue();

      value = PropertyManager.getStringValue(section,"DisableEV5Catlet");
      if (value != null)
         _disableEV5Catlet  = Boolean.valueOf((String)value).booleanValue();

      value = PropertyManager.getStringValue(section,"DescendantsInList");
      if (value != null)
         _descendantsInList = Boolean.valueOf((String)value).booleanValue();
      
      value = PropertyManager.getStringValue(section,"SupportsCreate");
      if (value != null)
         _supportsCreate    = Boolean.valueOf((String)value).booleanValue();

      value = PropertyManager.getStringValue(section,"PropertyHandler");
      if (value != null)
         _propertyHandler  = ((String)value).intern();


      value = PropertyManager.getStringValue(section,"Interface");
      if (value != null)
         _interface  = ((String)value).intern();

      value = PropertyManager.getStringValue(section,"WebTypeMapper");
      // A failed class name makes createTypeMapper return null, which replaces the inherited
      // mapper with null.
      if (value != null)
         _webTypeMapper  = createTypeMapper((String)value);

    
      String  className = PropertyManager.getStringValue(section,"NameOverrideClass");
      if (className != null)
      {
          Class mappingClass = null;
          try 
          {  
            mappingClass = Class.forName(className);

			  // An ENOVINamedObject implementation takes precedence and needs an accessible
			  // no-argument constructor for newInstance.
			  if (ENOVINamedObject.class.isAssignableFrom(mappingClass) )
            {
               _namingInstance = (ENOVINamedObject) mappingClass.newInstance();
               _namingMethod = null;
            }
            else
            {
               // Class.getMethod only finds public methods, so the class must declare a public
               // getNameOverride with these three parameter types.
               _namingMethod = mappingClass.getMethod("getNameOverride", new Class[]{ENOVILogonToken.class, String.class, String.class});
               _namingInstance = null;
            }
          }
          catch(ClassNotFoundException cnfe)
          {
              // On any failure the two hook fields keep what they held before, which is the
              // parent's hook or null.
              WSTraceMgr.printError("ENOVWebType --> Could not locate class: " + className);
          }
          catch(NoSuchMethodException nsme)
          {
              WSTraceMgr.printError("ENOVWebType --> Could not locate static method: " + "getNameOverride");
          }
          catch(Exception e)
          {
              WSTraceMgr.printError(e.toString());
          }
          // Recomputed only when this section names a class; otherwise the parent's value copied
          // above stays.
          _namingOverride = (_namingMethod != null) || (_namingInstance != null);
      }

    
      // The table is still null here only for a root type, because a child received a clone.
      if (_attrMappings == null)
         _attrMappings = new Hashtable();

      for(Enumeration props = PropertyManager.getPropertyNames(section); props.hasMoreElements(); )
      {
         String propName = (String)props.nextElement();
         if (propName.startsWith("Attr."))
         {
            // The prefix "Attr." is five characters long, so an entry "Attr.V_name=Title" maps
            // V_name to Title.
            String  enovAttr = propName.substring(5);
            String  webAttr  = PropertyManager.getStringValue(section,propName);

            _attrMappings.put(enovAttr,webAttr);
         }
      }


     
      if (_xlatMappings == null)
         _xlatMappings = new Hashtable();

      // Same scan as above for "Xlat." entries; a second enumeration is requested because the
      // first one is used up.
      for(Enumeration props = PropertyManager.getPropertyNames(section); props.hasMoreElements(); )
      {
         String propName = (String)props.nextElement();
         if (propName.startsWith("Xlat."))
         {
            String  enovAttr = propName.substring(5);
            String  webAttr  = PropertyManager.getStringValue(section,propName);

            _xlatMappings.put(enovAttr,webAttr);
         }
      }


      // Relationships are chained to the parent's object so that lookups can include inherited
      // definitions.
      _rels = new ENOVWebRelationships(noun,
                                       (_parentWebType == null) ? null : _parentWebType.getRels());


      int
            i,
            numr;


    
      // Entries are numbered from 0 to numItfs - 1; a missing count means none.
      numr = PropertyManager.getIntegerValue(section,"SupportedInterfaces.numItfs", 0);

      if (_spptdInterfaces == null)
         _spptdInterfaces = new Vector(Math.max(numr * 2,10));


      // An index with no Interface.i.Class entry is skipped, along with its Impl entry.
      for (i = 0; i < numr; ++i)
      {
         String  itfClassName = PropertyManager.getStringValue(section,"Interface." + i + ".Class");

         if (itfClassName != null)
         {
            int
                  ifxInx;

            // indexOf uses equals, so an inherited name is overwritten in place and keeps its
            // position instead of being appended again.
            ifxInx = _spptdInterfaces.indexOf(itfClassName);
            if (ifxInx == -1)
               _spptdInterfaces.addElement(itfClassName);
            else
               _spptdInterfaces.setElementAt(itfClassName,ifxInx);

            // The implementation is registered under the class name exactly as written, so
            // getItfImplInst matches only when that name is fully qualified.
            String itfImplName = PropertyManager.getStringValue(section,"Interface." + i + ".Impl");
            if (itfImplName != null)
            {
               if (_itfImpls == null)
                  _itfImpls = new Hashtable();
               
               _itfImpls.put(itfClassName,itfImplName);
            }
         }
      }


    
      numr = PropertyManager.getIntegerValue(section,"Commands.numCmds", 0);

      // The table is created only when there are commands to add, so _cmds is never null inside
      // the loop that follows.
      if ((_cmds == null) && (numr > 0))
         _cmds = new Hashtable(Math.max(numr * 2,20));


      for (i = 0; i < numr; ++i)
      {
         String  cmdName = PropertyManager.getStringValue(section,"Command." + i + ".Name");
         String  usage   = PropertyManager.getStringValue(section,"Command." + i + ".Usage");

         if (cmdName != null && usage != null)
         {
            // For example, Name=none with Usage=lcadelete removes a delete command inherited from
            // the parent.
            if (!"none".equalsIgnoreCase(cmdName))   // "none" means don't include in command list
               _cmds.put(usage,cmdName);
            else
                _cmds.remove(usage);    
         }
      }


   
      _labelPropFile = "ENOVWebLabels" + _noun;
      _labelPropName = "Name";

      // A "Label" entry of the form file:name overrides the default label location

      String label = PropertyManager.getStringValue(section, "Label", null);
      // The split happens only when the colon is not the first character: "MyLabels:Title" gives
      // file MyLabels and key Title, while ":Title" or a value with no colon keeps the defaults.
      int inx = (label == null) ? -1 : label.indexOf(':');

      if (inx > 0)
      {
          _labelPropFile = label.substring(0, inx);
          _labelPropName = label.substring(inx + 1);
      }

  
      String  nounList;

      nounList = PropertyManager.getStringValue(section,"CreateTypes");
      if (nounList != null )
         _createTypes = toArray(nounList);
   }




   /**
    * Returns null for a null noun; otherwise it returns the cached instance or builds one, and the
    * put happens only after the constructor and its parent chain have finished.
    */
   public static ENOVWebType
   getWebType(String webNoun)
   {
      ENOVWebType
                  webType;

      webType = (ENOVWebType)((webNoun == null) ? null : _WebTypes.get(webNoun));
      if ((webType == null) && (webNoun != null))
      {
         webType = new ENOVWebType(webNoun);
         _WebTypes.put(webNoun,webType);
      }
      return webType;
   }




   /**
    * StringTokenizer skips empty tokens, so "Part;;Doc;" gives {"Part", "Doc"} and an empty string
    * gives an empty array.
    */
   private static String[]
   toArray(String list)
   {
      StringTokenizer
                        toks;
      Vector
                        plist;
      String[]
                        array;

      toks  = new StringTokenizer(list, ";");
      plist = new Vector(20);
      while (toks.hasMoreElements())
         plist.addElement(toks.nextToken());

      array = new String[plist.size()];
      plist.copyInto(array);
      return array;
   }





   public String
   getNoun()
   {
     return _noun;
   }





   public String
   getParent()
   {
     return _parent;
   }





   public boolean
   getDisableDynType()
   {
      return _disableDynType;
   }





   public boolean
   getDisableEV5Catlet()
   {
      return _disableEV5Catlet;
   }





   public boolean
   getDescendantsInList()
   {
      return _descendantsInList;
   }





   public boolean
   getSupportsCreate()
   {
      return _supportsCreate;
   }





   public String
   getPropertyHandler()
   {
      return _propertyHandler;
   }





   public String
   getInterface()
   {
      return _interface;
   }





   /**
    * Returns the live cached Vector, so any change a caller makes is seen by every user of this
    * type.
    */
   public Vector
   getSpptdInterfaces()
   {
      return _spptdInterfaces;
   }





   /**
    * The lookup uses equals on the stored class names.
    */
   public boolean
   supportsInterface(String interfaceName)
   {
      return (_spptdInterfaces.indexOf(interfaceName) > -1);
   }





   public String
   getItfImplClass(String interfaceName)
   {
      // Returns null when no implementations are registered or the name is null.
      if ((_itfImpls == null) || (interfaceName == null))
         return null;

      return ((String)_itfImpls.get(interfaceName));
   }





   //Looks up the implementation class registered for the interface and
   //instantiates it, preferring a static Create<Interface> factory method
   //and falling back to a constructor taking the delegate object.
   public Object
   getItfImplInst(Class    interfaceClass,
                  ENOVIDataObject delegate)
   {
      if ((_itfImpls == null) || (interfaceClass == null))
         return null;

      String
            itfImplClassName,
            itf;

      // The key is the fully qualified class name, such as "a.b.ENOVIFoo".
      itf                = interfaceClass.getName();
      itfImplClassName   = getItfImplClass(itf);

      return getItfImplInst(interfaceClass,itfImplClassName,delegate);
   }




   /**
    * Returns null and logs a trace line when no class is given, nothing could be created, or the
    * created object does not implement interfaceClass.
    */
   public Object
   getItfImplInst(Class    interfaceClass,
                  String   itfImplClassName,
                  ENOVIDataObject delegate)
   {
      if (interfaceClass == null)
         return null;

      WSTrace
             trace;

      // The trace is ended in the finally block, so each return path closes it.
      trace = WSTraceMgr.startMethod(TRACE_NAME,"ENOVWebType::getItfImplInst");
      
      try
      {
          String
                 interfaceClassName;
          

          Object
                 itfImplInstance = null;
   
          interfaceClassName = interfaceClass.getName();

          if (itfImplClassName != null)
          {
             String
                   factoryMethodName;
             Method
                   factoryMethod;

             // The simple name is taken after the last dot, so "a.b.ENOVIFoo" gives the factory
             // name "CreateENOVIFoo", which is invoked with a null target and no arguments.
             factoryMethodName = interfaceClassName.substring(interfaceClassName.lastIndexOf(".") + 1);
             factoryMethodName = "Create" + factoryMethodName;
             factoryMethod = ENOVFactoryHelper.getClassMethod(itfImplClassName,
                                                           factoryMethodName,
                                                           new Class[]{});

             if (factoryMethod != null)
                itfImplInstance = ENOVFactoryHelper.invokeObjectMethod(factoryMethod,null,new Object[]{});
             else
             {
                Constructor
                     itfImplConstructor = null;

                // This fallback runs only when no factory method is found, and passes the delegate
                // to a constructor taking ENOVIDataObject.
                itfImplConstructor = ENOVFactoryHelper.getFactoryConstructor(itfImplClassName,
                                                                         new Class[]{ENOVIDataObject.class});

                if (itfImplConstructor != null)
                   itfImplInstance = ENOVFactoryHelper.invokeObjectConstructor(itfImplConstructor,new Object[]{delegate});
             }
             if (itfImplInstance == null)
			 {
                trace.println("Cannot create instance of implementation class "
                               + itfImplClassName
                               + " for interface "
                               + interfaceClassName);
			 }
             else if (interfaceClass.isInstance(itfImplInstance))
			 {
                trace.println("Implementation class "
                               + itfImplInstance.getClass().getName()
                               + " created to support interface "
                               + interfaceClassName);
			 }
             else
             {
                trace.println("Implementation class "
                               + itfImplInstance.getClass().getName()
                               + " does not support interface "
                               + interfaceClassName);

                // An object that does not implement the interface is discarded, so callers see the
                // same null as when nothing was created.
                itfImplInstance = null;
             }
          }
          else
		  {
             trace.println("No Implementation class for supported interface "
                            + interfaceClassName);

             itfImplInstance = null;
          }

          return itfImplInstance;      
      }
      finally
	  {
          trace.endMethod();   
      }

   }


   

   public ENOVIWebTypeMapper
   getWebTypeMapper()
   {
      return _webTypeMapper;
   }





   /**
    * Any exception, or a class that does not implement ENOVIWebTypeMapper, is logged and yields
    * null.
    */
   private static ENOVIWebTypeMapper
   createTypeMapper(String implClassName)
   {
      try
      {
         Class
               mapperClass;
         Object
                mapperImpl;

         mapperClass = Class.forName(implClassName);
         mapperImpl  = mapperClass.newInstance();
         if (mapperImpl instanceof ENOVIWebTypeMapper)
            return (ENOVIWebTypeMapper)mapperImpl;
      }
      catch(Exception e)
	  {
         WSTraceMgr.printError(e);
	  }
      

      WSTraceMgr.printError("Failed to create \"ENOVIWebTypeMapper\" implementation from class: "
                            + implClassName);

      return null;
   }

    
   public String
   getAttrMapping(String enovAttrName)
   {
      // Returns null when neither this type nor an ancestor maps the attribute.
      return (String)_attrMappings.get(enovAttrName);
   }
 


   public String
   getAttrMapping(String enovAttrName,
                  String enovAttrName1)
   {
      String
            webAttrName;

      // The second argument is the fallback, returned when no mapping exists.
      webAttrName = getAttrMapping(enovAttrName);
      if (webAttrName != null)
         return webAttrName;

      return enovAttrName1;
   }





   public String
   getXlatMapping(String enovAttrName)
   {
      return (String) _xlatMappings.get(enovAttrName);
   }





   public String
   getXlatValue(ENOVILogonToken token,
                String attrName,
                String attrValue,
                String defaultValue)
   {
      // Passes a null data object, which a mapping method receives as its second argument.
      return getXlatValue(token,
                          null,
                          attrName,
                          attrValue,
                          defaultValue);
   }

  




    public String
    getXlatValue(ENOVILogonToken token,
                 ENOVIDataObject   object,
                 String enovAttrName,
                 String attrValue,
                 String dflt)
    {
        // The token is dereferenced before any check, so it must not be null even when no mapping
        // exists.
        Locale locale = token.getLocale();

        String mapping = getXlatMapping(enovAttrName),
               val = null;

        if ((mapping != null) && (mapping.length() > 0))
        {
            // A dot selects a static method: "pkg.Xlat.run" calls pkg.Xlat.run(token, object,
            // name, value); otherwise the mapping names a resource file read with the key "Xlat."
            // + name + "." + value.
            if (mapping.indexOf(".") != -1)
            {
                // Use dynamic class method

                Object[] _args = new Object[]{token, object, enovAttrName, attrValue};

                int inx = mapping.lastIndexOf(".");

                String clsName = mapping.substring(0, inx);
                String mthName = mapping.substring(inx + 1);

                Method _mtd = null;

                try
                {
                    Class _cls = Class.forName(clsName);
                    _mtd = _cls.getMethod(mthName,new Class[]{ENOVILogonToken.class,
                                                              ENOVIDataObject.class,
                                                              String.class,
                                                              String.class});
                    // A null target means the method must be static, and its result is cast to
                    // String.
                    val = (String) _mtd.invoke(null,_args);
                }
                catch (NoSuchMethodException e)
                {
            	    // Each failure is only logged; val stays null, so dflt is returned below.
            	    WSTraceMgr.printError("ENOVWebType --> Exception occured using Class.getMehtod");
                }
                catch (ClassNotFoundException e)
                {
            	    WSTraceMgr.printError("ENOVWebType --> Exception occured using Class.forName");
                }
                catch (IllegalAccessException e)
                {
            	    WSTraceMgr.printError("ENOVWebType --> IllegalAccess to Method/Class!");
                }
                catch (InvocationTargetException e)
                {
            	    WSTraceMgr.printError("ENOVWebType --> Exception Occurred invoking method");
                }

            }
            else
                // Use the resource file specified

                val = ResourceManager.getStringValue(locale,
                                                 mapping,
                                                 "Xlat." + enovAttrName + "." + attrValue,
                                                 dflt);
        }

        // A missing mapping or a null result from the method both fall back to dflt.
        return (val != null) ? val : dflt;
    }




  
   public String
   getObjectName(ENOVILogonToken token,
                 String objName)
   {
      String
            returnVal;

      returnVal = objName;
      // The static method takes precedence over the instance; if the invocation fails, objName is
      // returned unchanged.
      if (_namingMethod != null) 
      {      
         try
         {
            Object[] _args = new Object[]{token, _noun, objName};
            returnVal = (String) _namingMethod.invoke(null, _args);
         }
         
         catch (IllegalAccessException e)
         {
            WSTraceMgr.printError("ENOVWebType --> IllegalAccess to Method/Class!");
         }
         catch (InvocationTargetException e)
         {
            WSTraceMgr.printError("ENOVWebType --> Exception Occurred invoking method");
         }
      }
      else if (_namingInstance != null)
         returnVal = _namingInstance.getObjectName(null, objName);

      return returnVal;
   }







  
   public String
   getObjectName(ENOVIDataObject    object,
                 String    objName)
   {
      String
            returnVal;

      returnVal = objName;
      if (_namingMethod != null) 
      {      
         try
         {             
            // The object is dereferenced only on the static-method path, so it may be null when an
            // instance hook or no hook is configured.
            Object[] _args = new Object[]{object.getLogonToken(), _noun, objName};
            returnVal = (String) _namingMethod.invoke(null, _args);
         }

         catch (IllegalAccessException e)
         {
             WSTraceMgr.printError("ENOVWebType --> IllegalAccess to Method/Class!");
         }
         catch (InvocationTargetException e)
         {
             WSTraceMgr.printError("ENOVWebType --> Exception Occurred invoking method");
         }
      }
      else if (_namingInstance != null)
         returnVal = _namingInstance.getObjectName(object, objName);

      return returnVal;
   }







   public String
   getNameOverrideClass()
   {
       
       // Names the instance's class or the method's declaring class, or returns null when no hook
       // resolved.
       return (_namingInstance != null) ? (_namingInstance.getClass()).getName() :
                 (_namingMethod != null) ? (_namingMethod.getDeclaringClass()).getName() : null;
   
   }





   public ENOVWebRelationships
   getRels()
   {
      return _rels;
   }
 




   public String
   getIcon(CATSession session)
   {
      // Falls back to the parent's icon, or the generic "Shortcut" icon,
      // when no type-specific icon file is installed.

      String resMgr, resName;

      // A found icon is returned with its "icons/small/" prefix, while the root fallback
      // "Shortcut.gif" has no prefix.
      _icon   = "icons/small/I_ENOVIA_" + _noun + ".gif";
      resMgr  = session.getEnv().getValue("CATInstallPath", null);
      resName = "/resources/graphic/" + _icon;

      // The file is searched for under the CATInstallPath environment value plus
      // "/resources/graphic/"; when it is missing, the search recurses up the parent chain.
      if (CATUtilities.searchFile(resMgr, resName) == null)
         _icon = (_parentWebType != null) ? _parentWebType.getIcon(session) : "Shortcut.gif";

      return _icon;
   }




   public String 
   getLabel(CATSession session)
   {
      // Falls back to the noun itself, and unlike the three-argument form does not consult
      // ancestors.
      return ResourceManager.getStringValue(CATMessageCatalog.getLocale(session.getLocale()),
                                            _labelPropFile,_labelPropName,_noun);
   }



   // Returns defaultValue when neither this type nor its ancestors define the label.

   public String
   getLabel(CATSession session,
            String     propName,
            String     defaultValue)
   {
      String label = ResourceManager.getStringValue(CATMessageCatalog.getLocale(session.getLocale()),
                                                    _labelPropFile, propName, null);

     
      // Ancestors are queried with a null default, so only the outermost call applies
      // defaultValue.
      if (label == null && _parentWebType != null)
         label = _parentWebType.getLabel(session, propName, null);

      return (label != null) ? label : defaultValue;
   }




   public Enumeration
   getCommandUsages()
   {
	  // Enumerates the live table's usage keys, or returns null when no commands exist.
	  return (_cmds == null) ? null : _cmds.keys();
   }
   






   public String
   getCommandName(String usage)
   {
      String
            commandName;

      commandName = null;
      // Returns null for a null usage, an unknown usage or an empty table.
      if ((_cmds != null) && (usage != null))
         commandName = (String)_cmds.get(usage);

      return commandName;
   }





   public
   String getCreateCommand()
   {
      // Each of these getters looks up a fixed usage key in the command table.
      return getCommandName("lcacreate");
   }
   





   public String[]
   getCreateTypeList()
   {
      // When CreateTypes is absent, the default is a one-element array holding this noun; it is
      // cached, and the same array is returned on later calls.
      if (_createTypes == null)
      {
		  String[]
			      event;
		  event = new String[1];
		  event[0] = _noun;
		  _createTypes = event;
      }
      return _createTypes;
   }
   


   public
   String
   getDeleteCommand()
   {
      return getCommandName("lcadelete");
   }
   





   public String
   getChangeStatusCommand()
   {
      return getCommandName("lcatransition");
   }
   





   public String
   getTransferCommand()
   {
      return getCommandName("lcatransfer");
   }
   



 


   public boolean
   isA(String noun)
   {
      // The argument must not be null; interning it lets the chain compare nouns by identity.
      return internedIsA(noun.intern());
   }
 


   protected boolean
   internedIsA(String noun)
   {
      String
            myNoun;

      myNoun = _noun;
      // This works because every stored noun is interned and the literal "Generic" is interned as
      // well; with chain Part, then Item, isA("Item") and isA("Generic") are true and isA("Doc")
      // is false.
      return ((myNoun == noun) || ((_parentWebType == null) ? (noun == "Generic")
                                                            : _parentWebType.internedIsA(noun)));
   }





   public String[]
   getAncList()
   {
      Vector
            prop;

      ENOVWebType
             wty;

      prop = new Vector(10);

      // Collects this noun first and then each ancestor up to the root, so Part with parent Item
      // gives {"Part", "Item"}.
      for (wty = this; wty != null; wty = wty._parentWebType)
         prop.addElement(wty._noun);

      return (String[])prop.toArray(new String[prop.size()]);
   }
}
