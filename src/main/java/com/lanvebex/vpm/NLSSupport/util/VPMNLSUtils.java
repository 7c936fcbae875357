package com.lanvebex.vpm.NLSSupport.util;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Query.VisibleSearchInfo;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;

import org.omg.CORBA.Any;

/**
 * Resolves internal values to display labels through per-prefix property files looked up by locale
 * language, and converts CORBA Any values to and from Java strings and objects.
 */
public class VPMNLSUtils {
  private static Trace NLSTrace = Trace.getInstance("NLSSupportTrace");
  /**
   * Cache of loaded bundles keyed by "<prefix>_<language>.properties", for example
   * "Document_fr.properties"; entries are never removed.
   */
  private static Hashtable TableOfFiles = new Hashtable(30, 0.5f);
  /**
   * Names of bundles that failed to load, keyed the same way, so a missing file is looked up once
   * and every later request returns null at once.
   */
  private static Hashtable TableOfHelplessFiles = new Hashtable(30, 0.5f);

  /**
   * Every character here is stripped from a value before it is used as a bundle key, because keys
   * cannot hold spaces or most punctuation.
   */
  private static final String DELIMITERS = " ,<>/?:;\"\'{}[]|\\`~!@#$%^&*()-+=\t\n\r";
  /**
   * Last-resort bundle name, tried after the attribute's own prefix and the carrying type name.
   */
  private static final String COMMON_PROPERTIES_FILE = "ENOVLabelsCommon";

  /**
   * Renders a CORBA Any as a String, never throwing a CORBA SystemException: unknown types and
   * system errors give "", and octet sequences that fail to decode give null.
   */
  public static String convertAnyToString(Any a) {
    // Rewinds the Any's read position so extraction works even if the Any was read before.
    _OrbixWeb.Any(a).resetPosition();
    String result;
    try {

      // Octet sequences are read as UTF-8 bytes.
      if (a.type().equals(OctetSeqHelper.type())) {
        byte[] bstr = OctetSeqHelper.extract(a);
        try {
          result = new String(bstr, "UTF8");
        } catch (Exception e) {
          result = null;
        }
        return result;
      }

      if (a.type().kind() == org.omg.CORBA.TCKind.tk_string) {
        result = a.extract_string();
        return result;
      }

      if (a.type().kind() == org.omg.CORBA.TCKind.tk_short) {
        result = Short.toString(a.extract_short());
        return result;
      }

      if (a.type().kind() == org.omg.CORBA.TCKind.tk_long) {
        // IDL long is 32 bits, so the Java long is always wide enough.
        result = Long.toString(a.extract_long());
        return result;
      }

      if (a.type().kind() == org.omg.CORBA.TCKind.tk_ushort) {
        // IDL unsigned short is widened to int.
        result = Integer.toString(a.extract_ushort());
        return result;
      }

      if (a.type().kind() == org.omg.CORBA.TCKind.tk_ulong) {
        result = Long.toString(a.extract_ulong());
        return result;
      }

      if (a.type().kind() == org.omg.CORBA.TCKind.tk_float) {
        result = Float.toString(a.extract_float());
        return result;
      }

      if (a.type().kind() == org.omg.CORBA.TCKind.tk_double) {
        result = Double.toString(a.extract_double());
        return result;
      }

      if (a.type().kind() == org.omg.CORBA.TCKind.tk_boolean) {
        boolean b = a.extract_boolean();
        result = (b) ? "true" : "false";
        return result;
      }

      if (a.type().kind() == org.omg.CORBA.TCKind.tk_char) {
        result = (new Character(a.extract_char())).toString();
        return result;
      }

      if (a.type().kind() == org.omg.CORBA.TCKind.tk_octet) {
        result = (new Byte(a.extract_octet())).toString();
        return result;
      }

      if (a.type().equals(NlsStringHelper.type())) {
        result = CorbaServices.convertCorbaStringToString(NlsStringHelper.extract(a));
        return result;
      }

      // On ne prend que le premier element de la liste.
      if (a.type().equals(NLSStringSeqHelper.type())) {
        String[] res = null;
        res = CorbaServices.convertCorbaStringArrayToStringArray(NLSStringSeqHelper.extract(a));
        if (res != null && res.length != 0 && res[0] != null && res[0].length() != 0)
          result = res[0];
        else
          result = "";

        NLSTrace.print(new StringBuffer().append("Multi Attributes Value Shown ").append(result).toString());
        return result;
      }

      if (a.type().equals(OctetSeqHelper.type())) {
        byte[] bstr = OctetSeqHelper.extract(a);
        try {
          result = new String(bstr, "UTF8");
        } catch (Exception e) {
          result = null;
        }
        return result;
      }

      // Any other type kind falls through to an empty string rather than failing.
      result = "";
      return result;
    } catch (org.omg.CORBA.SystemException ex) {
      return "";
    }
  }

  /**
   * Always wraps the string as an NlsString, whatever the original Any type was;
   * convertAnyToString reads it back through the NlsString branch.
   */
  public static Any convertStringToAny(String s) {
    Any any = ORB.init().create_any();
    NlsString in_str = CorbaServices.convertStringToCorbaString(s);
    NlsStringHelper.insert(any, in_str);
    return any;
  }

  /**
   * Returns the external value (the translation) of the internal one
   */
  public static String getExternalValue(String internalValue, String prefix) {
    return getExternalValue(internalValue, prefix, null);
  }

  /**
   * Returns the external value (the translation) of the internal one
   */
  public static String getExternalValue(String internalValue, String prefix, Locale lcl) {
    NLSTrace.println(
        new StringBuffer().append("VPMNLSUtils.getExternalValue for \"").append(internalValue).append(
            "\" from file: ").append(prefix).toString());
    String externalValue = null;
    String controlledString = removeSpecialChars(internalValue);

    // Get the PropertyResourceBundle associated to the prefix.
    PropertyResourceBundle extBundle = getPropertyResourceBundle(prefix, lcl);

    // Get the external value associated to the internal value found if it's in
    // the brand file.
    try {
      // A null bundle or a missing key both raise an exception here; the catch turns either into a
      // null result.
      externalValue = extBundle.getString(controlledString);
    } catch (Exception e) {

    }
    if (externalValue != null)
      NLSTrace.println(new StringBuffer().append("\texternal value found : ").append(externalValue).toString());
    else
      NLSTrace.println("\texternal value not found !");
    return externalValue;
  }

  /**
   * Get the internal value for an external value. It's exactly the contrary of
   * getExternalValue Function.
   */
  public static String getInternalValue(String externalValue, String prefix) {
    return getInternalValue(externalValue, prefix, null);
  }

  /**
   * Get the internal value for an external value with a specific locale. It's
   * exactly the contrary of getExternalValue Function.
   */
  public static String getInternalValue(String externalValue, String prefix, Locale lcl) {
    NLSTrace.println("VPMNLSUtils.getInternalValue");
    String key = null;
    String internalValue = null;

    // Get the PropertyResourceBundle associated to the prefix.
    PropertyResourceBundle extBundle = getPropertyResourceBundle(prefix, lcl);

    // A null prefix or a file that cannot be read gives no bundle, so there is nothing to search.
    if (extBundle == null)
      return null;

    // We need to traverse an hashtable : we get all the keys, then the
    // associated values, and we compare with the external value found.
    Enumeration keysEnum = extBundle.getKeys();
    while (keysEnum.hasMoreElements()) {
      internalValue = null;
      key = (String) keysEnum.nextElement();

      try {
        internalValue = extBundle.getString(key);
      } catch (Exception e) {

      }
      if (internalValue != null) {
        if (internalValue.equals(externalValue)) {
          NLSTrace.println(
              new StringBuffer().append("\t key found for value: ").append(externalValue).toString());
          NLSTrace.println(new StringBuffer().append("\t key: ").append(key).toString());
          return key;
        }
      }
    }

    // The value requested is absolutely not in the brand file !
    NLSTrace.println(
        new StringBuffer().append("\t key not found for value: ").append(externalValue).toString());
    return null;
  }

  /**
   * Returns the apparent value for an internal one Deal with some external value
   * in the brand file which may be different from the internal one
   */
  public static String getExternalStringValue(String internalValue, AttributeIDL attDecription) {
    String[] valArray = new String[1];
    valArray[0] = internalValue;
    return getExternalStringValues(valArray, attDecription)[0];
  }

  /**
   * Returns the string array obtained by translation of the internal values into
   * apparent ones
   */
  public static String[] getExternalStringValues(String[] intVal, AttributeIDL attDecription) {
    NLSTrace.println("VPMNLSUtils.getExternalStringValues");
    String[] extVal = intVal;

    if (attDecription != null && intVal != null && intVal.length != 0) {
      // There are some cases where we should not look for the helpvalues
      if (attDecription.vpmtype < 10) {
        if (attDecription.vpmtype == 7)
          ;
        else if (attDecription.vpmtype == 5)
          ;
        else if (attDecription.vpmtype == 3)
          ;
        else if (attDecription.vpmtype == 4)
          ;
        else
          return intVal;
      }

      extVal = new String[intVal.length];
      for (int i = 0; i < intVal.length; i++) {
        // Help values take precedence over authorized values; at most one list is used for the
        // whole array.
        if (attDecription.helpvalues.length > 0)
          extVal[i] = translateValue(attDecription.internalhelpvalues, attDecription.helpvalues, intVal[i]);
        else if (attDecription.authorizedvalues.length > 0)
          extVal[i] = translateValue(attDecription.internalauthorizedvalues, attDecription.authorizedvalues, intVal[i]);
        else
          extVal[i] = intVal[i];
      }
      return extVal;
    }

    return intVal;
  }

  /**
   * Returns the internal value of apparent one. It's exactly the contrary of
   * getExternalStringValue Function.
   */
  public static String getInternalStringValue(String externalValue, AttributeIDL attDescription) {
    String[] valArray = new String[1];
    valArray[0] = externalValue;
    return getInternalStringValues(valArray, attDescription)[0];
  }

  /**
   * Returns the internal strings array obtained by translation of the apparent
   * values into internal ones. It's exactly the contrary of
   * getExternalStringValues Function.
   */
  public static String[] getInternalStringValues(String[] extVal, AttributeIDL attDescription) {
    NLSTrace.println("VPMNLSUtils.getInternalStringValues");
    String[] intVal = extVal;

    if (attDescription != null && extVal != null && extVal.length != 0) {
      // There are some cases where we should not look for the helpvalues
      if (attDescription.vpmtype < 10) {

        if (attDescription.vpmtype == 7)
          ;
        else if (attDescription.vpmtype == 5)
          ;
        else if (attDescription.vpmtype == 3)
          ;
        else if (attDescription.vpmtype == 4)
          ;
        else
          return extVal;
      }

      intVal = new String[extVal.length];
      for (int i = 0; i < extVal.length; i++) {
        if (attDescription.helpvalues.length > 0)
          intVal[i] = translateValue(attDescription.helpvalues, attDescription.internalhelpvalues, extVal[i]);
        else if (attDescription.authorizedvalues.length > 0)
          intVal[i] = translateValue(attDescription.authorizedvalues, attDescription.internalauthorizedvalues, extVal[i]);
        else
          intVal[i] = extVal[i];
      }
      return intVal;
    }
    return extVal;
  }

  /**
   * This method will try to translate the alias of all attributes descriptions
   * received as a parameter. The translation is done using only the information
   * related to each attribute: "types" (realtype and alias) => imported
   * VPMEnumerateds and UserCustomer. If this fails, it will use the Common
   * properties files ("entities"), if it fails the alias without its prefix
   * will be used.
   */
  public static void translateAttributes(AttributeIDL[] attDescription) {
    translateAttributes(attDescription, (Locale) null);
  }

  /**
   * This method will try to translate the alias of all attributes descriptions
   * received as a parameter. The translation is done using only the information
   * related to each attribute: "types" (realtype and alias) => imported
   * VPMEnumerateds and UserCustomer. If this fails, it will use the Common
   * properties files ("entities"), if it fails the alias without its prefix
   * will be used.
   */
  public static void translateAttributes(AttributeIDL[] attDescription, Locale lcl) {

    NLSTrace.println("\n\nVPMNLSUtils.translateAttributes");
    if (attDescription.length <= 0)
      return;
    boolean aliasTranslated = false;

    // remove the prefix ENOVIA_
    String carryingTypeName = attDescription[0].realtype;
    // "ENOVIA_" is 7 characters, so "ENOVIA_Part" becomes "Part", which is the bundle name used.
    if (carryingTypeName.startsWith("ENOVIA_"))
      carryingTypeName = carryingTypeName.substring(7, carryingTypeName.length());

    int attNumber = attDescription.length;
    for (int i = 0; i < attNumber; i++) {
      // Only the first dot splits the alias: "Doc.Type.X" gives prefix "Doc" and key "Type.X".
      int posDot = attDescription[i].alias.indexOf(".");
      String aliasPrefix = null;
      String controlledAlias;
      String alias;
      aliasTranslated = false;
      alias = attDescription[i].alias;
      controlledAlias = alias;

      // Try first the control file and as well the common file if not found,
      // except if the Performance Options are set
      if (posDot != -1) {
        String prefix = attDescription[i].alias.substring(0, posDot);
        aliasPrefix = prefix;
        controlledAlias = attDescription[i].alias.substring(posDot + 1, attDescription[i].alias.length());
        String translatedAlias = getExternalValue(controlledAlias, prefix, lcl);
        if (translatedAlias != null) {
          aliasTranslated = true;
          attDescription[i].alias = translatedAlias;
        }
      }

      // If not found using the "types", search in "entities" using the realtype
      // name
      // This search can be stopped for performances purpose
      if ((!aliasTranslated) && (CommonSupport.getParameter("VirtualNLS_NT_Perfos") == null)) {
        String translatedAlias = getExternalValue(controlledAlias, carryingTypeName, lcl);
        if (translatedAlias != null) {
          aliasTranslated = true;
          attDescription[i].alias = translatedAlias;
        }
      }

      // Try finally with the "entities" properties file
      if (!aliasTranslated) {
        String translatedAlias = getExternalValue(controlledAlias, COMMON_PROPERTIES_FILE, lcl);
        if (translatedAlias != null) {
          aliasTranslated = true;
          attDescription[i].alias = translatedAlias;
        }
      }

      if (!aliasTranslated) {
        attDescription[i].alias = controlledAlias;
      }

      // Translation of the default value and the help/authorized values if any
      // We need to translate the default value before the help/authorized values
      // in order
      // to track the default value in the listOfValues
      if (attDescription[i].vpmtype >= 10
          || attDescription[i].vpmtype == 7
          || attDescription[i].vpmtype == 5
          || attDescription[i].vpmtype == 3
          || attDescription[i].vpmtype == 4) {
        if (attDescription[i].helpvalues.length > 0 || attDescription[i].authorizedvalues.length > 0) {
          // Read before the lists are rewritten, because the default is matched against the
          // internal (untranslated) values.
          String defaultValue = convertAnyToString(attDescription[i].value);
          String translatedDefaultValue = null;

          NLSTrace.println(
              new StringBuffer().append("\n\tTranslates help/authorized values for attribute: ").append(
                  attDescription[i].attributename).toString());
          // Help values
          if (attDescription[i].helpvalues.length > 0) {
            // Allocated fresh, then filled with the original values while helpvalues is
            // overwritten with translations, so the two arrays stay index-aligned.
            attDescription[i].internalhelpvalues = new String[attDescription[i].helpvalues.length];
            translatedDefaultValue = translateHelpOrAuthorizedValues(
                attDescription[i].helpvalues,
                attDescription[i].internalhelpvalues,
                controlledAlias,
                aliasPrefix,
                carryingTypeName,
                defaultValue,
                translatedDefaultValue,
                lcl);

            // Trace
            NLSTrace.println(new StringBuffer().append("\nOriginal helpvalues for ").append(controlledAlias).toString());
            for (int j = 0; j < attDescription[i].internalhelpvalues.length; j++)
              NLSTrace.println(new StringBuffer().append("\t\t").append(attDescription[i].internalhelpvalues[j]).toString());
            NLSTrace.println(new StringBuffer().append("\nTranslated helpvalues for ").append(controlledAlias).toString());
            for (int j = 0; j < attDescription[i].helpvalues.length; j++)
              NLSTrace.println(new StringBuffer().append("\t\t").append(attDescription[i].helpvalues[j]).toString());
          } // End if

          // Authorized values
          if (attDescription[i].authorizedvalues.length > 0) {
            attDescription[i].internalauthorizedvalues = new String[attDescription[i].authorizedvalues.length];
            // The default found among the help values is passed in and kept; the authorized list
            // can only set it if the help list did not.
            translatedDefaultValue = translateHelpOrAuthorizedValues(
                attDescription[i].authorizedvalues,
                attDescription[i].internalauthorizedvalues,
                controlledAlias,
                aliasPrefix,
                carryingTypeName,
                defaultValue,
                translatedDefaultValue,
                lcl);

            // Trace
            NLSTrace.println(
                new StringBuffer().append("\nOriginal authorizedvalues for ").append(controlledAlias).toString());
            for (int j = 0; j < attDescription[i].internalauthorizedvalues.length; j++)
              NLSTrace.println(
                  new StringBuffer().append("\t\t").append(attDescription[i].internalauthorizedvalues[j]).toString());
            NLSTrace.println(
                new StringBuffer().append("\nTranslated authorizedvalues for ").append(controlledAlias).toString());
            for (int j = 0; j < attDescription[i].authorizedvalues.length; j++)
              NLSTrace.println(new StringBuffer().append("\t\t").append(attDescription[i].authorizedvalues[j]).toString());
          } // end if

          // Translate and set the default value
          if (translatedDefaultValue != null) {
            NLSTrace.println(
                new StringBuffer().append("\tDefault value ").append(defaultValue).append(" ===> ").append(
                    translatedDefaultValue).toString());
            // The default value is replaced only when it matched a translated list entry. The
            // replacement is always stored as an NlsString Any, whatever its original type.
            attDescription[i].value = convertStringToAny(translatedDefaultValue);
          }
        } // End if
      } // End if
    } // End for all attributes
  } // End function

  /**
   * Sorts the help and authorized lists, together with their internal lists,
   * on the external values.
   */
  private static void sortListOfValues(AttributeIDL attDescription) {
    int hpLength = attDescription.helpvalues.length;
    int ihpLength = attDescription.internalhelpvalues.length;

    // Sort the help list and the internal help list based on external values of
    // the help list
    if (hpLength > 0 && ihpLength == hpLength) {
      int k;
      boolean found;
      String temp;

      for (int i = 1; i < hpLength; i++) {
        k = i;
        found = false;
        while (!found) {
          if (attDescription.helpvalues[k].compareTo(attDescription.helpvalues[k - 1]) < 0) {
            temp = attDescription.helpvalues[k];
            attDescription.helpvalues[k] = attDescription.helpvalues[k - 1];
            attDescription.helpvalues[k - 1] = temp;
            temp = attDescription.internalhelpvalues[k];
            attDescription.internalhelpvalues[k] = attDescription.internalhelpvalues[k - 1];
            attDescription.internalhelpvalues[k - 1] = temp;

            k--;
            // Stops once the element reaches index 0, because there is no element before it to
            // compare.
            if (k < 1) {
              found = true;
            } else {
              found = false;
            }
          } else {
            found = true;
          }
        } // End while
      } // End for
    } // End if

    int autlength = attDescription.authorizedvalues.length;
    int iautlength = attDescription.internalauthorizedvalues.length;

    // Sort the authorized list and the internal authorized list based on
    // external values of the authorized list
    if (autlength > 0 && iautlength == autlength) {
      int k;
      boolean found;

      for (int i = 1; i < autlength; i++) {
        k = i;
        found = false;
        while (!found) {
          String temp;
          if (attDescription.authorizedvalues[k].compareTo(attDescription.authorizedvalues[k - 1]) < 0) {
            temp = attDescription.authorizedvalues[k];
            attDescription.authorizedvalues[k] = attDescription.authorizedvalues[k - 1];
            attDescription.authorizedvalues[k - 1] = temp;

            temp = attDescription.internalauthorizedvalues[k];
            attDescription.internalauthorizedvalues[k] = attDescription.internalauthorizedvalues[k - 1];
            attDescription.internalauthorizedvalues[k - 1] = temp;

            k--;
            if (k < 1) {
              found = true;
            } else {
              found = false;
            }
          } else {
            found = true;
          }
        } // End while
      } // End for
    } // End if
  } // End function

  /**
   * Remove all special characters so as to get the internal value of a text.
   */
  public static String removeSpecialChars(String externalValue) {
    if (externalValue == null)
      return null;
    // Remove all special characters
    java.util.StringTokenizer st;
    st = new StringTokenizer(externalValue, DELIMITERS);

    StringBuffer buff = new StringBuffer();
    while (st.hasMoreTokens()) {
      buff.append(st.nextToken());
    }
    return buff.toString();
  }

  /**
   * Get the PropertyResourceBundle associated to the "fileName" file.
   */
  private static PropertyResourceBundle getPropertyResourceBundle(String prefix, Locale lpcl) {
    NLSTrace.println("VPMNLSUtils.getPropertyResourceBundle");
    if (prefix == null)
      return null;
    Locale lcl;
    if (lpcl == null) {
      lcl = Language.getLocale();
    } else {
      lcl = lpcl;
    }
    String language = lcl.getLanguage(); // determine the language
    String fileName = prefix;
    String appliFileName = prefix.concat("_").concat(language).concat(".properties");

    NLSTrace.println(new StringBuffer().append("\tFull file name : ").append(appliFileName).toString());

    Object value = null;
    PropertyResourceBundle propResBundle;

    // Test if this file has already been read
    value = TableOfHelplessFiles.get(appliFileName);
    // A file that failed to load before is not retried, even if it becomes available later.
    if (value != null)
      return null; // this file was already read, it isn't a real
                    // properties file

    // Test if this file has already been read
    value = TableOfFiles.get(appliFileName);
    if (value != null) { // properties file already read and in the
                         // cache => it's
                         // not necessary to read it again
      propResBundle = (PropertyResourceBundle) value;
    } else { // properties file not read yet => read it
      // The bundle is requested by its bare prefix; the language suffix appears only in the cache
      // key.
      propResBundle = LanguageBundle.getResourceBundle(fileName, lcl);
      if (propResBundle == null) {
        NLSTrace.println(
            new StringBuffer().append("\tUnable to read property file: ").append(appliFileName).toString());
        TableOfHelplessFiles.put(appliFileName, appliFileName);
        return null;
      } // end if
      TableOfFiles.put(appliFileName, propResBundle);
    } // end else
    return propResBundle;
  }

  /**
   * Translate the help/authorized values
   */
  private static String translateHelpOrAuthorizedValues(
      String[] attributeValues,
      String[] internalAttributeValues,
      String controlledAlias,
      String prefix,
      String carryingTypeName,
      String defaultValue,
      String translatedDefaultValue,
      Locale lcl) {
    String alias;
    String translatedAlias;

    NLSTrace.println(
        new StringBuffer().append("\n\nVPMNLSUtils::translateHelpOrAuthorizedValues for: ").append(
            controlledAlias).toString());
    for (int j = 0; j < attributeValues.length; j++) {
      alias = attributeValues[j];
      internalAttributeValues[j] = alias;
      String controlledAttributeName = controlledAlias.concat(new StringBuffer().append(".").append(alias).toString());
      translatedAlias = null;

      if (prefix != null)
        translatedAlias = getExternalValue(controlledAttributeName, prefix, lcl);
      if (translatedAlias == null)
        translatedAlias = getExternalValue(controlledAttributeName, carryingTypeName, lcl);
      if (translatedAlias == null)
        translatedAlias = getExternalValue(controlledAttributeName, COMMON_PROPERTIES_FILE, lcl);
      if (translatedAlias == null)
        translatedAlias = getExternalValue(alias, COMMON_PROPERTIES_FILE, lcl);

      // Set the external attributes values and track the default one
      if (translatedAlias != null) {
        attributeValues[j] = translatedAlias;
        NLSTrace.println(
            new StringBuffer().append("\tTranslation found: ").append(controlledAttributeName).append(" ===> ").append(
                translatedAlias).toString());
      } else {
        NLSTrace.println(
            new StringBuffer().append("\tTranslation not found, use the internal value: ").append(
                controlledAttributeName).append(" ===> ").append(alias).toString());
      }

      // Track the default value
      if (translatedDefaultValue == null && translatedAlias != null) {
        // The default is matched against the internal value, and only the first match counts.
        if (defaultValue != null && defaultValue.equals(alias)) {
          translatedDefaultValue = translatedAlias;
          NLSTrace.println(
              new StringBuffer().append("\tDefault value ").append(defaultValue).append(" ===> ").append(
                  translatedDefaultValue).toString());
        }
      }
    }
    return translatedDefaultValue;
  } // end function

  /**
   * This methods translates a string seeking the equivalent value in the input
   * string array ("source"). If found the string will be overloaded with the
   * value in the "target" string array at an identical index
   */
  private static String translateValue(String[] source, String[] target, String str) {
    if (source == null || target == null || str == null || str.trim().length() == 0) {
      return str;
    } else if (target.length != source.length) {
      NLSTrace.println(
          new StringBuffer().append("VPMNLSUtils::translateValue cannot translate ").append(str).toString());
      NLSTrace.println("\tArray sizes do not match");
      NLSTrace.println("\tSource array contents:");

      for (int i = 0; i < source.length; i++)
        NLSTrace.println(new StringBuffer().append("\t\t").append(source[i]).toString());

      NLSTrace.println("\tTarget array contents:");
      for (int i = 0; i < target.length; i++)
        NLSTrace.println(new StringBuffer().append("\t\t").append(target[i]).toString());

      return str;
    }

    String res = str;
    for (int i = 0; i < source.length; i++) {
      if (str.equals(source[i])) {
        res = target[i];
        break;
      }
    }

    NLSTrace.println(new StringBuffer().append("VPMNLSUtils::translateValue: ").append(str).append(" ===> ").append(
        res).toString());
    return res;
  }

  /**
   * Translates a CompoundQueryObject array. The alias member of the idl is set
   * in a format like "prefix.alias" or else "prefix / alias". The operation
   * follows the same rule as the translateAttributes function
   */
  public static void translateCompoundQueryObject(CompoundQueryObject[] compound) {
    translateCompoundQueryObject(compound, (Locale) null);
  }

  /**
   * Translates a CompoundQueryObject array. The alias member of the idl is set
   * in a format like "prefix.alias" or else "prefix / alias". The operation
   * follows the same rule as the translateAttributes function
   */
  public static void translateCompoundQueryObject(CompoundQueryObject[] compound, Locale lcl) {
    NLSTrace.println("VPMNLSUtils.translateCompoundQueryObject");
    if (compound.length <= 0)
      return;

    int compoundNumber = compound.length;
    for (int i = 0; i < compoundNumber; i++) {
      int posDot = -1;
      if (compound[i] != null) {
        if (compound[i].alias != null)
          posDot = compound[i].alias.indexOf(".");

        int posTire = -1;
        if (posDot == -1) {
          // seek for the format "prefix / alias"
          posTire = compound[i].alias.indexOf("/");
          if (posTire != -1) {
            // Rewrites "prefix / alias" as "prefix.alias", assuming exactly one space on each side
            // of the slash. For "Doc / Type", posTire is 4, which gives "Doc" and "Type"; the dot
            // then sits at index 3, which is posTire - 1.
            String transformedAlias =
                new StringBuffer().append(compound[i].alias.substring(0, posTire - 1)).append(".").append(
                    compound[i].alias.substring(posTire + 2, compound[i].alias.length())).toString();
            compound[i].alias = transformedAlias;
            locateAliasTranslation(compound[i], posTire - 1, lcl);
          }
        } else {
          // Translates alias
          locateAliasTranslation(compound[i], posDot, lcl);
        }

        // The name of the X_BO should never be translated
        if (compound[i].name.equals("VPMBOPartInstance") || compound[i].name.equals("VPMBOProductInstance")) {
          String modName = getExternalValue(compound[i].NameOfModeler, COMMON_PROPERTIES_FILE, lcl);
          if (modName == null)
            modName = compound[i].NameOfModeler;
          String instName = getExternalValue(compound[i].alias, COMMON_PROPERTIES_FILE, lcl);
          if (instName == null)
            instName = compound[i].alias;
          compound[i].alias = new StringBuffer().append(modName).append(" / ").append(instName).toString();
        }
      }
    }
  }

  /**
   * This method will translate the alias provided as a parameter seeking for the
   * equivalent value in the properties files As this function is mainly provided
   * for visibility purposes in the queries field the properties file looked for
   * in the carryingtype name is always the latest of all the hierarchy classes.
   * Call to the overload function with local parameter.
   */
  private static void locateAliasTranslation(CompoundQueryObject compound, int posDot) {
    locateAliasTranslation(compound, posDot, null);
  }

  /**
   * This method will translate the alias provided as a parameter seeking for the
   * equivalent value in the properties files As this function is mainly provided
   * for visibility purposes in the queries field the properties file looked for
   * in the carryingtype name is always the latest of all the hierarchy classes.
   * Use of the local parameter.
   */
  private static void locateAliasTranslation(CompoundQueryObject compound, int posDot, Locale lcl) {
    NLSTrace.println("VPMNLSUtils.locateAliasTranslation");
    String translatedAlias;
    String alias;
    boolean aliasTranslated = false;

    alias = compound.alias;
    String controlledAlias = alias;

    if (posDot != -1) {
      String prefix = compound.alias.substring(0, posDot);
      alias = compound.alias.substring(posDot + 1, compound.alias.length());
      controlledAlias = alias;
      translatedAlias = getExternalValue(alias, prefix, lcl);

      if (translatedAlias != null) {
        compound.alias = translatedAlias;
        aliasTranslated = true;
      }
    }

    if ((!aliasTranslated) && (CommonSupport.getParameter("VirtualNLS_NT_Perfos") == null)) {
      String prefix = compound.simpleObjects[compound.simpleObjects.length - 1];

      // remove the prefix ENOVIA_
      if (prefix.startsWith("ENOVIA_")) {
        prefix = prefix.substring(7, prefix.length());
      } // end if

      translatedAlias = getExternalValue(alias, prefix, lcl);

      if (translatedAlias != null) {
        compound.alias = translatedAlias;
        aliasTranslated = true;
      }
    }

    if (!aliasTranslated) {
      translatedAlias = getExternalValue(alias, COMMON_PROPERTIES_FILE, lcl);

      if (translatedAlias != null) {
        compound.alias = translatedAlias;
        aliasTranslated = true;
      }
    }

    if (!aliasTranslated) {
      compound.alias = controlledAlias;
    }
  }

  /**
   * This method will try to translate the NAME of all VisibleSearchInfo
   * structure received as a parameter.
   */
  public static void translateVisibleSearchInfo(VisibleSearchInfo[] info) {
    NLSTrace.println("VPMNLSUtils.translateVisibleSearchInfo");
    if (info.length <= 0)
      return;
    boolean nameTranslated = false;

    int infoLength = info.length;
    for (int i = 0; i < infoLength; i++) {
      // A visible search info is either a Folder or a BODescription (type 2)
      if (info[i].type == 2 && info[i].BODesc != null) { // info[i] is a
                                                          // CompoundQueryObject
        NLSTrace.println("This visible info is a CompoundQueryObject");
        CompoundQueryObject[] fakeArray = new CompoundQueryObject[1];
        fakeArray[0] = info[i].BODesc;
        translateCompoundQueryObject(fakeArray);
      } else {
        NLSTrace.println("This visible info is a folder");

        int posDot = info[i].name.indexOf(".");
        String controlledName;
        String name;
        nameTranslated = false;
        name = info[i].name;
        controlledName = name;

        if (posDot != -1) {
          String prefix = info[i].name.substring(0, posDot);
          name = info[i].name.substring(posDot + 1, info[i].name.length());
          controlledName = name;
          String translatedName = getExternalValue(name, prefix);

          if (translatedName != null) {
            info[i].name = translatedName;
            nameTranslated = true;
          }
        } // if

        if (!nameTranslated) { // try in the common file
          String translatedName = getExternalValue(name, COMMON_PROPERTIES_FILE);

          if (translatedName != null) {
            info[i].name = translatedName;
            nameTranslated = true;
          }
        } // if

        if (!nameTranslated) {
          info[i].name = controlledName;
        }
      } // if - else
    } // for
  }

  /**
   * Translate the String in parameter in External Language based on the
   * properties files. It seeks in ENOVLabelsCommon properties and as well if the
   * string is of the format like "Document.Type" in the properties "Document"
   * located at the value "Type"
   *
   * @param alias
   *            the String to translated
   */
  public static void translateAlias(String[] alias) {
    NLSTrace.println("VPMNLSUtils.translateAlias");
    if (alias == null || alias.length <= 0)
      return;
    boolean nameTranslated = false;

    int infoLength = alias.length;
    for (int i = 0; i < infoLength; i++) {
      String controlledName;
      String name;
      nameTranslated = false;
      name = alias[i];
      controlledName = name;
      //
      // if there is a dot => separation between the prefix and the string to
      // transform
      //
      int posDot = alias[i].indexOf(".");
      if (posDot != -1) {
        NLSTrace.println(new StringBuffer().append("VPMNLSUtils.translateAlias for ").append(name).toString());
        String prefix = alias[i].substring(0, posDot);
        name = alias[i].substring(posDot + 1, alias[i].length());
        controlledName = name;
        String translatedName = getExternalValue(name, prefix);

        if (translatedName != null) {
          alias[i] = translatedName;
          nameTranslated = true;
        }
      } // if

      if (!nameTranslated) { // try in the common file
        String translatedName = getExternalValue(name, COMMON_PROPERTIES_FILE);

        if (translatedName != null) {
          alias[i] = translatedName;
          nameTranslated = true;
        }
      } // if

      if (!nameTranslated) {
        alias[i] = controlledName;
      }
    } // for

  }

  /**
   * Similar to convertAnyToString except that the contents of the any is returned
   * in the form of an array of Strings
   */
  public static String[] convertAnyToStringArr(Any a) {
    _OrbixWeb.Any(a).resetPosition();

    try {
      if (a.type().equals(NLSStringSeqHelper.type())) {
        return CorbaServices.convertCorbaStringArrayToStringArray(NLSStringSeqHelper.extract(a));
      }
      if (a.type().equals(StringSeqHelper.type())) {
        String[] str = StringSeqHelper.extract(a);
        return (str);
      }
    } catch (org.omg.CORBA.SystemException ex) {
      return null;
    }
    return null;
  }

  /**
   * Converts a String array to NLS String array and inserts into an Any object
   */
  public static Any convertStringArrToAny(String[] s) {
    Any any = ORB.init().create_any();
    NlsString[] in_str = new NlsString[s.length];
    for (int i = 0; i < s.length; i++)
      in_str[i] = CorbaServices.convertStringToCorbaString(s[i]);
    NLSStringSeqHelper.insert(any, in_str);
    return any;
  }

  /**
   * This method will convert an Any object to a Java object. Simple types (short,
   * etc.) will be converted to their Object counterparts, string sequences to
   * String arrays. Any other content is converted into a Java String object by
   * convertAnyToString.
   */
  public static Object convertAnyToObject(Any a) {
    if (a == null)
      return null;

    if (a.type().kind() == org.omg.CORBA.TCKind.tk_short) {
      return new Short(a.extract_short());
    } else if (a.type().kind() == org.omg.CORBA.TCKind.tk_long) {
      return new Long(a.extract_long());
    } else if (a.type().kind() == org.omg.CORBA.TCKind.tk_ushort) {
      return new Integer(a.extract_ushort());
    } else if (a.type().kind() == org.omg.CORBA.TCKind.tk_ulong) {
      return new Long(a.extract_ulong());
    } else if (a.type().kind() == org.omg.CORBA.TCKind.tk_float) {
      return new Float(a.extract_float());
    } else if (a.type().kind() == org.omg.CORBA.TCKind.tk_double) {
      return new Double(a.extract_double());
    } else if (a.type().kind() == org.omg.CORBA.TCKind.tk_boolean) {
      boolean b = a.extract_boolean();
      return new Boolean((b) ? "true" : "false");
    } else if (a.type().kind() == org.omg.CORBA.TCKind.tk_char) {
      return new Character(a.extract_char());
    } else if (a.type().kind() == org.omg.CORBA.TCKind.tk_octet) {
      return new Byte(a.extract_octet());
    } else if (a.type().equals(NLSStringSeqHelper.type())) {
      return convertAnyToStringArr(a);
    } else if (a.type().equals(StringSeqHelper.type())) {
      return convertAnyToStringArr(a);
    } else {
      // Treat all complex types as string. Will give wrong results for double
      // Any nls types etc
      return convertAnyToString(a);
    }
  }

  /**
   * Converts the contents of an Any into a Date object. Dates inside ENOVIA are
   * String objects which represent a number of seconds since 1st Jan. 1970.
   */

  public static Date convertAnyToDate(Any a) {
    Date outdate = null;

    String date = convertAnyToString(a);
    try {
      // if no date is found return null
      if (null == date || date.length() == 0)
        return outdate;

      // else parse the date
      long ldate = Long.parseLong(date);
      if (ldate != -1)
        return new Date(ldate * 1000);
      else
        return null;
    } catch (NumberFormatException e) {
      System.out.println(e);
    }
    return outdate;
  }

  /**
   * One Language instance per Locale, cached forever, so bundles are created through Language
   * under that locale.
   */
  public static class LanguageBundle extends Language {

    private Locale _locale;

    private static Hashtable _cache = new Hashtable();

    protected LanguageBundle(Locale locale) {
      super("unused", "unused");
      _locale = locale;
    }

    public static PropertyResourceBundle getResourceBundle(String bundleCategory, Locale locale) {
      LanguageBundle bundle = (LanguageBundle) _cache.get(locale);
      if (bundle == null) {
        bundle = new LanguageBundle(locale);
        _cache.put(locale, bundle);
      }
      return bundle.getResourceBundle(bundleCategory);
    }

    protected PropertyResourceBundle getResourceBundle(String bundleCategory) {
      // Language.setLocale is a static call, so every lookup sets that locale before the bundle is
      // created and puts the previous locale back afterwards.
      synchronized (Language.class) {
        Locale previous = Language.getLocale();
        Language.setLocale(_locale);
        try {
          return super.createResourceBundle(bundleCategory, null);
        } finally {
          Language.setLocale(previous);
        }
      }
    }
  }

  /**
   * Returns the translation of the internal value, looked for first in the
   * file named by its own prefix (if any), then in the given prefix file, then
   * in the common file. The internal value is returned if no translation is
   * found.
   */
  public static String getObjectBasedExternalValue(String internalValue, String prefix, Locale lcl) {
    String controlledString = internalValue;
    String translatedString = null;

    int lastIndex = controlledString.indexOf(".");
    if (lastIndex != -1) {
      translatedString =
          getExternalValue(controlledString.substring(lastIndex + 1), controlledString.substring(0, lastIndex), lcl);
    }

    if (translatedString == null) {
      translatedString = getExternalValue(controlledString, prefix, lcl);
    }

    if (translatedString == null) {
      translatedString = getExternalValue(controlledString, COMMON_PROPERTIES_FILE, lcl);
    }

    if (translatedString != null) {
      controlledString = translatedString;
    }

    return controlledString;
  }

}
