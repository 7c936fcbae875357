/*
 * Wraps a product Node as a node of the ECO tree and supplies the tree's type names, attribute
 * editing, lookup of category children and a type-based equality. Attribute changes replace the
 * Node's AttributeList with a new array, and getAttr and dump read that same array. An ECO-type
 * node holds category children whose type names the category. The single-category getters find the
 * first such child by type and return null when called on a node of any other type. Version roots
 * and affected-object subtype roots can occur several times, so their getters return arrays or
 * match by name or alias.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.util.Enumeration;

import org.omg.CORBA.Any;

public class ECOTreeNode extends EnovigatorNode 
{
  /* Constants Related to the Definition of the Tree */
  public static final String NULL_NODE_TYPE                 = "NULL";
  /**
   * Prefix shared by the ECO and ECR node types and by the four derived types tested in
   * isRelatedECOType, so ECO_NODE_TYPE is ENOVIA_ECO.
   */
  public static final String ECO_PREFIX                     = "ENOVIA_";
  /**
   * Type of the tree's top node; isExpanded treats a node of this type as expanded whenever it has
   * children.
   */
  public static final String ROOT_NODE_TYPE                 = "ECO_TREE_ROOT";
  public static final String ECO_NODE_TYPE                  = ECO_PREFIX + "ECO";
  public static final String ECR_NODE_TYPE                  = ECO_PREFIX + "ECR";

  /**
   * Types of the category children under an ECO node; getProperRoot and the single-category
   * getters compare each child's type with these values.
   */
  public static final String ECO_HISTORY_ROOT               = "ECO_HISTORY_ROOT";
  public static final String ECO_RESP_ROOT                  = "ECO_RESP_ROOT";
  public static final String ECO_DELIV_ROOT                 = "ECO_DELIV_ROOT";
  public static final String ECO_ATTACH_ROOT                = "ECO_ATTACH_ROOT";
  public static final String ECO_AFF_OBJ_ROOT               = "ECO_AFF_OBJ_ROOT";
  public static final String ECO_AFF_OBJ_SUBTYPE_ROOT       = "ECO_AFF_OBJ_SUBTYPE_ROOT";
  /**
   * The value differs from the constant's name, so compare against the constant rather than a
   * literal derived from the name.
   */
  public static final String ECO_EFFECTIVITY_ROOT           = "ECO_EFF_ROOT";
  public static final String ECO_RELATEDEC_ROOT             = "ECO_RELATEDEC_ROOT";
  public static final String ECO_VERSION_ROOT               = "ECO_VERSION_ROOT";

  /**
   * Same value as ECO_HISTORY_ROOT, which is how isDisplayable comes to accept history category
   * roots.
   */
  public static final String HISTORY_NODE_TYPE              = ECO_HISTORY_ROOT;
  public static final String AFF_OBJ_NODE_TYPE              = "ENOVIA_CMAFFECTED_OBJECT";
  public static final String AFF_OBJ_NODE_INPUT_TYPE        = "ENOVIA_Input_Associated_Object";
  public static final String AFF_OBJ_NODE_OUTPUT_TYPE       = "ENOVIA_Output_Associated_Object";
  public static final String AFF_PROD_NODE_TYPE             = "ENOVIA_CMAFF_PROD";
  public static final String DELIV_NODE_TYPE                = "ENOVIA_AFLAction";
  public static final String ATTACH_NODE_TYPE               = "ENOVIA_AFLAttachement";
  public static final String EFFECTIVITY_NODE_TYPE          = "ENOVIA_CMEFFECTIVITY";
  public static final String HISTORY_TYPE                   = "ENOVIA_AFLHistory";
  public static final String RELATEDEC_NODE_TYPE            = "ENOVIA_AFLLink";
  public static final String RESP_NODE_TYPE                 = "ENOVIA_V506CHANGETEAM";
  /**
   * The DELIV_ aliases reuse other types: deliverable affected objects take the input associated
   * object type, and deliverable attachments and effectivities take the deliverable type itself.
   */
  public static final String DELIV_AFFOBJ_NODE_TYPE         = AFF_OBJ_NODE_INPUT_TYPE;
  public static final String DELIV_ATTACH_NODE_TYPE         = DELIV_NODE_TYPE;
  public static final String DELIV_EFFECTIVITY_NODE_TYPE    = DELIV_NODE_TYPE;
  public static final String DELIV_ASSO_PROD_NODE_TYPE      = "ENOVIA_AFLAssociatedProduct";
  
  public static final String ISREL_ATTR = "C508_isReleased";
  public static final String CHILDLINKDELETE_ATTR = "X_confirmChildlinkDelete";
  
  /* Variables Related to the Population of the Tree */
  private boolean populated               = true;

  /** Adding Objects to the structure when a Command is Registerred */
  private boolean daoCommandflag        = false;
  /**
   * Like daoCommandflag, these flags start false and are only stored and returned by this class
   * through their accessor pairs.
   */
  private boolean deffCommandflag       = false;
  private boolean dattachCommandflag    = false;
  
  /**
   * Trace channel looked up by name; dump writes to it only while it is active.
   */
  private Trace ECOTrace      = Trace.getInstance("ECOTrace");

  /**
   * Replaces a null derived type with the empty string so isRelatedECOType and
   * isHierarchyRelatedECOType can call equals on it without a NullPointerException.
   */
  public ECOTreeNode(Node node) 
  {
    super(node);
    
    if (getDerivedType() == null) 
    {
      setDerivedType("");
    }
  }

  /**
   * Builds a node from a type name alone, with the same null derived-type guard;
   * ECOTreeSubPanelFactory uses it with NULL_NODE_TYPE for the initial tree root.
   */
  public ECOTreeNode(String a_Type) 
  {
    super(a_Type);

    if (getDerivedType() == null) 
    {
      setDerivedType("");
    }
  }
  
  /*
   * Attribute Management on the Node Side
   */

  /** Add An Attribute which was not part of the Attribute List of XNode
   */
  public void addNewAttribute(String attrName, String value) 
  {
    Any                 tmpAny  = null;

    tmpAny = VpmUtilities.convertStringToAny(value);
    
    ProductAttribute attribute = new ProductAttribute(attrName, tmpAny);
    
    Node node 	               = getNode();
    // The list grows by one slot and the new attribute goes at the end without checking for an
    // existing name, so a repeated call leaves two entries of that name: getAttr then finds the
    // earlier one and deleteAttribute removes both. For a list of 3 the new array has length 4 and
    // the new attribute sits at index 3.
    int length                 = node.AttributeList.length;    
    ProductAttribute[] array   = new ProductAttribute[length+1];
 
    for(int i=0; i<length; i++)
      array[i] = node.AttributeList[i];

    node.AttributeList = array;
    node.AttributeList[length] = attribute;    
  }
  
  /**
   * Scans the list in order and returns the first attribute whose Name equals attrName, or null
   * when none does; attrName must be non-null because equals is called on it.
   */
  public ProductAttribute getAttr(String attrName) 
  {
    Node node = getNode();

    for(int i=0; i<node.AttributeList.length; i++) 
    {
      ProductAttribute attr = node.AttributeList[i];

      if(attrName.equals(attr.Name)) 
        return attr;  
    }
    
    return null;
  }
  
  /**
   * Puts this node's user object, which must be a Node for the cast, as the only element of the
   * XNode's node array; the caller supplies name, type and environment.
   */
  public XNode convertToXNode(String name, String typeName, String environment) 
  {
  	XNode xnode              = null;    
    ECOTreeNode ecotreeNode  = this;
    Node nodes[]             = new Node[1];
    nodes[0]                 = (Node)ecotreeNode.getUserObject();    
    xnode                    = new XNode(name,typeName,environment,nodes);

    return xnode; 
  }
  
  public void deleteAttribute(String attrName)
  {
    Node node                 = getNode();
    int length                = node.AttributeList.length;
    int j                     = 0;
    int count                 = 0;
    // The new array holds the attributes of other names, so a missing name leaves the list as
    // it was and a name that occurs twice is removed both times.
    for (int i = 0; i < length; i++)
      if (!node.AttributeList[i].Name.equals(attrName))
        count++;
    // Two passes size the array exactly: for names [A, B, A] and attrName A the count is 1 and the
    // result is [B].
    ProductAttribute[] array  = new ProductAttribute[count];
    
    for (int i = 0; i < length; i++)
    {
      if (!node.AttributeList[i].Name.equals(attrName))
      {
        array[j] = node.AttributeList[i];
        j++;
      }
    }
    
    node.AttributeList = array;
  }
  
  /* ====================================================================
   * PUBLIC: dump
   * --------------------------------------------------------------------
   * 
   *   Dumps the Content of this Node for Debugging purpose
   * 
   * ==================================================================== */
  public void dump() 
  {
    /* Ignore the Call if we are not in Trace Mode */
    if(!ECOTrace.getActive()) 
      return;

    // The user object is cast to Node here as in convertToXNode, so it must be one.
    Node node = (Node)getUserObject();

    ECOTrace.println("Node.Name                 [" + node.Name                 + "]");
    ECOTrace.println("Node.Type                 [" + node.Type                 + "]");
    ECOTrace.println("Node.DerivedType          [" + node.DerivedType          + "]");
    ECOTrace.println("Node.Level                [" + node.Level                + "]");
    ECOTrace.println("Node.ChildrenCount        [" + node.ChildrenCount        + "]");
    ECOTrace.println("Node.ExpandedStatus       [" + node.ExpandedStatus       + "]");

    byte[] uuidByte = new byte[ node.UUID.length ];
    for(int i=0; i < node.UUID.length; i++) 
      uuidByte[i] = node.UUID[i];

    String uuid = new String(uuidByte);
    ECOTrace.println("Node.UUID.length          [" + node.UUID.length + "]");
    ECOTrace.println("Node.Ref.length          [" + node.Ref.length + "]");

    ECOTrace.println("Node.AttributeList.length [" + node.AttributeList.length + "]");
    ECOTrace.println("Node.AttributeList.length [" + node.AttributeList.length + "]");

    if(node.AttributeList!=null) 
    {
      // Each value is fetched by name through getValue rather than read from the entry at this
      // index.
      for(int idx=0; idx < node.AttributeList.length; idx++) 
      {
        ECOTrace.print("    ATTR(" + idx + ") " +
                  "- Name [" + node.AttributeList[idx].Name + "] " );

        ECOTrace.println("Value [" + getValue(node.AttributeList[idx].Name) + "]");
      }
    }
  }

  /**
   * populated starts true, and setPopulated is the only method in this class that changes it.
   */
  public boolean isPopulated() 
  {
    return populated;
  }

  public void setPopulated(boolean b) 
  {
    populated = b;
  }

  /**
   * A node counts as saved once its name holds non-blank text; an empty or all-space name gives
   * false.
   */
  public boolean isSaved( ) 
  {
    return ! getName( ).trim( ).equals( "" );
  }

  /**
   * Compares the derived type exactly with the four link types built from ECO_PREFIX; the
   * constructors ensure it is never null.
   */
  public boolean isRelatedECOType( ) 
  {
    return (
      getDerivedType( ).equals( ECO_PREFIX + "V506ec_prerequ" ) || 
      getDerivedType( ).equals( ECO_PREFIX + "V506ec_corequ" ) ||
      getDerivedType( ).equals( ECO_PREFIX + "V506eco_link" )   ||
        getDerivedType().equals( ECO_PREFIX + "V5R18_CO_Exclusion"));
  }

  /**
   * Unlike the no-argument form this matches by suffix, so any string ending in one of the four
   * types, even with leading text before it, gives true; str must be non-null.
   */
  public boolean isRelatedECOType( String str ) 
  { 
    return (
      str.endsWith( ECO_PREFIX + "V506ec_prerequ" ) ||
      str.endsWith( ECO_PREFIX + "V506ec_corequ" ) ||
      str.endsWith( ECO_PREFIX + "V506eco_link" ) || 
      str.endsWith( ECO_PREFIX + "V5R18_CO_Exclusion" )
    );
  }

  /**
   * Only the eco_link derived type counts here, one of the four that isRelatedECOType accepts.
   */
  public boolean isHierarchyRelatedECOType( ) 
  {
    return getDerivedType( ).equals( ECO_PREFIX + "V506eco_link" );
  }

  /**
  * This method verifies if a node is a node that should be included in the
  * eco tree: i.e. an eco or an eco's category or an aff obj.
  */
  public boolean isDisplayable( ) 
  {
    // Category roots other than the history root fail this test, since only HISTORY_NODE_TYPE
    // shares a root's type value; ROOT_NODE_TYPE and ECR nodes also give false.
    return  getType( ).equals( ECO_NODE_TYPE ) ||
            getType( ).equals( DELIV_NODE_TYPE )||
            getType( ).equals( AFF_OBJ_NODE_TYPE )||
            getType( ).equals( ATTACH_NODE_TYPE )||
            getType( ).equals( HISTORY_NODE_TYPE )||
            getType( ).equals( EFFECTIVITY_NODE_TYPE )||
            isRelatedECOType() ||
            getType( ).equals( AFF_PROD_NODE_TYPE );
  }
  
  /**
  * This Method tests if two nodes are equal.
  * 
  * For Deliverables, only Symbolic Names are tested.
  *
  * @param object node to test
  */
  public boolean equals(ECOTreeNode object) 
  {
    // The branch depends on this node's type only: deliverable, affected-object, attachment and
    // ECO nodes compare V_name, effectivities compare V_product_id and V_cfgview, and every other
    // type gives false even against itself. The ECOTreeNode parameter makes this an overload, so
    // calls through an Object reference use the inherited equals.
    boolean result = false;
    
    if(getType().equals( ECOTreeNode.DELIV_NODE_TYPE ) ) 
    {
      if(getStringValue("V_name").equals(object.getStringValue("V_name"))) 
        result = true;
    }
    else if(getType().equals( ECOTreeNode.AFF_OBJ_NODE_TYPE ) ) 
    {
      if(getStringValue("V_name").equals(object.getStringValue("V_name"))) 
        result = true;
    }
    else if(getType().equals( ECOTreeNode.ATTACH_NODE_TYPE ) ) 
    {
      if(getStringValue("V_name").equals(object.getStringValue("V_name"))) 
        result = true;
    }
    else if(getType().equals( ECOTreeNode.ECO_NODE_TYPE ) ) 
    {
      if(getStringValue("V_name").equals(object.getStringValue("V_name"))) 
        result = true;
    }
    else if(getType().equals( ECOTreeNode.EFFECTIVITY_NODE_TYPE ) ) 
    {
      if(getStringValue("V_product_id").equals(object.getStringValue("V_product_id")) &&
         getStringValue("V_cfgview").equals(object.getStringValue("V_cfgview"))) 
      {
        result = true;
      }
    }
    
    return result;
  }
  
  public ECOTreeNode getProperRoot(String type) 
  {
    // Only an ECO-type node searches; the first child whose type equals the argument is returned,
    // else null. Each child is cast to ECOTreeNode, so every child must be one.
    ECOTreeNode properRoot  = null;

    if(getType().equals( ECO_NODE_TYPE ) ) 
    {
      Enumeration enumerator  = this.children();
      ECOTreeNode tmpNode     = null;
      boolean found           = false;

      while(!found && enumerator.hasMoreElements()) 
      {
        tmpNode = (ECOTreeNode)enumerator.nextElement();

        if(tmpNode.getType().equals(type)) 
        {
          properRoot = tmpNode;
          found = true;
        }
      }
    }

    return properRoot;
  }
  
  /**
   * Same search as getProperRoot(ECO_HISTORY_ROOT).
   */
  public ECOTreeNode getHistoryRoot() 
  {
    ECOTreeNode rootHistory  = null;

    if(getType().equals( ECO_NODE_TYPE ) ) 
    {
      Enumeration enumerator  = this.children();
      ECOTreeNode tmpNode     = null;
      boolean found           = false;

      rootHistory       = null;

      while(!found && enumerator.hasMoreElements()) 
      {
        tmpNode = (ECOTreeNode)enumerator.nextElement();

        if(tmpNode.getType().equals( ECO_HISTORY_ROOT ) ) 
        {
          rootHistory = tmpNode;
          found = true;
        }
      }
    }

    return rootHistory;
  }

  /**
   * Same search as getProperRoot(ECO_DELIV_ROOT).
   */
  public ECOTreeNode getDelivRoot() 
  {
    ECOTreeNode rootDelivArray[] = null;
    ECOTreeNode rootDeliv  = null;

    if(getType().equals( ECO_NODE_TYPE ) ) 
    {
      Enumeration enumerator  = this.children();
      ECOTreeNode tmpNode     = null;
      boolean found           = false;

      rootDeliv       = null;

      while(!found && enumerator.hasMoreElements()) 
      {
        tmpNode = (ECOTreeNode)enumerator.nextElement();

        if(tmpNode.getType().equals( ECO_DELIV_ROOT ) ) 
        {
          rootDeliv = tmpNode;
          found = true;
        }
      }
    }

    return rootDeliv;
  }

  /**
   * Same search as getProperRoot(ECO_RELATEDEC_ROOT).
   */
  public ECOTreeNode getRelRoot() 
  {
    ECOTreeNode rootRelArray[] = null;
    ECOTreeNode rootRel  = null;

    if(getType().equals( ECO_NODE_TYPE ) ) 
    {
      Enumeration enumerator  = this.children();
      ECOTreeNode tmpNode     = null;
      boolean found           = false;

      rootRel       = null;

      while(!found && enumerator.hasMoreElements()) 
      {
        tmpNode = (ECOTreeNode)enumerator.nextElement();

        if(tmpNode.getType().equals( ECO_RELATEDEC_ROOT ) ) 
        {
          rootRel = tmpNode;
          found = true;
        }
      }
    }

    return rootRel;
  }

  /**
   * Same search as getProperRoot(ECO_RESP_ROOT).
   */
  public ECOTreeNode getRespRoot() 
  {
    ECOTreeNode rootRespArray[] = null;
    ECOTreeNode rootResp  = null;

    if(getType().equals( ECO_NODE_TYPE ) ) 
    {
      Enumeration enumerator  = this.children();
      ECOTreeNode tmpNode     = null;
      boolean found           = false;

      rootResp       = null;

      while(!found && enumerator.hasMoreElements()) 
      {
        tmpNode = (ECOTreeNode)enumerator.nextElement();

        if(tmpNode.getType().equals( ECO_RESP_ROOT ) ) 
        {
          rootResp = tmpNode;
          found = true;
        }
      }
    }

    return rootResp;
  }

  /**
   * Same search as getProperRoot(ECO_AFF_OBJ_ROOT).
   */
  public ECOTreeNode getAffObjRoot() 
  {
    ECOTreeNode rootAffObjArray[] = null;
    ECOTreeNode rootAffObj  = null;

    if(getType().equals( ECO_NODE_TYPE ) ) 
    {
      Enumeration enumerator  = this.children();
      ECOTreeNode tmpNode     = null;
      boolean found           = false;

      rootAffObj       = null;

      while(!found && enumerator.hasMoreElements()) 
      {
        tmpNode = (ECOTreeNode)enumerator.nextElement();

        if(tmpNode.getType().equals( ECO_AFF_OBJ_ROOT ) ) 
        {
          rootAffObj = tmpNode;
          found = true;
        }
      }
    }

    return rootAffObj;
  }

  /**
   * Same search as getProperRoot(ECO_ATTACH_ROOT).
   */
  public ECOTreeNode getAttachRoot() 
  {
    ECOTreeNode rootAttachArray[] = null;
    ECOTreeNode rootAttach  = null;

    if(getType().equals( ECO_NODE_TYPE ) ) 
    {
      Enumeration enumerator  = this.children();
      ECOTreeNode tmpNode     = null;
      boolean found           = false;

      rootAttach       = null;

      while(!found && enumerator.hasMoreElements()) 
      {
        tmpNode = (ECOTreeNode)enumerator.nextElement();

        if(tmpNode.getType().equals( ECO_ATTACH_ROOT ) ) 
        {
          rootAttach = tmpNode;
          found = true;
        }
      }
    }

    return rootAttach;
  }

  /**
   * Same search as getProperRoot(ECO_EFFECTIVITY_ROOT).
   */
  public ECOTreeNode getEffectivityRoot() 
  {
    ECOTreeNode rootEffArray[] = null;
    ECOTreeNode rootEff  = null;

    if(getType().equals( ECO_NODE_TYPE ) ) 
    {
      Enumeration enumerator  = this.children();
      ECOTreeNode tmpNode     = null;
      boolean found           = false;

      rootEff       = null;

      while(!found && enumerator.hasMoreElements()) 
      {
        tmpNode = (ECOTreeNode)enumerator.nextElement();

        if(tmpNode.getType().equals( ECO_EFFECTIVITY_ROOT) ) 
        {
          rootEff = tmpNode;
          found = true;
        }
      }
    }

    return rootEff;
  }

  public ECOTreeNode[] getEcoVersionRoots() 
  {
    // The first pass counts matching children and the second fills an array of exactly that size
    // in child order, so no match gives an empty array, not null. Unlike the single-category
    // getters, this one does not require this node to be of ECO type.
    ECOTreeNode[]     nodes     = null;
    Enumeration       children  = null;
    ECOTreeNode       tmpNode   = null;
    int               count     = 0;

    children = this.children();

    while(children.hasMoreElements()) 
    {
      tmpNode = (ECOTreeNode)children.nextElement();

      if(tmpNode.getType().equals( ECOTreeNode.ECO_VERSION_ROOT ) )
        count++;
    }

    nodes = new ECOTreeNode[count];

    children  = this.children();
    count     = 0;

    while(children.hasMoreElements()) 
    {
      tmpNode = (ECOTreeNode)children.nextElement();

      if(tmpNode.getType().equals( ECOTreeNode.ECO_VERSION_ROOT ) ) 
      {
        nodes[count] = tmpNode;
        count++;
      }
    }

    return nodes;
  }

  public ECOTreeNode getEcoVersionRoot(String ecoRev) 
  {
    Enumeration   children  = null;
    ECOTreeNode   tmpNode   = null;
    ECOTreeNode   verRoot   = null;
    boolean       found     = false;

    children = this.children();

    // Returns the first version root whose name equals ecoRev exactly, or null when none does.
    while(!found && children.hasMoreElements()) 
    {
      tmpNode = (ECOTreeNode)children.nextElement();

      if(tmpNode.getType().equals( ECOTreeNode.ECO_VERSION_ROOT ) 
        && tmpNode.getName().equals( ecoRev ) ) 
      {
        verRoot = tmpNode;
        found = true;
      }
    }

    return verRoot;
  }

  public ECOTreeNode[] getAOSubtypeRoots() 
  {
    // Same two-pass count-then-fill as getEcoVersionRoots, applied to affected-object subtype
    // roots.
    ECOTreeNode[]     nodes     = null;
    Enumeration       children  = null;
    ECOTreeNode       tmpNode   = null;
    int               count     = 0;

    children = this.children();

    while(children.hasMoreElements()) 
    {
      tmpNode = (ECOTreeNode)children.nextElement();

      if(tmpNode.getType().equals( ECOTreeNode.ECO_AFF_OBJ_SUBTYPE_ROOT ) )
        count++;
    }

    nodes = new ECOTreeNode[count];

    children  = this.children();
    count     = 0;

    while(children.hasMoreElements()) 
    {
      tmpNode = (ECOTreeNode)children.nextElement();

      if(tmpNode.getType().equals( ECOTreeNode.ECO_AFF_OBJ_SUBTYPE_ROOT ) ) 
      {
        nodes[count] = tmpNode;
        count++;
      }
    }

    return nodes;
  }

  public ECOTreeNode getAOSubtypeRoot(ECOTreeNode affObj) 
  {
    int i;
    String affObjType;
    ECOTreeNode aoSubtypeRoot     = null;


    // A subtype root matches when its name equals one of the aliases Utilities.toAliases gives for
    // the object's V_type and that alias's NameOfModeler equals the object's X_nameofmodeler; the
    // first matching child is returned, otherwise null.
    affObjType = affObj.getValue("V_type");

    Enumeration       children  = null;
    ECOTreeNode       tmpNode   = null;

    children = this.children();
    
    while(children.hasMoreElements()) 
    {
      tmpNode = (ECOTreeNode)children.nextElement();

      if(tmpNode.getType().equals( ECOTreeNode.ECO_AFF_OBJ_SUBTYPE_ROOT ) ) 
      {
        String tmpType = tmpNode.getName();
       
        CompoundQueryObject typeArray[] = Utilities.toAliases(new String[] { affObjType });

        for(i=0; i<typeArray.length; i++) 
        {
          if(typeArray[i].NameOfModeler.equals(affObj.getValue("X_nameofmodeler")) && tmpType.equals(typeArray[i].alias)) 
          { 
            return tmpNode;
          }
        }
      }
    }

    return aoSubtypeRoot;
  }

  /* ====================================================================
   * PUBLIC: cloneNode
   * --------------------------------------------------------------------
   *
   *  Creates a new ECOTreeNode Clone of this Node.
   *
   *  Note that only the content of the Node is cloned. The Node parent
   *  is not Initialized.
   *
   *
   * ==================================================================== */
  public ECOTreeNode cloneNode() 
  {
    // Only the Node content is copied, through Node.clone; the new tree node gets neither this
    // node's parent nor its children, and its flags and populated state start at their defaults.
    Node oldNode  = this.getNode();
    Node newNode  = new Node();
    
    newNode = (Node)oldNode.clone();

    return new ECOTreeNode(newNode);
  }

  public boolean isDAOCommandflag() {
    return daoCommandflag;
  }

  public void setDAOCommandflag(boolean newDaoCommandflag) {
    daoCommandflag = newDaoCommandflag;
  }

  public boolean isDEffCommandflag() {
    return deffCommandflag;
  }

  public void setDEffCommandflag(boolean newdeffCommandflag) {
    deffCommandflag = newdeffCommandflag;
  }

  public boolean isDAttachCommandflag() {
    return dattachCommandflag;
  }

  public void setDAttachCommandflag(boolean newDattachCommandflag) {
    dattachCommandflag = newDattachCommandflag;
  }

  public ENOVIObject convertToENOVIObject() 
  {
    ENOVIObject enmObject     = null;
    Node tmpNode              = null;
    ENOVIObject[] connections = null;
    XNode[] childen           = null;
    String[] rel              = null;
    ProductAttribute attrList[];

    // Delegates to convertToXNode with this node's name, its type and the value of its Environment
    // attribute; the XNode is returned as an ENOVIObject.
    enmObject = convertToXNode(this.getName(), this.getType(), this.getValue("Environment"));
    
    return enmObject;
  }
  
  public boolean isExpanded()
  {
   // A root-type node reports expanded whenever it has at least one child, even when the inherited
   // status says otherwise; other nodes keep the inherited status.
   boolean status = super.isExpanded();
    if(getNode().Type.equals( ROOT_NODE_TYPE ) ) 
    {
      if(this.getChildCount()>0)
        status = true;      
    }
    return status;
  }
}
