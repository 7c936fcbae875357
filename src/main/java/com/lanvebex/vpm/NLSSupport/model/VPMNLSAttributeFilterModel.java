package com.lanvebex.vpm.NLSSupport.model;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.singleIDL.command.VDO_GetAttributeList;

import java.util.Hashtable;
import java.util.Locale;

import org.omg.CORBA.Any;

/**
 * Class implementing the model for NLS Support of Attribute Filter.<br>
 * This class is accessed by a {@link VPMNLSAFMFactory} and implements a cache.<br>
 * It retrieves the translated list of attribute for an object and a format.<br>
 * If the list is in the cache then it is not accessed on the server.<br>
 * To use this class:<br>
 *
 * <LI>
 * <B>For Webtop Server:</B>
 * <code>
 * <pre>
 *  VPMNLSAttributeFilterModel afm = VPMNLSAFMFactory.getAttributeFilterModel();
 *  afm.getAttributeList(compoundQueryObject,format);
 * </pre>
 * </code>
 * <LI/>
 *
 * @see com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory
 */
public class VPMNLSAttributeFilterModel {

  /** NLS Locale to use */
  private Locale CurrentLanguage = null;

  /**
   * When this is null, the server is called without a session token.
   */
  private SessionToken sessionToken = null;

  /** Cache of lists of attributes */
  private Hashtable Cache = null;

  /** Trace file */
  private static Trace NLSTrace = Trace.getInstance("NLSSupportTrace");

  /**
   * Default constructor - To be used for server mode.
   */
  public VPMNLSAttributeFilterModel() {
    this.CurrentLanguage = Language.getLocale();
    // An initial capacity of 30 with a load factor of 0.5 means the table grows once it holds more
    // than 15 entries.
    this.Cache = new Hashtable(30, 0.5f);
  }

  /**
   * Constructor with local as a parameter - To be used for matching mode
   * (oid->piid or piid->oid).
   * @param loc Local to use
   */
  public VPMNLSAttributeFilterModel(Locale loc) {
    this.CurrentLanguage = loc;
    this.Cache = new Hashtable(30, 0.5f);
  }

  /**
   * Constructor with local and session token - To be used for matching mode
   * (oid->piid or piid->oid).
   * @param loc Local to use
   * @param session SessionToken
   */
  public VPMNLSAttributeFilterModel(SessionToken session, Locale loc) {
    this.CurrentLanguage = loc;
    this.sessionToken = session;
    this.Cache = new Hashtable(30, 0.5f);
  }

  /**
   * Get the list of attributes of an object of a format.<br>
   * It manages the cache so it might call the server or not under certain circumstances.
   *
   * @param obj Object for which the attributes are needed.
   * @param Format Format desired
   * @return Translated Attribute List.
   */
  public DescriptionIDL[] getAttributeList(
    CompoundQueryObject obj,
    String Format) {

    NLSTrace.println("VPMNLSAttributeFilterModel.getAttributeList");
    // Compose string for the cache
    String NextCacheValue = Format.concat(CurrentLanguage.getLanguage());
    // The key is the plain concatenation of format, language code, object name and simple object
    // names with no separator, so different splits of the same characters share one entry.
    NextCacheValue = NextCacheValue.concat(obj.name);
    for (int i = 0; i < obj.simpleObjects.length; i++) {
      NextCacheValue = NextCacheValue.concat(obj.simpleObjects[i]);
    }

    // Check if it is already in the cache
    Object CacheValue = null;
    Object result = Cache.get(NextCacheValue);

    // It in the cache, return it
    if (result != null) {
      NLSTrace.println("The attribute list has been found in the cache.");
      CacheValue = result;
      // In creation mode the server is still called on a cache hit, but its answer is dropped and
      // the cached list is returned.
      if (Format.toUpperCase().equals("CREATE")) {
        // The server is still called in creation mode, its answer is not used
        if (sessionToken != null) {
          VDO_GetAttributeList.getAttributeList(Format, obj, sessionToken);
        } else {
          VDO_GetAttributeList.getAttributeList(Format, obj);
        }
      }
      // A copy is returned so that changes made by the caller never reach the cached list.
      return duplicateList(((DescriptionIDL[]) CacheValue));
    }

    // Not in the cache, ask the server to send it to us.
    NLSTrace.println("The attribute list is not there, ask the server.");
    DescriptionIDL[] desc = null;
    if (sessionToken != null) {
      desc = VDO_GetAttributeList.getAttributeList(Format, obj, sessionToken);
    } else
        desc = VDO_GetAttributeList.getAttributeList(Format, obj);

    // First translate values, then put it in the cache.
    translateValues(desc);
    // The cache keeps its own copy while the caller gets the original array; both hold the same
    // translated content but share no records.
    DescriptionIDL[] cachedAtt = duplicateList(desc);
    Cache.put(NextCacheValue, cachedAtt);

    return desc;
  }

  /**
   * Duplicates the whole tree of a Description <IDL> in the cache to be able to
   * update the list without breaking the link between the list sent and the list in the cache.<br>
   * In specific, each record is duplicated and through it, all its fields including
   * arrays of objects (except for the <B>values</B> field which will be a costly and useless
   * copy of stuff). This is made thorugh calls to new and ajusting the size of arrays.
   * This copy is also used when extracting a list of attributes
   * from the cache.<br>
   *
   * <B>Important:</B> A new implementation of this method should test each field against New/Old versions of IDL.
   *
   * @param desc Description array to be duplicated
   * @return The duplicated copy
   */
  private DescriptionIDL[] duplicateList(DescriptionIDL[] desc) {
    // desc and every nested array must be non-null, because each length is read without a check.
    int l = desc.length;
    DescriptionIDL[] DescriptionIDL1 = new DescriptionIDL[l];
    for (int i = 0; i < l; i++) {
      DescriptionIDL1[i] = new DescriptionIDL();
      DescriptionIDL1[i].object = new String(desc[i].object);
      int k = desc[i].description.length;
      DescriptionIDL1[i].description = new AttributeIDL[k];

      for (int j = 0; j < k; j++) {
        DescriptionIDL1[i].description[j] = new AttributeIDL();
        // Interning makes equal names share one String instance across all copies.
        DescriptionIDL1[i].description[j].attributename =
          new String(desc[i].description[j].attributename).intern();
        DescriptionIDL1[i].description[j].family = new String(desc[i].description[j].family);
        DescriptionIDL1[i].description[j].alias = new String(desc[i].description[j].alias);
        DescriptionIDL1[i].description[j].vpmtype = desc[i].description[j].vpmtype;
        DescriptionIDL1[i].description[j].DBLength = desc[i].description[j].DBLength;
        DescriptionIDL1[i].description[j].LetterCase = desc[i].description[j].LetterCase;
        DescriptionIDL1[i].description[j].format = new String(desc[i].description[j].format);
        DescriptionIDL1[i].description[j].required = desc[i].description[j].required;
        DescriptionIDL1[i].description[j].visible = desc[i].description[j].visible;
        DescriptionIDL1[i].description[j].queriable = desc[i].description[j].queriable;

        int loopi = desc[i].description[j].authorizedvalues.length;
        DescriptionIDL1[i].description[j].authorizedvalues = new String[loopi];

        for (int h = 0; h < loopi; h++) {
          DescriptionIDL1[i].description[j].authorizedvalues[h] =
            new String(desc[i].description[j].authorizedvalues[h]);
        }

        loopi = desc[i].description[j].internalauthorizedvalues.length;
        DescriptionIDL1[i].description[j].internalauthorizedvalues = new String[loopi];
        for (int h = 0; h < loopi; h++) {
          DescriptionIDL1[i].description[j].internalauthorizedvalues[h] =
            new String(desc[i].description[j].internalauthorizedvalues[h]);
        }

        loopi = desc[i].description[j].helpvalues.length;
        DescriptionIDL1[i].description[j].helpvalues = new String[loopi];

        for (int h = 0; h < loopi; h++) {
          DescriptionIDL1[i].description[j].helpvalues[h] =
            new String(desc[i].description[j].helpvalues[h]);
        }

        loopi = desc[i].description[j].internalhelpvalues.length;
        DescriptionIDL1[i].description[j].internalhelpvalues = new String[loopi];

        for (int h = 0; h < loopi; h++) {
          DescriptionIDL1[i].description[j].internalhelpvalues[h] =
            new String(desc[i].description[j].internalhelpvalues[h]);
        }

        DescriptionIDL1[i].description[j].objectindex =
          new String(desc[i].description[j].objectindex).intern();

        DescriptionIDL1[i].description[j].realtype =
          new String(desc[i].description[j].realtype).intern();

        DescriptionIDL1[i].description[j].updatable = desc[i].description[j].updatable;
        DescriptionIDL1[i].description[j].unique = desc[i].description[j].unique;

        DescriptionIDL1[i].description[j].enabled = desc[i].description[j].enabled;
        DescriptionIDL1[i].description[j].error = desc[i].description[j].error;
        DescriptionIDL1[i].description[j].sensible = desc[i].description[j].sensible;
        DescriptionIDL1[i].description[j].type = desc[i].description[j].type;
        // The value Any is copied by writing it to a stream and reading it back, so the copy does
        // not share the original Any.
        DescriptionIDL1[i].description[j].value = ORB.init().create_any();
        DescriptionIDL1[i].description[j].value.read_value(
          desc[i].description[j].value.create_input_stream(),
          desc[i].description[j].value.type());

        DescriptionIDL1[i].description[j].onlyInValues = desc[i].description[j].onlyInValues;

        //Only the index is saved. Helpvalues has already this info
        DescriptionIDL1[i].description[j].values = new Any[0];
        DescriptionIDL1[i].description[j].order = desc[i].description[j].order;
      }
    }
    return DescriptionIDL1;
  }

  /**
   * Translate each attribute.<br>
   * For each of them, the <B>Language</B> is used with values of attributes.
   * Values are straightforward copies and are translated "in place".
   * @param desc description array to be translated
   */
  private void translateValues(DescriptionIDL[] desc) {
    NLSTrace.println("VPMNLSAttributeFilterModel.translateValues");
    // Each description array is translated in place; no copy is made here.
    for (DescriptionIDL d : desc) {
      VPMNLSUtils.translateAttributes(d.description, CurrentLanguage);
    }
  }

  /**
   * Clears the cache completely.
   */
  public void clearCache() {
    // After this, every list is fetched from the server again and translated again on its next
    // request.
    Cache.clear();
  }
}
