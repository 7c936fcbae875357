/*
 * Identifies an object by four non-null strings (adapter, environment, ID and type), plus an
 * ordered set of named parameters. getPortalUID(String) parses the text form and toString writes
 * it. The ID and the parameter names and values pass through EncodeDecodeString, encoded on the
 * way out and decoded on the way in. Parameters live in a Hashtable for lookup and a Vector for
 * their order, and addParameter keeps the two in step. equals and hashCode use only the four
 * fields.
 */
package com.lanvebex.PPRNBbase.uid;

import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBbase.utils.ParametersServices;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Identifier of an object of the portal, whatever the adapter that serves it.
 * Its string form is <tt>UID/adapter/environment/ID.type</tt>, the ID being encoded, followed by
 * <tt>?name=value&amp;name=value</tt> when parameters (Nickname, Extension ...) are added.
 */
public class PortalUID
{
   /** Prefix of the string form of every PortalUID. */
   public static final String PREFIX = "UID/";

   private final String _adapter;
   private final String _environment;
   private final String _id;
   private final String _type;
   /** Parameters in the order they were added: names and values, both not encoded. */
   private final Hashtable _parameters = new Hashtable();
   /**
    * Mirrors the keys of _parameters in insertion order, so toString writes parameters in the
    * order they were first added.
    */
   private final java.util.Vector _parameterNames = new java.util.Vector();

   protected PortalUID(String iAdapter, String iEnvironment, String iID, String iType)
   {
      // Nulls become empty strings, so equals and hashCode never meet a null field.
      _adapter     = iAdapter == null ? "" : iAdapter;
      _environment = iEnvironment == null ? "" : iEnvironment;
      _id          = iID == null ? "" : iID;
      _type        = iType == null ? "" : iType;
   }

   /** Builds the PortalUID of an object from its adapter, environment, identifier and type. */
   public static PortalUID getPortalUID(String iAdapter, String iEnvironment, String iID, String iType)
   {
      return new PortalUID(iAdapter, iEnvironment, iID, iType);
   }

   /**
    * Parses the string form of a PortalUID.
    * @return the PortalUID, or null when the string is not in UID format.
    */
   public static PortalUID getPortalUID(String iUID)
   {
      if (!isUIDFormat(iUID))
         return null;
      // Everything after the first '?' is taken as parameters. For UID/ad/env/X.Part the adapter
      // is ad, the environment env, the ID is decoded from X, and the type is Part.
      String body = iUID.substring(PREFIX.length());
      String params = null;
      int q = body.indexOf('?');
      if (q >= 0)
      {
         params = body.substring(q + 1);
         body = body.substring(0, q);
      }
      int s1 = body.indexOf('/');
      // Text after the second slash, further slashes included, is the ID and type, and fewer than
      // two slashes gives null.
      int s2 = s1 < 0 ? -1 : body.indexOf('/', s1 + 1);
      if (s2 < 0)
         return null;
      String idType = body.substring(s2 + 1);
      // The last dot splits the ID from the type, so a.b.Part gives the ID text a.b and the type
      // Part. With no dot, the type is empty.
      int dot = idType.lastIndexOf('.');
      String id = dot < 0 ? idType : idType.substring(0, dot);
      String type = dot < 0 ? "" : idType.substring(dot + 1);
      PortalUID uid = new PortalUID(body.substring(0, s1), body.substring(s1 + 1, s2),
                                    EncodeDecodeString.decode(id), type);
      if (params != null && params.length() > 0)
      {
         // The loop below walks the text a second time to add the parameters in their written
         // order. It decodes each name and looks up its value in this table by the raw name text.
         Hashtable table = ParametersServices.extractParameters(params, '&', '=');
         for (int i = 0; i < params.length(); )
         {
            int end = params.indexOf('&', i);
            if (end < 0) end = params.length();
            int eq = params.indexOf('=', i);
            // A pair with no '=' in its segment, or with an empty name such as &=x, is skipped.
            if (eq > i && eq < end)
            {
               String name = EncodeDecodeString.decode(params.substring(i, eq));
               // A repeated name keeps its first position and takes the value it is given last.
               uid.addParameter(name, EncodeDecodeString.decode((String) table.get(params.substring(i, eq))));
            }
            i = end + 1;
         }
      }
      return uid;
   }

   /** Tells whether a string is the string form of a PortalUID. */
   public static boolean isUIDFormat(String iUID)
   {
      // Requires the prefix and another slash after it, so UID/a/ passes this test, yet
      // getPortalUID still returns null for it because the body has no second slash.
      return iUID != null && iUID.startsWith(PREFIX) && iUID.indexOf('/', PREFIX.length()) > 0;
   }

   public String getAdapter()     { return _adapter; }
   public String getEnvironment() { return _environment; }
   public String getID()          { return _id; }
   public String getType()        { return _type; }

   /** Returns the "Extension" parameter, or null. */
   public String getExtension()
   {
      return (String) _parameters.get("Extension");
   }

   /** Adds a parameter, or replaces the value of a parameter of that name. A null value removes it. */
   public void addParameter(String iName, String iValue)
   {
      if (iName == null)
         return;
      // Removing the name from both the table and the order list keeps them matching. A name added
      // again afterwards goes to the end.
      if (iValue == null)
      {
         _parameters.remove(iName);
         _parameterNames.removeElement(iName);
         return;
      }
      // Replacing a value keeps the parameter in its original position.
      if (!_parameters.containsKey(iName))
         _parameterNames.addElement(iName);
      _parameters.put(iName, iValue);
   }

   /** Returns a copy of the parameters (name -&gt; value); empty when there are none. */
   public Hashtable extractParameters()
   {
      // Changes to the returned table do not reach this PortalUID, and a shallow clone is enough
      // because addParameter only ever stores strings.
      return (Hashtable) _parameters.clone();
   }

   /** The string form without the parameters: <tt>UID/adapter/environment/ID.type</tt>. */
   public String toStringWithoutParameters()
   {
      // The ID is encoded, but the adapter, environment and type are written as they are. The dot
      // is always written, so an empty type leaves a trailing dot.
      return PREFIX + _adapter + "/" + _environment + "/" + EncodeDecodeString.encode(_id) + "." + _type;
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer(toStringWithoutParameters());
      Enumeration names = _parameterNames.elements();
      // The first parameter is preceded by '?' and each later one by '&', in the order of
      // _parameterNames.
      char sep = '?';
      while (names.hasMoreElements())
      {
         String name = (String) names.nextElement();
         sb.append(sep).append(EncodeDecodeString.encode(name)).append('=')
           .append(EncodeDecodeString.encode((String) _parameters.get(name)));
         sep = '&';
      }
      return sb.toString();
   }

   /** Two PortalUIDs are equal when they name the same object; parameters are not compared. */
   public boolean equals(Object iOther)
   {
      if (!(iOther instanceof PortalUID))
         return false;
      PortalUID o = (PortalUID) iOther;
      // Two UIDs that differ only in Nickname or Extension are equal, and the constructor
      // guarantees that none of the fields is null.
      return _adapter.equals(o._adapter) && _environment.equals(o._environment)
          && _id.equals(o._id) && _type.equals(o._type);
   }

   public int hashCode()
   {
      // Hashes the string form without parameters, so parameters stay out of the hash just as they
      // stay out of equals. Different fields that print the same text share a hash but are not
      // equal.
      return toStringWithoutParameters().hashCode();
   }
}
