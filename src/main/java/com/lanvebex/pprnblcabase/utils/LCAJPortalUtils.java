package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVWebDriverDefinition;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebRelationships;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebTypeMapper;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.pprobject.ENOVPortalUIDDataObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * A collection of utility functions to manage <tt>PortalUID</tt> values.
 *
 */
public class LCAJPortalUtils
{
   /**
    * Returns a <tt>PortalUID</tt> value corresponding to the specified <tt>ENOVIDataObject</tt> instance.
    *
    * @param   activeSession
    * The session context associated with the specified <tt>ENOVIDataObject</tt> instance.
    *
    * @param   object
    * The <tt>ENOVIDataObject</tt> instance from which a <tt>PortalUID</tt> value is desired.
    *
    * @return
    * A <tt>PortalUID</tt> value corresponding to the specified <tt>ENOVIDataObject</tt> instance,
    * or <tt>null</tt> if the object is <tt>null</tt>.
    */
   public static PortalUID getPortalUID(final CATSession activeSession, final ENOVIDataObject object)
   {
      // A null object yields a null UID rather than an exception, so array callers can leave null
      // slots.
      if (object == null)
         return null;

      // Objects already built from a PortalUID hand back that UID unchanged, so the round trip
      // through getPortalUIDObject keeps every parameter.
      if (object instanceof ENOVPortalUIDDataObject)
         return ((ENOVPortalUIDDataObject)object).getPortalUID();

      PortalUID uid = null;

      // Check if there's a Driver for this type.
      String driverClassName = ENOVWebTypeMapper.getDriverName (object.getObjectType(), object.getLogonToken());

      // A type-specific driver wins over the generic build below; a driver that returns null falls
      // through to the generic path instead of failing.
      if (driverClassName != null)
      {
         LCAPortalUIDConvertorIF driver = (LCAPortalUIDConvertorIF)ENOVWebDriverDefinition.getDriverInstance ("PortalUID", driverClassName, object.getLogonToken());
         uid = (driver != null) ? driver.getPortalUID (activeSession, object) : null;
         if (uid != null) return uid;
      }

      // Dig up the implied adapter and environment heritage.
      String adapter = null, environment = null;

      // Both names are always null here; each value is resolved in order: the object's ad hoc
      // attribute, then the session default, then a fixed fallback.
      if (adapter == null)
         adapter = (String)object.getAdHocAttrValue ("PortalUIDAdapter", ENOVAttributeType.STRING_TYPE);

      if (adapter == null)
         adapter = (String)activeSession.getProperty ("LCA.DEFAULT.ADAPTER");

      if (adapter == null)
         adapter = "ENOVIA";

      if (environment == null)
         environment = (String)object.getAdHocAttrValue ("PortalUIDEnvironment", ENOVAttributeType.STRING_TYPE);

      if (environment == null)
         environment = (String)activeSession.getProperty ("LCA.DEFAULT.ENVIRONMENT");

      if (environment == null)
         environment = "default";

      // The object's name is added only when it is non-empty, so an empty name never produces a
      // blank "Nickname" parameter.
      uid = PortalUID.getPortalUID (adapter, environment, object.getObjectUUID(), object.getObjectType());

      String objectName = object.getObjectName();
      if (objectName != null && objectName.length() > 0)
         uid.addParameter ("Nickname", objectName);

      // Check for an implied extension.
      String extension = null;

      // The interface class is looked up once and cached in a static field; a lookup failure
      // surfaces as NoClassDefFoundError.
      LCAPortalUIDExtensionIF extensionIF = (LCAPortalUIDExtensionIF)object.getInterface
      (
         lcaPortalUIDExtensionIFClass == null
         ? ( lcaPortalUIDExtensionIFClass =
            classForName ("com.lanvebex.pprnblcabase.utils.LCAPortalUIDExtensionIF")
            )
         : lcaPortalUIDExtensionIFClass
      );

      if (extensionIF != null)
         extension = extensionIF.getExtension (object);

      if (extension != null)
         uid.addParameter ("Extension", extension);

      // Preserve all implied parameters. These are multi-valued attribute tokens with name/value pairs.

      String[] portalUIDParms = (String[]) object.getAdHocAttrValue ("PortalUIDParms", ENOVAttributeType.MULTIVALUED_TYPE);

      if (portalUIDParms != null && portalUIDParms.length > 0)
      {
         try
         {
            //
            // Insert any additional parameters.  The tokens come in pairs: a name followed by its value.
            // If the last name has no value, the resulting exception is ignored.
            //
            for (int i=0; i<portalUIDParms.length; i++)
            {
               // The index advances twice per pass, so tokens are read as name/value pairs. With
               // an odd count such as ["a","1","b"], the read past the end throws and is
               // swallowed, and "b" is dropped. Earlier pairs stay added.
               uid.addParameter (portalUIDParms[i++],
                                portalUIDParms[i]);
            }
         }
         catch (Exception ignore) { } // Should catch basically ignorable exceptions.
      }

      return uid;
   }

   /**
    * Returns an array of <tt>PortalUID</tt> values corresponding to the specified array of <tt>ENOVIDataObject</tt> instances.
    *
    * @param   activeSession
    * The session context associated with the specified array of <tt>ENOVIDataObject</tt> instances.
    *
    * @param   objects
    * The array of <tt>ENOVIDataObject</tt> instances from which <tt>PortalUID</tt> values are desired.
    *
    * @return
    * An array of <tt>PortalUID</tt> values corresponding to the specified array of <tt>ENOVIDataObject</tt> instances.
    */
   public static PortalUID[] getPortalUIDs(final CATSession activeSession, final ENOVIDataObject[] objects)
   {
      // A null array passes a count of zero, and the range overload then returns null.
      return    getPortalUIDs (activeSession, objects, 0, objects == null ? 0 : objects.length);
   }

   /**
    * Returns the <tt>PortalUID</tt> values for a range of the specified objects.
    * <tt>null</tt> objects result in <tt>null</tt> slots.
    *
    * @param   activeSession
    * The active session context that is in effect.
    *
    * @param   objects
    * The array of objects
    *
    * @param   beginIndex
    * The first index where processing should begin.
    *
    * @param   count
    * The number of elements to process, beginning with the indicated index.
    */
   public static PortalUID[] getPortalUIDs
   (
      final CATSession activeSession,
      final ENOVIDataObject[] objects,
      final int beginIndex,
      final int count
   )
   {
      if (objects == null)
         return null;

      PortalUID[] uids;

      // The range is clipped to the array end. For example, beginIndex 3, count 10 and length 5
      // give endIndex 5 and a result of length 2. A negative length becomes an empty array.
      // beginIndex itself is not checked, so a negative value throws.
      int endIndex = beginIndex + count;
      if (endIndex > objects.length)
         endIndex = objects.length;

      int length = endIndex - beginIndex;
      if (length < 0) length = 0;

      uids = new PortalUID[length];

      for (int i=beginIndex; i < endIndex; ++i)
      {
         if (objects[i] == null)
            continue;

         // Result slots are shifted down by beginIndex, so result index 0 holds
         // objects[beginIndex].
         uids[i-beginIndex] = getPortalUID (activeSession, objects[i]);
      }

      return uids;
   }



   /**
    * Returns a readable alias for the specified <tt>PortalUID</tt> value.
    *
    * @return
    * A readable <tt>PortalUID</tt>.
    */
   public static String getPortalUIDAlias (final PortalUID uid)
   {
      // The name lookup runs with a null session.
      return PPRObjectNameServices.getObjectName (null, uid);
   }

   /**
    * Returns an object corresponding to the specified <tt>PortalUID</tt> value.
    *
    * @return
    * An <tt>ENOVPortalUIDDataObject</tt> instance corresponding to the specified <tt>PortalUID</tt>,
    * or <tt>null</tt> if the UID has no ID or is not an <tt>"ENOVIA"</tt> UID.
    */
   public static ENOVIDataObject getPortalUIDObject
   (
      final CATSession activeSession,
      final PortalUID uid
   )
   {
      // Only UIDs with a non-empty ID whose adapter is exactly "ENOVIA" resolve. Any other UID
      // yields null, and a null adapter with a non-empty ID throws.
      if (uid == null || uid.getID() == null || uid.getID().length() == 0)
         return null;

      if (! uid.getAdapter().equals("ENOVIA"))
         return null;

      return new ENOVPortalUIDDataObject (uid, activeSession);
   }

   /**
    * Returns an object associated with the specified UID.   This method may
    * return null.
    *
    * @return
    * An object corresponding to the indicated UID.
    */
   public static ENOVIDataObject getUIDObject (final CATSession activeSession, final String uidString)
   {
      return getPortalUIDObject (activeSession, PortalUIDServices.convertToUID (uidString));
   }

   /**
    * Returns an array of objects associated with the specified UID values.
    * Unresolvable values result in slots with a <tt>null</tt> value.
    *
    * @return
    * An array of objects corresponding to the indicated UIDs.
    */
   public static ENOVIDataObject[] getUIDsObjects (final CATSession activeSession, final String[] uidStrings)
   {
      if (uidStrings == null)
         return null;

      ENOVIDataObject[] objects = new ENOVIDataObject[uidStrings.length];

      for (int i=0; i < uidStrings.length; ++i)
      {
         // Each string is resolved independently; an unresolvable value leaves null in its slot.
         objects[i] = getPortalUIDObject (activeSession, PortalUIDServices.convertToUID (uidStrings[i]));
      }

      return objects;
   }

   /**
    * Returns an array of objects associated with the specified <tt>PortalUID</tt> values.
    * Unresolvable <tt>PortalUID</tt> values are assigned a <tt>null</tt> object.
    *
    * @return
    * An array of objects corresponding to the specified <tt>PortalUID</tt>s.
    */
   public static ENOVIDataObject[] getPortalUIDsObjects
   (
      final CATSession activeSession,
      final PortalUID[] uids
   )
   {
      if (uids == null)
         return null;

      ENOVIDataObject[] objects = new ENOVIDataObject[uids.length];
      for (int i=0; i < uids.length; ++i)
      {
         objects[i] = null;
         if (uids[i] == null)
            continue;

         objects[i] = getPortalUIDObject (activeSession, uids[i]);
      }

      return objects;
   }

   /**
    * Returns the relationships associated with the type
    * portion of the specified <tt>Uid</tt>.   This method returns an empty
    * enumeration (never returns null) if there are no exposed relationships.
    *
    * @return
    * zero or more strings.
    */
   public static Enumeration getPortalUIDRelationships (final PortalUID uid)
   {
      Enumeration relNames = null;
      ENOVWebRelationships rels = null;

      // The uid must not be null. The fallback below keeps the promise of never returning null.
      ENOVWebType wt = ENOVWebType.getWebType (uid.getType());

      if (wt != null) rels = wt.getRels();
      if (rels != null) relNames = rels.getExposedRelNames().elements();
      if (relNames == null) relNames = new Vector(0).elements();

      return relNames;
   }

   /**
    * Returns an array of UUID values for the UIDs of the specified array.
    *
    * @return
    * An array of <tt>String</tt> values corresponding to the UUIDs of the <tt>PortalUID</tt> array.
    */
   public static String[] getPortalUIDsUUIDs
   (
      final CATSession activeSession,
      final PortalUID[] uids
   )
   {
      // A null array throws here rather than returning null.
      String[] tmp = new String [uids.length];

      for (int i=0; i < uids.length; ++i)
      {
         tmp[i] = null;
         if (uids[i] == null)
            continue;

         tmp[i] = uids[i].getID();
      }

      return tmp;
   }

   /**
    * Returns the <tt>PortalUID</tt> associated with the UUID.
    *
    * @return
    * the <tt>PortalUID</tt>.
    */
   public static PortalUID getUUIDPortalUID (final CATSession activeSession, final String uuid)
   {
      return getPortalUID
      (
         activeSession,
         LCAJDialogUtils.getDataResolutionEngine (LCAJLogonUtils.getLogonToken(activeSession), uuid).getObjectFromUUID (uuid)
      );
   }

   /**
    * Returns an array of <tt>PortalUID</tt> values corresponding to the UUIDs.
    */
   public static PortalUID[] getUUIDsPortalUIDs (final CATSession activeSession, final String[] uuids)
   {
      PortalUID[] uids = null;
      ENOVIDataObject[] objects;

      if (uuids != null && uuids.length > 0)
      {
         try
         {
            // Only the first entry is checked. If it is in UID format, every entry is parsed as a
            // UID; otherwise all are resolved as UUIDs through an engine chosen by the first one.
            if (PortalUID.isUIDFormat (uuids[0]))
            {
               uids = new PortalUID[uuids.length];
               for (int i=0; i<uids.length; ++i)
                  uids[i] = PortalUIDServices.convertToUID (uuids[i]);
            }
            else
            {
               objects =
               LCAJDialogUtils.getDataResolutionEngine (LCAJLogonUtils.getLogonToken (activeSession), uuids[0])
               .getObjectsFromUUIDs (uuids, ENOVTypeMask.FOCAL_DATA_MASK);

               if (objects != null)
                  uids = getPortalUIDs (activeSession, objects);
            }
         }
         catch (Exception ignore) { ignore.printStackTrace(); }
      }

      if (uids == null)
         uids = new PortalUID[0];

      return uids;
   }

   /**
    * Return the name of the indicated <tt>PortalUID</tt>, truncated to the maximum length.
    *
    * @return
    * A <tt>String</tt> value.
    */
   public static String getObjectName (final CATSession activeSession, final PortalUID uid, final int maxLength)
   {
      String name = PPRObjectNameServices.getObjectName (activeSession, uid);
      // For example, a 12-character name with maxLength 8 keeps the first 8 characters. A negative
      // maxLength throws on any non-null name.
      if (name != null && name.length() > maxLength)
         name = name.substring (0, maxLength);

      return name;
   }

   /**
    * Resets the indicated <tt>PortalUID</tt> using the data object found for its ID.
    *
    * @return
    * The reset <tt>PortalUID</tt>.
    */
   public static PortalUID resetPortalUID
   (
      final CATSession activeSession,
      final PortalUID uid
   )
   {
      // The uid must not be null. A lookup returning null marks the UID as deleted.
      return resetPortalUID (activeSession, uid, LCAJDialogUtils.getDataObject (activeSession, uid.getID()));
   }

   /**
    * Resets an indicated <tt>PortalUID</tt> object. The UID is rebuilt from the
    * specified object. The <tt>"Nickname"</tt> and <tt>"Extension"</tt> parameters
    * of the original UID are dropped; its other parameters are copied when the
    * rebuilt UID does not already have them.<br>
    * <br>
    * If the object is null, a parameter <tt>"Deleted" = "true"</tt> is added to
    * the original UID in order to alert the calling program of the implied deletion.
    *
    * @return
    * The reset <tt>PortalUID</tt>.
    */
   public static PortalUID resetPortalUID
   (
      final CATSession       activeSession,
      final PortalUID        uid,
      final ENOVIDataObject  object
   )
   {
      // In the deletion case the caller's own UID is modified and returned; otherwise a new UID is
      // built.
      PortalUID updatedPortalUID = uid;

      if (object != null)
      {
         // Need to reset the UID used to get the object.
         updatedPortalUID = getPortalUID (activeSession, object);

         // Preserve any supplemental parameters in the original reference.

         Hashtable params = uid.extractParameters();

         if (params != null)
         {
            // These two are recomputed by getPortalUID from the current object, so stale values
            // must not be carried over.
            params.remove ("Nickname");
            params.remove ("Extension");

            if (params.size() > 0)
            {
               Hashtable updatedParams = updatedPortalUID.extractParameters();
               Enumeration keyEnum = params.keys();
               Object name;

               while (keyEnum.hasMoreElements())
               {
                  name = keyEnum.nextElement();
                  // Parameters already present on the rebuilt UID take priority over the
                  // original's copies.
                  if (updatedParams.containsKey (name) == false)
                     updatedPortalUID.addParameter ((String) name, (String) params.get (name));
               }
            }
         }
      }
      else
      {
         updatedPortalUID.addParameter ("Deleted", "true");
      }

      return updatedPortalUID;
   }

   /**
    * Returns a UID Document object for the specified <tt>PortalUID</tt>,
    * creating a new document object as necessary.
    */
   public static ENOVIDataObject convertPortalUIDtoENOVIDataObject (final CATSession activeSession, final PortalUID uid, String baseName)
   {
      ENOVIDataObject document = getPortalUIDObject (activeSession, uid);

      if (document == null)
      {
         if (baseName == null)
         {
            String alias = PPRObjectNameServices.getObjectName (activeSession, uid);
            // This throws if no alias is found. The alias is capped at 40 characters to keep the
            // generated name short.
            if (alias.length() > 40) alias = alias.substring (0, 40);
            baseName = alias + " - " + "UIDDOC";
         }

         // The timestamp suffix makes repeated calls produce distinct document names.
         document = DocumentUtilities.createURLDocument (activeSession, baseName + System.currentTimeMillis(), "PortalUID://" + uid.toString());
      }

      return document;
   }

   static Class lcaPortalUIDExtensionIFClass;

   static Class classForName (String className)
   {
      try { return Class.forName (className); }
      catch (ClassNotFoundException e) { throw new NoClassDefFoundError (e.getMessage()); }
   }
}
