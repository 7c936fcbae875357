/*
 * Provides the shared base for the PM driver's node types: it loads each type's attribute metadata
 * from a properties file, queries the PM data layer for matching instances, and turns the returned
 * rows into PENode or PELeaf tree objects. getAttributes fills the attributes cache, the class
 * name and the select list, and the query methods then use PMClassName and LIST_SELECTS to open a
 * PMServerList. The listToNodes and listToLeaves methods walk that list and call instanceToNode or
 * instanceToLeaf per row, turning raw values into external form through VarclassCache.
 * createClause builds where-clause fragments from ElementOfQuery objects, and the static helpers
 * report PM errors and read driver settings shared by every subclass.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import enovia.datalayer.PMClassMetaData;
import enovia.datalayer.PMDataLayer;
import enovia.datalayer.PMException;
import enovia.datalayer.PMInstance;
import enovia.datalayer.PMReturnCode;
import enovia.datalayer.PMReturnPackage;
import enovia.datalayer.PMServerList;

import java.awt.Image;
import java.io.IOException;

public abstract class PMType extends PEType {

  private static final int WRITE_FILE = 7;
  private static final int READ_FILE = 8;
  private static final int GET_TEMP_DIR = 9;
  private static final int DELETE_FILE = 10;

  /**
   * Class name handed to getClassMetaData for every query; getAttributes overwrites it with the
   * value from the metadata file, so a value passed to the constructor lasts only until that first
   * call.
   */
  protected String PMClassName;

  /**
   * Comma-separated select list given to addSelect by each query method. When the one-argument
   * constructor is used it stays null until getAttributes fills it from attrbList, so
   * getAttributes must run before any query.
   */
  protected String LIST_SELECTS = null;
  protected String attrbList = null;

  /**
   * Type code that dumpTrace compares against to decide whether to print the query-failure header.
   */
  protected static int QUERY_FAIL = 0;

  /**
   * Gates sendDebugMessage only; sendGUIMessage and the many direct println calls ignore it.
   */
  public static boolean DEBUG_MESSAGES_ON = true;
  private static final String DB_OBJECT_ID = "db_oject_id";

  /**
   * Read once at class initialisation to build iconPath, so changing it later does not move the
   * icon.
   */
  public static String PATH_SEPARATOR = "/";

  /**
   * Static and shared by every PM type; it starts at 300 and is reset from pm_max_query each time
   * setProperties or getDefaultValues runs.
   */
  private static int queryLimit = 300;

  protected static String source_caller = "1";

  private static FileProperties FDB = null;
  private static ExtendedProperties EP = null;


  protected static String debugMode = "true";

  /**
   * Lazily built attribute cache shared by getAttributes and getTabAttributes: whichever of them
   * runs first on an instance decides its contents, and the other then returns that same array.
   */
  PMPEAttribute[] attributes = null;

  private final static String iconFile = "PMDevItemIcon.gif";
  private final static String iconPath =
    "Resources"
    + PATH_SEPARATOR
    + iconFile;

  // Create the default icon for the driver
  static Image defaultImage =
    ImageLoader.loadImagefromClassRoot(iconPath);

  private static String strServerPathSeparator = "/";
  private static String tmpDir = null;
  private static String strPMWebServer=null;

  /**
   * Every constructor calls setProperties, so each new instance reloads PMDriver.properties and
   * overwrites the static queryLimit and source_caller for all types.
   */
  public PMType(String  name) {
    super (name, true, defaultImage, iconPath);
    setProperties();
  }

  public PMType(String additionalName, String PMClassName, String LIST_SELECTS) {
    super (additionalName, true, defaultImage, iconPath);
    // Assigned before getAttributes can run, so a caller-supplied select list is kept rather than
    // replaced by the full attribute list.
    this.LIST_SELECTS = LIST_SELECTS;
    this.PMClassName = PMClassName;
    setProperties();
  }

  public static void sendGUIMessage(String  message){
    System.out.println(message);
    PMType.guiPop(message);
  }
  public static void sendDebugMessage(String msg){
    if (DEBUG_MESSAGES_ON){
      System.out.println(msg);
    }
  }

  /**
   * On the first call, reads the subclass's metadata file and builds one PMPEAttribute per entry,
   * copying operators, help and authorized values. Visible attributes get tree and sheet position
   * i+1 and hidden ones get 0, so entries a (visible), b (hidden), c (visible) get positions 1, 0,
   * 3. If the IOException arises before the array is assigned, attributes stays null, null is
   * returned, and the next call tries again.
   */
  public PEAttribute[] getAttributes(){
    if (attributes == null){
      String fileName = getFilename();
      try{
        System.out.println("file name="+fileName);
        metadataProperties mdProp = new metadataProperties(fileName);
        this.PMClassName = mdProp.getPmClassName();
        String typeName = mdProp.getPmTypeName();
        // An empty type name keeps the name given at construction; any other value renames this
        // type.
        if (! typeName.equals("")){
          ((PELeaf)this).setName(typeName);
        }
        PMmetaObject[] metaInfoArray=mdProp.getPMmetaObjects();
        System.out.println("itemValues.length="+metaInfoArray.length);
        attributes = new PMPEAttribute[metaInfoArray.length];
        for (int i=0; i<metaInfoArray.length;i++){
          String attrName = metaInfoArray[i].getInternal_Name();
          String extName  = metaInfoArray[i].getExternal_Name();
          String QueryAttr = metaInfoArray[i].getInternalQueryAttribute();
          String QueryAttrVarclass = metaInfoArray[i].getInternalQueryVarclassName();
          String datatype=metaInfoArray[i].getPMdataType();
          boolean isvisible = metaInfoArray[i].isNodeVisible();
          String varclassName = metaInfoArray[i].getVarclass();
          attributes[i] = new PMPEAttribute(attrName, extName, this, 0, varclassName, QueryAttr,QueryAttrVarclass);
          attributes[i].setOperators(metaInfoArray[i].getOperators());
          attributes[i].setHelpValues(metaInfoArray[i].getHelpValues());
          attributes[i].setAuthorizedValues(metaInfoArray[i].getAuthorizedValues());
          if (! isvisible){
            attributes[i].setTreeVisibility(0);
            attributes[i].setSheetVisibility(0);
          }
          else {
            attributes[i].setTreeVisibility(i+1);
            attributes[i].setSheetVisibility(i+1);
          }
          attributes[i].setPMdataType(datatype);
          // Joins internal names in file order, so attributes a, b, c give "a,b,c".
          if (i==0){
            attrbList = attrName;
          }
          else{
            attrbList = attrbList+","+attrName;
          }
        }
        if (LIST_SELECTS==null)
          LIST_SELECTS = attrbList;
      } catch (IOException ioExc) {
        System.out.println("PMType::getAttributes()");
        System.out.println("Error reading types from property files");
        System.out.println(ioExc);
      } // end catch (IOException ioExc)
    } // end  if (attributes == null){

    return attributes;

  }

  /**
   * Since we query the server for each type of PMnode,
   * we convert them to PMNodes after we get them back
   * from the query.
   */
  PENode[] listToNodes(PMServerList list){
    return listToNodes(list, this);
  }

  PENode[] listToNodes(PMServerList list, PEType nodeType){
    return listToNodes(list, nodeType, null);
  }

  /**
   * A null list yields an empty array instead of null, so callers can always iterate. Each row i
   * of the list becomes nodes[i], keeping server order.
   */
  PENode[] listToNodes(PMServerList list, PEType nodeType, PENode parent){
    if(list == null)
      return new PENode[0];

    int size = list.getSize();

    PENode[] nodes = new PENode[size];

    for(int i = 0; i < size; i++){
      nodes[i] = instanceToNode(list.getInstance(i), nodeType, parent);
    }

    return nodes;
  }

  /**
   * Since we query the server for each type of PMnode,
   * we convert them to PMNodes after we get them back
   * from the query.
   */
  PENode[] listToNodes(PMServerList list, PENode parent){
    if(list == null)
      return new PENode[0];

    int size = list.getSize();

    PENode[] nodes = new PENode[size];

    for(int i = 0; i < size; i++){
      nodes[i] = instanceToNode(list.getInstance(i), this, parent);
    }

    return nodes;
  }

  /**
   * Since we query the server for each type of PMLeaf,
   * we convert them to PMLeaves after we get them back
   * from the query.
   */
  PELeaf[] listToLeaves(PMServerList list, PENode parent,
      Document[] documents){

    // The empty result is a PENode array, which is legal here only because PENode is a PELeaf
    // subtype.
    if(list == null) {
      System.out.println("Error PMType::listToLeaves PMServerList is null");
      return new PENode[0];
    }

    int size = list.getSize();

    // Documents are matched to rows by index, so when given the array must have exactly one entry
    // per row; a length mismatch returns an empty array rather than pairing rows wrongly. Null
    // entries leave that leaf without a document.
    if(documents != null){
      if(size != documents.length){
        System.out.println("ERROR PMType::listToLeaves num != docs");
        return new PENode[0];
      }
    }

    PELeaf[] leaves = new PELeaf[size];

    for(int i = 0; i < size; i++){
      PELeaf leaf =
        instanceToLeaf(list.getInstance(i), this, parent);
      if(documents != null)
        if(documents[i] != null){
          leaf.setDocument(documents[i]);
          leaf.setExtension(documents[i].getExtension());
          // Set the PMDocument's PMNode
          if(documents[i] instanceof PMDocument)
            ((PMDocument)documents[i]).setAssociatedNode(leaf);
        }
      leaves[i] = leaf;
    }

    return leaves;
  }

  /**
   * Since we query the server for each type of PMLeaf,
   * we convert them to PMLeaves after we get them back
   * from the query.
   */
  PELeaf[] listToLeaves(PMServerList list, PENode parent){
      return listToLeaves(list, parent, null);
  }
  /**
   * Builds one leaf from a server row by reading each attribute's value by name, in the order of
   * nodeType's attributes, so the values array lines up index for index with getAttributes. If
   * nodeType's attributes are not PMPEAttribute objects, an empty PENode is returned instead.
   */
  PELeaf instanceToLeaf(PMInstance pmi, PEType nodeType,
      PENode parent){
    PEAttribute[] attrs = nodeType.getAttributes();
    PMPEAttribute[] pmattrs = null;
    if (attrs instanceof PMPEAttribute[]){
      pmattrs = (PMPEAttribute[])attrs;
    }
    else
      return new PENode(null, null, null, null);
    String[] values = new String[pmattrs.length];
    for (int i=0; i<pmattrs.length;i++){
      values[i] = pmi.getValue(pmattrs[i].getName());
      String defaultval = null;
      String varclassName = pmattrs[i].getVarclassName();
      // For an attribute with a varclass, the stored value is replaced by getExternal's result.
      // When that gives null, the subclass's varclassOverride may name a second varclass to try,
      // and if both give null the raw value is kept.
      if (!varclassName.equals("") && values[i] != null){
        String  extVal = VarclassCache.getVarclass(varclassName).getExternal(values[i]);
        if (extVal != null){
          values[i]=extVal;
        }
        else
        {
         String name = this.varclassOverride(pmattrs[i].getName());
         if (name != null && !name.equals("")){
             extVal = VarclassCache.getVarclass(name).getExternal(values[i]);
             if (extVal != null)
               values[i] = extVal;
         }
        }
      }
      if (values[i] == null){
          values[i]= defaultval;
      }
    }
    // TODO need to get the Uuid ... should be the object id
    PELeaf leaf = new PELeaf(parent, nodeType, values);
    leaf.setUuid(new UriUuid("toto"));
    return leaf;
  }

  /**
   * Two-argument variant without a parent: the node's Uuid comes from the row's db_object_id
   * attribute when that attribute is among the selected ones. Unlike the three-argument form, it
   * skips empty external values and never consults varclassOverride.
   */
  PENode instanceToNode(PMInstance pmi, PEType nodeType){
    PEAttribute[] attrs = nodeType.getAttributes();
    PMPEAttribute[] pmattrs=null;
   if (attrs instanceof PMPEAttribute[]){
      pmattrs = (PMPEAttribute[])attrs;
    }
    else
      return new PENode(null, null, null, null);
    String[] values = new String[pmattrs.length];
   String obj_id = null;
    for (int i=0; i<pmattrs.length;i++){
        values[i] = pmi.getValue(((PEAttribute)pmattrs[i]).getName());
        String defaultval = null;
        String varclassName = pmattrs[i].getVarclassName();
        if (!varclassName.equals("") && values[i] != null){
          String  extVal = VarclassCache.getVarclass(varclassName).getExternal(values[i]);
          if (extVal != null && !extVal.equals("")){
            values[i]=extVal;
          }
        }
        if (values[i] ==null){
            values[i]= defaultval;
        }
        else if (values[i] != null &&
                 ((PEAttribute)pmattrs[i]).getName().equals("db_object_id")){
             obj_id = values[i];
        }
    }
    // TODO need to get the Uuid ... should be the object id
    PENode node =  null;
      // The node variable is still null here, so it is passed as the parent and the node has none.
      node = new PENode(node, nodeType, values, new PELeaf[0]);
    if (obj_id != null)
      ((PELeaf)node).setUuid(new defaultUuidImpl("default", obj_id));
    else {
      ((PELeaf)node).setUuid(new defaultUuidImpl("default","toto" ));
    }
    return node;
  }

  /**
   * Builds a node with a parent and picks the Uuid key by subtype. Engineering and manufacturing
   * items join db_object_id and il_ec_number with "*" (for example "123" and "4" give "123*4").
   * In-basket entries use the owner's db_object_id, EC types use "id", and all other types use
   * db_object_id alone.
   */
  PENode instanceToNode(PMInstance pmi, PEType nodeType, PENode parent){
    String il_ec_number = null;
    String composite_obj_id = null;

    PEAttribute[] attrs = nodeType.getAttributes();

    PMPEAttribute[] pmattrs = null;
    if (attrs instanceof PMPEAttribute[]){
      pmattrs = (PMPEAttribute[])attrs;
    }
    else
      return new PENode(null, null, null, null);

    String[] values = new String[pmattrs.length];
    //get the oid of the node
    composite_obj_id = pmi.getValue("db_object_id");
    if ((nodeType instanceof PMEngItemType)||
        (nodeType instanceof PMMfgItemType)){
      il_ec_number = pmi.getValue("il_ec_number");
      composite_obj_id = composite_obj_id + "*"+il_ec_number;
    }
    else if (nodeType instanceof PMInBasketType){
      composite_obj_id = pmi.getValue("owner@db_object_id");
    }
    else if (nodeType instanceof PMECType){
      composite_obj_id = pmi.getValue("id");
    }
    for (int i=0; i<pmattrs.length;i++){
      values[i] = pmi.getValue(((PEAttribute)pmattrs[i]).getName());
      String defaultval = null;
      String varclassName = pmattrs[i].getVarclassName();
      if (!varclassName.equals("") && values[i] != null){
        String  extVal = VarclassCache.getVarclass(varclassName).getExternal(values[i]);
        if (extVal != null){
          values[i]=extVal;
        }
        else
        {
          String name = this.varclassOverride(pmattrs[i].getName());
          if (name != null && !name.equals("")){
            extVal = VarclassCache.getVarclass(name).getExternal(values[i]);
            if (extVal != null)
              values[i] = extVal;
          }
        }

      }
      if (values[i] ==null){
        values[i]= defaultval;
      }
    }
    // The node starts with no child leaves; children are attached later when the node is opened.
    PELeaf[] nullLeafs = new PELeaf[0];
    PENode node = new PENode(parent, nodeType, values, nullLeafs);
    ((PELeaf)node).setUuid(new defaultUuidImpl("default", composite_obj_id));

    return node;


  }
  /**
   * Prints values only when the node's attributes are PMPEAttribute objects, relying on the values
   * array having the same length as the attributes.
   */
  public static void printNodeAttributeValues(PENode root){
    System.out.println(">>>>>printNodeAttributeValues");
    PEAttribute[] attrs = ((PELeaf)root).getAttributes();
    PMPEAttribute[] pmattrs=null;
    if (attrs instanceof PMPEAttribute[]){
      pmattrs = (PMPEAttribute[])attrs;
    }
    else{
      System.out.println("Nothing to Print");
      System.out.println("<<<<<printNodeAttributeValues");
      return;
    }
    String[] values = ((PELeaf)root).getAttributeValues();
    for (int i=0; i<pmattrs.length;i++){
      System.out.println("Attribute ["+i+"] value is ["+values[i]+"]");
    }
    System.out.println("<<<<<printNodeAttributeValues");
  }

  public static void printLeafAttributeValues(PELeaf node){
    System.out.println(">>>>>printLeafAttributeValues");
    PEAttribute[] attrs = node.getAttributes();
    PMPEAttribute[] pmattrs=null;
    if (attrs instanceof PMPEAttribute[]){
      pmattrs = (PMPEAttribute[])attrs;
    }
    else{
      System.out.println("Nothing to Print");
      System.out.println("<<<<<printLeafAttributeValues");
      return;
    }
    String[] values = node.getAttributeValues();
    for (int i=0; i<pmattrs.length;i++){
      System.out.println("Attribute ["+i+"] value is ["+values[i]+"]");
    }
    System.out.println("<<<<<printLeafAttributeValues");
  }

  /**
   * Looks up a value by attribute name using the parallel attributes and values arrays; it returns
   * the first match and null when the node is null, has no attributes, or lacks that name.
   */
  public static String getAttributeValue(String attribute, PELeaf node){
    if (node == null){
       System.out.println("  ERROR NODE IS NULL");
       System.out.println("<<<<PMType::getAttributeValue on Leaf node");
       return null;
    }
    PEAttribute[] attrs = node.getAttributes();
    if ( attrs == null) {
       System.out.println("  ERROR NO ATTRIBUTES ON NODE");
       System.out.println("<<<<PMType::getAttributeValue on Leaf node");
       return null;
    }

    String[] values = node.getAttributeValues();
    for (int i=0; i<attrs.length;i++){
      if (attrs[i].getName().equals(attribute))
            return values[i];
    }
    System.out.println("ERROR! value for "+attribute+" not found on node!");
    System.out.println("<<<<PMType::getAttributeValue on Leaf node");
    return null;
  }

  /**
   * Returns the varclass name of the named attribute, or null when the node's attributes are not
   * PM attributes or no name matches.
   */
  String getAttributeVarClass(String attribute, PENode node){
    PEAttribute[] attrs = ((PELeaf)node).getAttributes();
    PMPEAttribute[] pmattrs=null;
    if (attrs instanceof PMPEAttribute[])
       pmattrs = (PMPEAttribute[])attrs;
    else
      return null;
    ((PELeaf)node).getAttributeValues();
    for (int i=0; i<pmattrs.length;i++){
      if (((PEAttribute)pmattrs[i]).getName().equals(attribute))
            return pmattrs[i].getVarclassName();
    }
    System.out.println("ERROR! value for "+attribute+" not found on node!");

    return null;
  }
  /**
   * From the ElementOfQuery, determine the query operand and the
   * query operator and the DataType and create and return a query clause
   * that will be used to tack onto the query statement that is sent to
   * PM
   */
  String createClause(ElementOfQuery query){
  // The attribute name "category" is first mapped to a fixed path, but a non-empty internal query
  // attribute on the PMPEAttribute then takes precedence over both.
  String operator = query.getOperator();
    String operand = query.getOperand();
    String attr = query.getAttribute().getName();
    String attrToUse = attr;
    if (attr.equals("category"))
      attrToUse = "master_item@category@curr_key";
      
    PEAttribute attribute = query.getAttribute();
    PMPEAttribute pmattr = null;
    String datatype="STRING";
    if (attribute instanceof PMPEAttribute){
    pmattr = (PMPEAttribute)attribute;
    if (pmattr.getPMdataType() != null)
       datatype= pmattr.getPMdataType();

    String tempAttrName = pmattr.getInternalQueryAttribute();
    String tempVarClassName = pmattr.getInternalQueryVarclassName();
    if (tempAttrName != null && ! tempAttrName.equals("")) attrToUse = tempAttrName;
    String varclassName = pmattr.getVarclassName();
    // The query varclass, when set, replaces the display varclass, and the operand is turned into
    // its internal form before it goes into the clause.
    if (tempVarClassName != null && ! tempVarClassName.equals("")) 
	varclassName = tempVarClassName;;
    if (! varclassName.equals("")) operand = VarclassCache.getVarclass(varclassName).getInternal(operand);

    }
    else return null;

    // LIKE gets a trailing wildcard, and comparison operators on NUMERIC attributes are written
    // unquoted. Every other result, including the NONE operator, an unknown operator or a non-PM
    // attribute, is null, so callers must check for null before appending.
    if(operator.equals("LIKE"))
      return createLikeClause(attrToUse, operand);
    else if ( operator.equals("=") ||
                operator.equals("<") ||
                operator.equals(">") ||
                operator.equals("<=") ||
                operator.equals(">=")) {
      if (datatype.equals("NUMERIC"))
         return createNumericOpertorsClause(attrToUse, operand, operator);
      return createOtherOpertorsClause(attrToUse, operand, operator);
    }
    else if (operator.equalsIgnoreCase("NONE")){
        PMType.sendGUIMessage("NO Query Support for "+query.getAttribute().getAlias());
        System.out.println("NO Query Support for "+query.getAttribute().getAlias());
    }
    else {
      System.out.println("Unrecognized operator = "+operator);
    }
    return null;
  }

  /**
   * Fetches the rows of PMClassName whose db_object_id equals dbId, selecting LIST_SELECTS. A
   * non-negative overall return code counts as success and returns the open list; a negative code
   * shows the PM errors and a PMException is traced, and both of these return null.
   */
  protected  PMServerList queryDbObjid( String dbId){
    try  {

      PMClassMetaData classmd = PMDataLayer.getDefaultDL().
            getClassMetaData(PMClassName);

      PMServerList list = new PMServerList(classmd);

      list.addSelect(LIST_SELECTS);
      list.addWhere("&=(db_object_id, '"+dbId+"')");

      PMReturnPackage pmrp = list.openList();

      PMReturnCode rc = pmrp.getOverallRC();

      if (rc.getNumber() >= 0) {
        System.out.println(PMClassName + " query found " +
          list.getTotalRowsOnServer() +
          PMClassName + "'s");

          return list;
      }
      else {
        System.out.println(PMClassName + " failed with rc = " +
          rc.getNumber());
        displayPMErrorMessage(pmrp);
      }
    }
    catch(PMException pe)
    {
      dumpTrace(QUERY_FAIL, pe);
    }
    return null;

  }
  /**
   * Same flow as queryDbObjid, but takes a ready-made where clause such as one built by
   * createClause.
   */
  protected  PMServerList queryId( String condition ){

    try  {

      PMClassMetaData classmd = PMDataLayer.getDefaultDL().
            getClassMetaData(PMClassName);

      PMServerList list = new PMServerList(classmd);

      list.addSelect(LIST_SELECTS);
      list.addWhere(condition);

      PMReturnPackage pmrp = list.openList();

      PMReturnCode rc = pmrp.getOverallRC();

      if (rc.getNumber() >= 0) {
        System.out.println(PMClassName + " query found " +
          list.getTotalRowsOnServer() +
          PMClassName + "'s");

          return list;
      }
      else {
        System.out.println(PMClassName + " failed with rc = " +
          rc.getNumber());
        displayPMErrorMessage(pmrp);
      }
    }
    catch(PMException pe)
    {
      dumpTrace(QUERY_FAIL, pe);
    }
    return null;

  }

  protected  PMServerList queryId( String condition, String[] orderbys){

    try {

      PMClassMetaData classmd = PMDataLayer.getDefaultDL().
            getClassMetaData(PMClassName);

      PMServerList list = new PMServerList(classmd);

      list.addSelect(LIST_SELECTS);
      list.addWhere(condition);
      // The entries are trimmed in place, so the caller's array is changed. Null and blank entries
      // are skipped, while orderbys itself must not be null.
      for(int i = 0; i < orderbys.length; i++){
        if(orderbys[i] != null){
          orderbys[i] = orderbys[i].trim();
          if (!orderbys[i].equals("")){
            list.addOrderBy(orderbys[i]);
          }
        }
      }

      PMReturnPackage pmrp = list.openList();

      if (pmrp.getOverallRC().getNumber() < 0) {

        displayPMErrorMessage(pmrp);
        return null;
      }

      System.out.println(PMClassName + " query found " +
        list.getTotalRowsOnServer() + " " +
        PMClassName + "'s");

      return list;

    }
    catch(PMException pe){
      dumpTrace(QUERY_FAIL, pe);
    }
      return null;


  }

  /**
   * Appends "%" unless one is already at the end and doubles single quotes, so attribute name with
   * operand AB'C gives &LIKE(name, 'AB''C%').
   */
  private String createLikeClause(String attr, String operand){
    CommonSupport.showWaitingCursor();
    if (! operand.endsWith("%"))
       operand = operand+"%";
    String likeClause = "&LIKE("+
      attr+", '"+escapeQuotes(operand)+"')";
    CommonSupport.hideWaitingCursor();
    return likeClause;
  }

  /**
   * Produces for example &=(name, 'X') with the operand quoted and its quotes doubled.
   */
  private String createOtherOpertorsClause(String attr, String operand, String operator){
    String otherClause = "&"+
      operator+"("+
      attr+", '"+escapeQuotes(operand)+"')";
    return otherClause;
  }

  private static String escapeQuotes(String value){
    if (value == null) return null;
    return value.replace("'", "''");
  }

  /**
   * Leaves the operand unquoted and unchanged, for example &>=(weight, 10).
   */
  private String createNumericOpertorsClause(String attr, String operand, String operator){
    String otherClause = "&"+
      operator+"("+
      attr+", "+operand+")";
    return otherClause;
  }

  /**
   * The class name header prints only for QUERY_FAIL, but the stack trace always prints.
   */
  protected void dumpTrace(int type, PMException pe){

    if(type == QUERY_FAIL){
      System.out.println("Failed to query " +  PMClassName);
      System.out.println(pe);
    }
    pe.printStackTrace();

  }

  /**
   * Parse and display any/all errors that PM returns
   */

  public static void displayPMErrorMessage(PMReturnPackage pmrp){
    if(pmrp == null)
      return;
    String msg = new String();
    // Take care of ANY error (e.g. operation fails, when there are multiple levels
    // of errors)
    PMReturnCode rc = pmrp.getOverallRC();
    // A -600 overall code starts the message with "No matches found" before the per-code texts are
    // appended.
    if(rc != null)
      if(rc.getNumber() == -600) // no match found
        msg = "No matches found";

    PMReturnCode[] allRCs = pmrp.getAllRCs();
    if(allRCs != null)
      for(int i = 0; i < allRCs.length; i++)
        msg+= getErrorText(allRCs[i]);
    if(msg != null) {
      PMType.sendGUIMessage(msg);
      System.out.println(msg);
    }
  }

  /**
   * Concatenates each non-null message as "PM Message[i]:" followed by the text and a blank line.
   * Null messages are skipped but still use up their index, and a code with no messages gives an
   * empty string.
   */
  public static String getErrorText(PMReturnCode rc){
    if (rc == null) return null;
    String retMsg = new String();
    for(int i = 0; i < rc.getMessageCount(); i++) {
      String message = rc.getMessage(i);

      if(message == null) {
        System.out.println("PMErrorDialog::diplayPMErrorMessages" +
            "-- null message!!");

      }
      else {
        String outPut = retMsg + "PM Message[" + i + "]:\n";

        outPut = outPut + message;
        retMsg =  outPut + "\n\n";

      }

    }
    return retMsg;
  }
  /**
   * The default gives an empty name, which makes the fallback lookup in instanceToLeaf and
   * instanceToNode do nothing; subclasses return another varclass name for particular attributes.
   */
  protected String varclassOverride(String attrName){
    return "";
  }

  /**
   * Fills the cache with a single "tabname" attribute, shown in the tree and hidden in the sheet,
   * only when the cache is still empty.
   */
  public PEAttribute[] getTabAttributes(String tabname){
    if (attributes == null){
      attributes = new PMPEAttribute[1];
      attributes[0] = new PMPEAttribute("tabname", tabname, this, 0);
      attributes[0].setTreeVisibility(1);
      attributes[0].setSheetVisibility(0);
    }
    return attributes;
  }
  protected abstract String getFilename();



/**
 * This base type restores nothing and always returns null for any Uuid.
 */
public PENode restore(Uuid uuid){
    return null;
}


/**
 * Query the Root node (if there is one)
 * This is complicated because of the way that all the drivers have different
 * authentications. All we get back as far as the driver is concerned is an object.
 */
abstract PELeaf[] queryRoot(Object authenticationToken, String where);

/**
 * Open a normal node of this driver
 */
abstract PELeaf[] openNode(PENode node);

/**
 * Static variant of setProperties that reads login_debug into debugMode instead of reading
 * source_caller.
 */
public static void getDefaultValues ()
{
  queryLimit = 300;
  try
  {
    FDB = new FileProperties("PMDriver.properties");
    EP   = FDB.getProperties();

    queryLimit    = EP.getIntProperty("pm_max_query");
    debugMode = EP.getProperty("login_debug");
  }
  catch (IOException e) {
      System.out.println(e);
      System.out.println("properties file PMDriver.properties not found");
  }
}
public void setProperties ()
{
  // The default of 300 is set first so that it remains when the properties file cannot be read.
  queryLimit = 300;
  try
  {
    FDB = new FileProperties("PMDriver.properties");
    EP   = FDB.getProperties();

    queryLimit    = EP.getIntProperty("pm_max_query");
    source_caller = EP.getProperty("source_caller");
  }
  catch (IOException e)
  {
      System.out.println(e);
      System.out.println("properties file PMDriver.properties not found");
  }
}


 protected static void guiPop(String msg){
    CommonSupport.sendNonAckMessage(2, msg);
  }


  /**
   * These accessors read static fields of LogonDialog at call time, so they return whatever that
   * class currently holds.
   */
  public static String getServerName()
  {
    return LogonDialog.strPMWebServerName;
  }

  public static String getServerPathSeparator()
  {
    return LogonDialog.strServerPathSeparator;
  }

  public static String getServerTempDir()
  {
    System.out.println("getServerTempDir = ["+LogonDialog.strDocDirPath+"]");
    return LogonDialog.strDocDirPath;

  }
}
