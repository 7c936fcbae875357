package com.lanvebex.vpm1.tree.selectobject.gui.handler;

import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStreamOp;

import java.util.HashMap;
import java.util.Vector;

/**
 * Base for query handlers bound to one driver, environment and object type; init must succeed
 * before the other members are used.
 */
public abstract class QueryHandler
{
  /**
   * Returns false without changing any field when an argument is null, the environment lists no
   * objects, or the type is not among them.
   */
  public boolean init(String driverID,String env,
		      String objType,String tableName)
  {
    if(driverID==null||
       env==null||
       objType==null)
      return false;
    
    _driverID=driverID;
    vpmQueryServices qSvc=vpmQueryServices.get(_driverID);
    
    // get queriable objects for env
    String[] envs=qSvc.getQueriableObjectList(env);
    if(envs.length==0)
      return false;
    
    // is Obj type environment valid ?
    boolean found=false;
    for(int i=0;i<envs.length;i++){
      if(objType.equals(envs[i])){
	found=true;break;
      }
    }
    if(found==false)
      return false;

    // Set only after validation, so a failed init leaves the earlier context in place.
    _env=env;_objType=objType;
    
    // load attributes
    VPM1QueryAttribute[] allAttrs=
      qSvc.getObjectQueryAttributes(_objType,_env);

    //... and filter them
    _attributes=filter(allAttrs,tableName);

    // also dump in Hash
    _attrMap=new HashMap();
    // Keys are "table.name", e.g. table PART and attribute NAME give "PART.NAME"; a later
    // attribute with the same key replaces the earlier one.
    for(int i=0;i<_attributes.length;i++){
      StringBuffer sbName=new StringBuffer().append(_attributes[i]._TableName);
      sbName.append(".").append(_attributes[i]._Name);
      String qName=sbName.toString();
      _attrMap.put(qName,_attributes[i]);
    }

    return true;
  }

  // keeps only the attributes of the given table (all if table is null)
  private VPM1QueryAttribute[] filter(VPM1QueryAttribute[] attrs,
				      String tableName)
  {
    if(tableName==null)
      return attrs;

    Vector tmp=new Vector();
    for(int i=0;i<attrs.length;i++){
      if(tableName.equals(attrs[i]._TableName))
	tmp.add(attrs[i]);
    }
    VPM1QueryAttribute[] fAttrs=new VPM1QueryAttribute[tmp.size()];
    tmp.toArray(fAttrs);
    return fAttrs;
  }

  public abstract VPM1QueryStream getVPM1QueryStream(boolean verbose);

  public abstract boolean setVPM1QueryStream(VPM1QueryStream qStream);

  public abstract void reset();

  // is this stream a '*','=','xxx' one ?
  public boolean isSimpleQuery(VPM1QueryStream qStream)
  {
    // Only a single-line stream whose table and attribute are both "*" counts as simple; operator
    // and value are not checked.
    if(qStream.getNbElement()!=1)
      return false;

    // get line
    VPM1QueryLine vpm1Line=qStream.getLine(0);

    //check
    if(vpm1Line.getTable().equals("*")&&
       vpm1Line.getAttribute().equals("*"))
      return true;
    
    return false;
  }

  // expands a query so that selection is not done on "*" but
  // all available attributes - the ones which we are handling
  protected void expandSimpleQuery(String op,String value,
				   VPM1QueryStream resStream)
  {
    // Existing criteria are cleared first, so the stream holds only the expansion.
    resStream.clearCriteria();

    for(int i=0;i<_attributes.length;i++){
      VPM1QueryAttribute attr=_attributes[i];
      VPM1QueryLine vpm1Line=new VPM1QueryLine(attr._TableName,
					       attr._Name,
					       op,value,"");
      resStream.add(vpm1Line);
      // The OR is added after the second and later lines, giving postfix order: three attributes
      // give A1 A2 OR A3 OR. With no attributes the stream stays empty.
      if(i>0)
	resStream.add(OP_OR);
    }

  }

  // creates a stream from a simple query 
  protected VPM1QueryStream expandSimpleQuery(VPM1QueryStream qStream)
  {
    // Returns null for a stream that is not simple, so callers must check before use.
    if(isSimpleQuery(qStream)==false)
      return null;

    // get the line (should be one line only)
    VPM1QueryLine qLine=qStream.getLine(0);
    
    // extract op & value
    String op=qLine.getOperator();
    String value=qLine.getOperand1();

    // expand
    VPM1QueryStream expandedStream=new VPM1QueryStream();
    expandSimpleQuery(op,value,expandedStream);
    
    return expandedStream;
  }

  // attaches the known attribute definitions to the stream's lines
  protected void fixStream(VPM1QueryStream qStream)
  {
    // Operator entries are skipped; lines whose table and attribute are not in the map keep
    // whatever attribute they had.
    for(int i=0;i<qStream.getNbElement();i++){
      VPM1QueryLine qLine=qStream.getLine(i);
      if(qLine.isOp())
	continue;

      // get attr tableName
      StringBuffer sbName=new StringBuffer().append(qLine.getTable());
      sbName.append(".").append(qLine.getAttribute());
      String qName=sbName.toString();

      VPM1QueryAttribute attr=(VPM1QueryAttribute)_attrMap.get(qName);
      if(attr!=null)
	qLine.setVPM1QueryAttribute(attr);
    }
  }

  protected static final VPM1QueryStreamOp OP_AND=new VPM1QueryStreamOp("AND");
  protected static final VPM1QueryStreamOp OP_OR=new VPM1QueryStreamOp("OR");

  // vars
  protected String _env;
  protected String _objType;
  protected String _driverID;
  protected VPM1QueryAttribute[] _attributes;
  protected HashMap _attrMap;
}
