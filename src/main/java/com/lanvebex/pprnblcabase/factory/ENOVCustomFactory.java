package com.lanvebex.pprnblcabase.factory;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAccessType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.pprnblcabase.interfaces.ENOVICustomExit;
import com.lanvebex.pprnblcabase.interfaces.ENOVICustomType;
import com.lanvebex.pprnblcabase.interfaces.ENOVICustomValidation;
import com.lanvebex.pprnblcabase.interfaces.ENOVICustomView;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class to create ws type and user exit for custom dialoging
 */
public class ENOVCustomFactory
{
  /**
   * Hashtable of type names
   */
  private static Hashtable _typesList = new Hashtable();

  /**
   * Hashtable mappping of class name
   */
  private static Hashtable _customTypeList = new Hashtable();

  /**
   * Hashtable mappping of Validation class name
   */
  private static Hashtable _customValidationList = new Hashtable();

  /**
   * Hashtable mappping of View class name
   */
  private static Hashtable _customViewList = new Hashtable();

  /**
   * Hashtable mappping of User Exit class name
   */
  private static Hashtable _customExitList = new Hashtable();

  /**
   * Generic "class" usage, for retrieving custom object class based on web type dependencies
   */
  private static final String CustomClassUsage = "Class";

  /**
   * "Validation" usage, for retrieving custom object class which validates the attribute data of object type and context
   */
  private static final String CustomValidationUsage = "Validation";

  /**
   * "View" usage, for retrieving custom object class which displays the dialog of object type and context
   */
  private static final String CustomViewUsage = "View";

  /**
   * "Exit" usage, for retrieving custom object class which executes on Command pressed
   */
  private static final String CustomUserExitUsage = "Exit";

  /**
       * Common "Create" context
       */
  public static final String CreateContext = "Create";

  /**
   * Common "Edit" context
   */
  public static final String EditContext = "Edit";

  /**
   * Common "Properties" context
   */
  public static final String PropertiesContext = "Properties";

  /**
   * Placeholder for no value in user exit Hashtable
   */
  private static final String NO_VALUE_ENTRY = "No Value";

  /**
   * Returns The user exit for the specified context
   * @param table user exit
   * @param wsType web service type AEF name (PPRDrawing, DIDrawing)
   * @param context Portal dialog type, Create, Edit, Properties, Class Name for relationship
   * @param objectType Dialog object type for relationship or null
   * @param usage Generic, Validation, View, or User Exit ( from JDG )
   * @param session Dialog Session
   * @return Custom user exit
   */
  private static Object getContextUserExit(Hashtable table,
                                           String wsType, String context, String objectType, String usage,
                                           CATSession session)
  {
    // Keys have the form "wsType-context-objectType-usage", with "*" standing for a null object
    // type. For example, ("PPRDrawing", "Create", null, "View") gives "PPRDrawing-Create-*-View".
    String key = computeHashKey(wsType, context, objectType, usage);

    Object exit = table.get(key);

    // An entry registered without a relationship matches any object type for the same type,
    // context and usage.
    if (exit == null && objectType != null) // check generic "no object type" option
    {
      String noObjectTypeKey = computeHashKey(wsType, context, null, usage);
      exit = table.get(noObjectTypeKey);

      if (exit == NO_VALUE_ENTRY) // a cached miss must not stop the hierarchy walk
      {
        exit = null;
      }
    }

    // The != tests compare references, not contents. They work only because getUserExit replaces
    // the three dialog contexts with these exact constants, so any other string is taken as a
    // class name that can be walked up the hierarchy.
    if (exit == null &&
        context != CreateContext && context != EditContext && context != PropertiesContext)
    // only exit and custom test if context is a ws business type (.e.g class) and not a dialog type (e.g.
    // PropertiesContext)
    {
      // recurse hierarchy
      // - for supertype (LCAppliedDrawing -> LCDrawing)
      // - for generic by default (LCDrawing -> Generic)
      String parentType = ENOVWebType.getWebType(context).getParent();

      // A class with no parent falls back to "Generic". The check against "Generic" itself keeps
      // the recursion from looping on Generic forever.
      if (parentType == null && !context.equals("Generic"))
      {
        parentType = "Generic";
      }

      if (parentType != null)
      {
        exit = getContextUserExit(table, wsType, parentType,
                                  objectType, usage, session);

        if (exit != null)
        {
          // The exit found on the parent is cached under the child's key, so the next lookup
          // avoids the recursion. Negative results are not cached here.
          table.put(key, exit);
        }
      }
    }

    return exit;
  }

  /**
   * Returns The user exit for the specified context
   * @param table user exit
   * @param wsType web service type AEF name (PPRDrawing, DIDrawing)
   * @param context Portal dialog type, Create, Edit, Properties, Class Name for relationship
   * @param objectType Dialog object type for relationship or null
   * @param usage Generic, Validation, View, or User Exit ( from JDG )
   * @param session Dialog Session
   * @return Custom user exit
   */
  private static Object getUserExit(Hashtable table, String wsType, String context, String objectType,
                                    String usage, CATSession session)
  {
    // The registry for this type must be loaded before its table is read. Loading runs only once
    // per type; see _typesList.
    loadUserExitRegistries(wsType, session);

    String ctxt;

    // map dialog contexts to the shared constants, as they are later compared by reference
    if (context.equalsIgnoreCase(CreateContext))
    {
      ctxt = CreateContext;
    }
    else if (context.equalsIgnoreCase(EditContext))
    {
      ctxt = EditContext;
    }
    else if (context.equalsIgnoreCase(PropertiesContext))
    {
      ctxt = PropertiesContext;
    }
    else // pass the class name value for hierarchy recursion
    {
      ctxt = context;
    }

    // get context (object import / class) user exit (recursive when business context)
    Object objectExit = getContextUserExit(table, wsType, ctxt, objectType, usage, session);

    // recurse hierarchy for custom business type definitions (.e.g Document -> LCDrawing)
    if (objectExit == null)
    {
      // The business type hierarchy is walked next, for example Document up to LCDrawing and then
      // Generic. Each recursive step loads that parent's registry in turn.
      String parentType = ENOVWebType.getWebType(wsType).getParent();

      if (parentType == null && !wsType.equals("Generic"))
      {
        parentType = "Generic";
      }

      if (parentType != null)
      {
        objectExit = getUserExit(table, parentType, ctxt, objectType, usage, session);

        if (objectExit != null)
        {
          // The value inherited from the parent may be the NO_VALUE_ENTRY marker. In that case the
          // marker is cached under the child's key too.
          table.put(computeHashKey(wsType, ctxt, objectType, usage), objectExit);
        }
      }
    }

    if (objectExit == null)
    {
      // A miss is cached as the marker, not as null, because Hashtable does not allow null values.
      // Later calls then return quickly instead of walking both hierarchies again.
      table.put(computeHashKey(wsType, ctxt, objectType, usage), NO_VALUE_ENTRY);
    }

    // This is a reference test against the marker constant. Only values stored by this class can
    // match it, so callers never see the marker string.
    if (objectExit == NO_VALUE_ENTRY)
    {
      objectExit = null;
    }

    return objectExit;
  }

  /**
   * Returns The type definition for the specified context.
   * @param wsTypeName web service name to copy, e.g. "LCPrivateCAMSpec"
   * @param context path
   * @param session Dialog Session
   * @param data Dialog data
   * @return Custom type exit
   */
  public static ENOVIType getTypeDefinition(String wsTypeName, ENOVIDataObject data,
                                            String context, CATSession session)
  {

    ENOVIType defaultType = null;

    if (wsTypeName != null && context != null && session != null)
    {
      // create a default type
      ENOVILogonToken token = LCAJDialogUtils.getLogonToken(session);

      // Any context other than Properties or Edit, including a class name, gets CREATE_MASK.
      ENOVTypeMask mask = context.equalsIgnoreCase(PropertiesContext) ? ENOVTypeMask.READ_MASK : context.equalsIgnoreCase(EditContext)
          ? ENOVTypeMask.EDIT_MASK : ENOVTypeMask.CREATE_MASK; // only Create, Edit, PRoperties

      defaultType = ENOVTypeFactory.getTypeEngine(token).getType(wsTypeName, mask);

      // The base type is passed through the custom type exit, if one is registered. Without an
      // exit it comes back unchanged.
      defaultType = getTypeDefinition(defaultType, data, context, session);
    }

    return defaultType;
  }

  /**
   * Returns The type definition for the specified context.
   * @param defaultType of the object with root business type replaced with a custom type.
   * @param context
   * @param session
   * @return Custom type exit
   */
  public static ENOVIType getTypeDefinition(ENOVIType defaultType, ENOVIDataObject data,
                                            String context, CATSession session)
  {
    // This stays null when the type, context or session is null.
    ENOVIType customType = null;

    if (defaultType != null && context != null && session != null)
    {
      String bustype = context;
      String dialogType = null;

      // When the context is a class name and data is given, the lookup uses the real object type
      // as the context and the class name as the object type. The context == null test is always
      // false here, because the enclosing if already requires a non-null context.
      if (data != null &&
          (context == null ||
           !(context.equalsIgnoreCase(PropertiesContext) ||
             context.equalsIgnoreCase(EditContext) ||
             context.equalsIgnoreCase(CreateContext))
          ))
      {
        bustype = data.getObjectType(); // real object type

        dialogType = context; // class name
      }

      // get custom type user exit
      ENOVICustomType typeExit = ENOVCustomFactory.getCustomTypeUserExit(defaultType.getWebTypeName(), bustype, dialogType, session);

      if (typeExit != null)
      {
        // modify a copy of the type definition
        ENOVAccessType typeAccess = new ENOVAccessType(defaultType);

        customType = typeExit.modifyTypeDef(typeAccess, data, context);
      }
      else
      {
        customType = defaultType;
      }
    }
    return customType;
  }

  /**
   * Returns the custom type user exit for validation or view custom user exit, based on dialog.
   * @param context
   * @param dialogType
   * @param dialogClassName
   * @param session
   * @return Custom type exit
   */
  public static ENOVICustomType getCustomTypeUserExit(String context, String dialogType, String dialogClassName,
                                                      CATSession session)
  {
    return (ENOVICustomType)getUserExit(_customTypeList, context, dialogType, dialogClassName, CustomClassUsage,
                                        session);
  }

  /**
   * Returns the custom user exit for validation of the specified data object
   * @param wsType web service type AEF name (PPRDrawing, DIDrawing)
   * @param data Detailed object type (e.g. Drawing) or null
   * @param dialogClassName Dialog class name or context
   * @param session Dialog Session
   * @return Custom validation user exit
   */
  public static ENOVICustomValidation getCustomValidationExit(String wsType, ENOVIDataObject data, String dialogClassName,
                                                              CATSession session)
  {
    // Without data, the dialog class name serves as the context and no object type is used. With
    // data, the object type is the context and the class name is the object-type key.
    return (ENOVICustomValidation)((data == null)
        ? getUserExit(_customValidationList, wsType, dialogClassName, null, CustomValidationUsage, session)
        : getUserExit(_customValidationList, wsType, data.getObjectType(), dialogClassName, CustomValidationUsage,
                      session));
  }

  /**
   * Returns the custom user exit for view of the specified data object
   * @param wsType  web service type AEF name (PPRDrawing, DIDrawing)
   * @param data Detailed object type (e.g. Drawing) or null
   * @param dialogClassName Dialog class name or context
   * @param session Dialog Session
   * @return Custom view user exit
   */
  public static ENOVICustomView getCustomViewExit(String wsType, ENOVIDataObject data, String dialogClassName,
                                                  CATSession session)
  {
    return (ENOVICustomView)((data == null)
        ? getUserExit(_customViewList, wsType, dialogClassName, null, CustomViewUsage, session)
        : getUserExit(_customViewList, wsType, data.getObjectType(), dialogClassName, CustomViewUsage, session));
  }

  /**
  * Returns the custom user exit for actions on command of the specified data object and dialog context
  * @param wsType  web service type AEF name (PPRDrawing, DIDrawing)
  * @param data Detailed object type (e.g. Drawing) or null
  * @param dialogClassName Dialog class name or context
  * @param session Dialog Session
  * @return Custom user exit object, instantiated by class name.
  */
  public static ENOVICustomExit getCustomUserExit(String wsType, ENOVIDataObject data, String dialogClassName,
                                                  CATSession session)
  {
    // Only the class name is stored for exits. A new instance is created on each call, through
    // createSingleton when the class has one.
    String exitClassName = (String)((data == null)
        ? getUserExit(_customExitList, wsType, dialogClassName, null, CustomUserExitUsage, session)
        : getUserExit(_customExitList, wsType, data.getObjectType(), dialogClassName, CustomUserExitUsage, session));

    Object exit = (exitClassName == null) ? null : getClassInstance(exitClassName);

    return (ENOVICustomExit)exit;
  }


  /**
   * Load user exit from registry.
   * Supports subclassing by business type and class.
   * Business type inherits parent type and generic user exits (e.g. PRODDrawing => PPRDrawing => Document => Generic).
   * Class type inherits parent and business type user exit (e.g. Workbook => Spreadsheet => PRODDrawing => PPRDrawing
   * => Generic).
   * If a parent type has a validation user exit, it is chained to the child type validation.
   * @param wsType Web service type AEF name (PPRDrawing, DIDrawing)
   */
  private static void loadUserExitRegistries(String wsType, CATSession session)
  {
    // _typesList marks which types are loaded. A type is marked even when no files or entries
    // exist, so its files are read only once. Nothing here synchronizes the shared static tables.
    if (_typesList.get(wsType) == null)
    {
      String xmlPrefix = "resources/pprregistry/types/ENOVIA/userexit/";
      // This matches files whose names start with the type name and a dot and end with ".xml",
      // under the userexit prefix.
      String xmlSuffix = wsType + ".";

      CATXMLNode[] xmls = LCAJDialogUtils.getXmlFiles(xmlPrefix, xmlSuffix,
                                                       ".xml", session);

      if (xmls != null)
      {
        for (int i = 0; i < xmls.length; i++) // for all dialog data files
        {
          // load all user exits
          Enumeration nodes = xmls[i].getChildren();

          while (nodes != null && nodes.hasMoreElements())
          {
            CATXMLNode node = (CATXMLNode)nodes.nextElement();

            String relationship = null;
            String context = node.getAttr("context", null);

            if (context == null)
            {
              continue; // no context, nothing to register
            }

            // File contexts are turned into the shared constants so that getContextUserExit can
            // recognise them by reference.
            if (context.equalsIgnoreCase(CreateContext))
            {
              context = CreateContext; // "Create"
            }
            else if (context.equalsIgnoreCase(EditContext))
            {
              context = EditContext; // "Edit"
            }
            else if (context.equalsIgnoreCase(PropertiesContext))
            {
              context = PropertiesContext; // "Properties"
            }
            else
            {
              // A relationship is read only for class-name contexts. For the three dialog contexts
              // it stays null and is keyed as "*".
              relationship = node.getAttr("relationship", null); // supertype or from
            }

            // customized type
            String typedefClassName;
            typedefClassName = node.getAttr("typedef", null);

            if (typedefClassName != null)
            {
              ENOVICustomType typeExit = (ENOVICustomType)getClassInstance(typedefClassName);

              if (typeExit != null)
              {
                // A later node or file with the same key replaces an earlier one.
                _customTypeList.put(computeHashKey(wsType, context, relationship, CustomClassUsage),
                                    typeExit);
              }
              else
              {
                System.err.println("Err: User Exit Registry: Type "
                    + wsType + " Class " + typedefClassName + " not valid.");
              }
            }

            // customized type validation
            String validationClassName = node.getAttr("validation", null);

            if (validationClassName != null)
            {
              ENOVICustomValidation validationExit = (ENOVICustomValidation)getClassInstance(validationClassName);

              if (validationExit != null)
              {
                _customValidationList.put(computeHashKey(wsType, context, relationship, CustomValidationUsage),
                                          validationExit);

                // support type hierarchy - par specific parent validation is inherited by child
                String parentType = ENOVWebType.getWebType(wsType).getParent();

                if (parentType != null)
                {
                  // This lookup loads the parent's registry and walks its hierarchy, so the
                  // parent's validation is ready before it is chained. A miss also caches the
                  // marker in _customValidationList for the parent key.
                  ENOVICustomValidation parentExit = (ENOVICustomValidation)getUserExit(_customValidationList,
                      parentType, context, relationship, CustomValidationUsage, session);

                  // chain the parent validation
                  if (parentExit != null)
                  {
                    validationExit.chainValidations(parentExit);
                  }
                }
              }
              else
              {
                System.err.println("Err: User Exit Registry: Type "
                    + wsType + " Class " + validationClassName + " not valid.");
              }
            }

            // view
            String viewClassName = node.getAttr("view", null);

            if (viewClassName != null)
            {
              ENOVICustomView viewExit = (ENOVICustomView)getClassInstance(viewClassName);

              if (viewExit != null)
              {
                _customViewList.put(computeHashKey(wsType, context, relationship, CustomViewUsage),
                                    viewExit);

              }
              else
              {
                System.err.println("Err: User Exit Registry: Type "
                    + wsType + " Class " + viewClassName + " not valid.");
              }
            }

            // exit
            String exitClassName = node.getAttr("exit", null);

            if (exitClassName != null)
            {
              try
              {
                // The class is only checked to load here. It is not instantiated until
                // getCustomUserExit asks for it.
                Class.forName(exitClassName);
                _customExitList.put(computeHashKey(wsType, context, relationship, CustomUserExitUsage),
                                    exitClassName);
              }
              catch (Exception e)
              {
                System.err.println("Err: User Exit Registry: Type "
                    + wsType + " Class " + exitClassName + " not valid.");
                // no exit
              }
            }
          }
        }
      } // end for all dialog data files

      _typesList.put(wsType, wsType); // flag type as handled, whether or not user exit found
    }
  }

  /**
   * Compute the Hashtable key.
   * @param wsType AEF business type for which user exit is specified
   * @param context Root dialog context path or type or class name
   * @param relationship Relationship name or "*"
   * @param usage Usage - Generic, Validation, View
   */
  private static String computeHashKey(String wsType, String context, String relationship,
                                       String usage)
  {

    // The key is built with StringBuffer.append, so a null wsType, context or usage ends up as the
    // text "null" in the key. A null relationship becomes "*".
    return new StringBuffer(wsType).append('-').append(context).append('-')
        .append(relationship != null ? relationship : "*").append('-').append(usage).toString();
  }

  /** Create an object instance from a class name.
   * @param className name of the object class
   * @return created object
   */
  private static Object getClassInstance(String className)
  {
    Object theObject = null;
    Class classObject;

    try
    {
      classObject = Class.forName(className);

      try
      {
        // A public static no-argument createSingleton method is preferred over the constructor.
        Method methodObject = classObject.getMethod("createSingleton");
        theObject = methodObject.invoke(null);
      }
      catch (NoSuchMethodException nsme)
      {
        // This needs an accessible no-argument constructor. newInstance can also throw exceptions
        // the constructor throws.
        theObject = classObject.newInstance();
      }
    }
    catch (Exception e)
    {
    }

    return theObject;
  }
}
