package com.lanvebex.pprnblcabase.utils.pprsearch;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionSortIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArrayBase;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringMsgCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.pprnblcabase.utils.LCAJLogonUtils;
import com.lanvebex.pprnblcabase.utils.QueryUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PPRAttributesDefinitionImpl implements PPRAttributesDefinitionIF, PPRAttributesDefinitionSortIF {

  /**
   * Attributes are filtered once in the constructor; _attrV, _attrH and _attrNameV describe the
   * same attributes in the same order.
   */
  protected ENOVIType _type;
  protected ENOVWebType _webType;
  protected Vector _attrV;
  protected Hashtable _attrH;
  protected Vector     _attrNameV;

  // Query engine used to check sortability through a dynamically loaded interface
  protected ENOVIQuery _queryDriver = null;

  public PPRAttributesDefinitionImpl(ENOVIType type, boolean save){
    _type   = type;
    _webType = ENOVWebType.getWebType(_type.getWebTypeName());

    _attrV = new Vector();
    _attrH = new Hashtable();
    _attrNameV= new Vector();
    for(Enumeration e=_type.getAttributes(); e.hasMoreElements(); ){
      ENOVIAttribute attr = (ENOVIAttribute) e.nextElement();
      // Invisible attributes are always skipped; with save set, attributes that cannot be queried
      // are skipped too.
      if( attr.isVisible() && (!save || attr.isQueriable()) ){
        _attrV.addElement(attr);
        _attrH.put(attr.getID(), attr);
        _attrNameV.addElement( new PPRNLSStringIF_AttrImpl(attr) );
      }
    }

  }

  /**
   * Returns the Enovia Type.
   * @return the Enovia Type. 
   */
  public ENOVIType getENOVIType(){
    return _type;
  }

  /**
   * Returns the number of attributes.
   * @return the number of attributes. 
   */
  public int getAttributesCount(){
    return _attrV.size();
  }

  /**
   * Returns the attribute Names.
   * @return the attribute Names. 
   */
  public PPRNLSStringArrayIF getAttributeNames(){
     // The returned array reads this object's vectors on each call rather than a copy.
     return new PPRNLSStringArrayIF_AttrImpl(this);
  }

  public String getAttributeInternalName(int i){
     PPRNLSStringIF string =  (PPRNLSStringIF)_attrNameV.elementAt(i);
     return (string == null) ? null : string.getInternalName();
  }

  public PPRNLSStringIF getAttributeName(int i){
     return (PPRNLSStringIF)_attrNameV.elementAt(i);
  }

  static class PPRNLSStringArrayIF_AttrImpl extends PPRNLSStringArrayBase implements PPRNLSStringArrayIF {
      private final PPRAttributesDefinitionImpl owner;
      PPRNLSStringArrayIF_AttrImpl ( PPRAttributesDefinitionImpl imp  ) {
        owner = imp;
      }
      public int getNameCount() {
         return owner._attrV.size();
      }

      public String getInternalName(int i) {
         return ((ENOVIAttribute)owner._attrV.elementAt(i)).getID();
      }

      public String getNLSName(CATSession session, int i) {
         return ((ENOVIAttribute)owner._attrV.elementAt(i)).getAlias();
      }

      public String getNLSName(CATSession session, String intname) {
         // Throws NullPointerException when intname is not a kept attribute ID.
         return ((ENOVIAttribute)owner._attrH.get(intname)).getAlias();
      }

  } //End PPRNLSStringArrayIF_AttrImpl

  /**
   * Returns the attribute type.
   * @return the attribute type.
   */
  public int getAttributeType(int i){
    return QueryUtils.getPPRAttributeType((ENOVIAttribute)_attrV.elementAt(i) );
  }

  /**
   * Returns whether the attribute value can be translated.
   * @return whether the attribute value can be translated.
   */
  public boolean isAttributeValueTranslatable(int i){
    ENOVIAttribute attr =  (ENOVIAttribute)_attrV.elementAt(i);
    // Also counts as translatable when the web type maps this attribute ID.
    return attr.valueTranslatable() || (_webType.getXlatMapping(attr.getID())!=null);
  }

  /**
   * Returns the attribute authorized values.
   * @return the attribute authorized values. 
   */
  public PPRNLSStringArrayIF getAttributeAuthorizedValues(int i){
    ENOVIAttribute attr =  (ENOVIAttribute)_attrV.elementAt(i);
    String[] authorizedInternal = attr.getInternalAuthorizedValues();

    // No internal values means no restriction, reported as null rather than an empty array.
    if( authorizedInternal == null || authorizedInternal.length==0 )
      return null;

    String[] authorized = attr.getAuthorizedValues();
    // Display values are used only when they line up one to one with the internal ones; otherwise
    // internal values are shown as is.
    if( authorized==null || authorized.length != authorizedInternal.length )
      authorized = authorizedInternal;

    return new PPRNLSStringArray(authorizedInternal, authorized, false);
  }

  /**
   * Returns the attribute help values.
   * @return the attribute help values. 
   */
  public PPRNLSStringArrayIF getAttributeHelpValues(int i){
    ENOVIAttribute attr =  (ENOVIAttribute)_attrV.elementAt(i);
    String[] helpInternal = attr.getInternalHelpValues();

    if( helpInternal == null || helpInternal.length==0 )
      return null;

    String[] help = attr.getHelpValues();
    // Same pairing rule as the authorized values: mismatched lengths fall back to the internal
    // help values.
    if( help==null || help.length != helpInternal.length )
      help = helpInternal;

    return new PPRNLSStringArray(helpInternal, help, false);
  }

  /**
   * Returns the operators to be displayed in order to perform queries on this attribute.
   * @return the operators to be displayed in order to perform queries on this attribute.
   * Proper MsgCatalog should be "PPROperators".
   */
  public PPRNLSStringArrayIF getAttributeOperators(int i){
    String[] op = QueryUtils.getQueryOperatorNames( (ENOVIAttribute)_attrV.elementAt(i) );
    return new PPRNLSStringArray(op, "PPROperators");
  }

  /**
   * Returns the default operators to be displayed in order to perform queries on this attribute.
   * @return the operators to be displayed in order to perform queries on this attribute.
   * Proper MsgCatalog should be "PPROperators".
   */
  public PPRNLSStringIF getAttributeDefaultOperator(int i){
    String op = QueryUtils.getAttributeDefaultOperator( (ENOVIAttribute)_attrV.elementAt(i) );
    return new PPRNLSStringMsgCatalog(op, "PPROperators");
  }

  /**
   * Defaults to sortable when the sortable interface is missing, the query engine does not
   * implement it, or the reflective call fails.
   */
  public boolean isAttributeValueSortable(int i){
    // The sortable interface is loaded dynamically since it may not be available
    Class attType=null;
    // The class is looked up by name on each call so this code still runs when the interface is
    // absent.
    try { attType = Class.forName("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttributeSortable"); } catch(Exception e) {}
    if(attType!=null) { // the interface is available, so get the method and then check...

      // The query engine is created once per instance on first use, from the current session's
      // logon token.
      if(_queryDriver==null) _queryDriver = ENOVQueryFactory.getQueryEngine(LCAJLogonUtils.getLogonToken(CATSession.getCurrentSession()), _type.getWebTypeName());

      if( attType.isInstance(_queryDriver) ){
        boolean bRet = true;
        try {
          ENOVIAttribute  attrib      = (ENOVIAttribute)  _attrV.elementAt(i);
          // The ENOVIAttribute class is cached in a static field after the first lookup.
          bRet = ((Boolean) attType.getMethod("isAttributeSortable",new Class[]{enoviAttributeClass == null ? enoviAttributeClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute") : enoviAttributeClass}).invoke(_queryDriver, new Object[]{attrib})).booleanValue();
        } catch (Exception ex) { 
        }
        return bRet;
      }
    }
    return true;
  }
  static Class enoviAttributeClass;
  static Class classForName(String arg) {
    try {

      return Class.forName(arg);
    } catch(ClassNotFoundException cnf) {
      // A missing class is turned into an Error, which the catch of Exception above does not
      // catch.
      throw new NoClassDefFoundError(cnf.getMessage());
    }
  }
  //Class PPRNLSStringIF_AttrImpl

  class PPRNLSStringIF_AttrImpl implements PPRNLSStringIF {

    protected ENOVIAttribute _attr;

    public PPRNLSStringIF_AttrImpl (ENOVIAttribute attr){
      _attr = attr;
    }

    public String getInternalName(){
      return _attr.getID();
    }

    public String getNLSName(CATSession session){
      return _attr.getAlias();
    }
  }
}
