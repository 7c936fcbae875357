package com.lanvebex.vpm.config.config_tree;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.services.CfgSOManager;

import java.text.MessageFormat;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * Class to represent a model for configuration tree.
 * 
 */
public class ConfigTreeModel extends DefaultTreeModel {
  /** TRACE ELEMENT **/
  private static Trace m_Trace = Trace.getInstance("ConfigTreeModel");
  // Specobjects attributes strings
  public static final String COMPUTED_EFFECTIVITY_ATTR = "computedEffectivity";
  /**
   * These attribute names are looked up on the spec object passed to the constructor.
   */
  public static final String SIMPLE_EFFECTIVITY_ATTR = "simpleEffectivity";
  public static final String UNSOLVED_OPERATION_ATTR = "unsolvedOperation";
  public static final String INFORMATION_ATTR = "information";
  // Specobjects subattributes strings
  public static final String COMPUTED_EFFECTIVITY_EFFECTIVITY = "effectivity";
  public static final String COMPUTED_EFFECTIVITY_DIRECT_EFFECTIVITY = "directEffectivity";
  public static final String COMPUTED_EFFECTIVITY_INFORMATION = "information";
  public static final String SIMPLE_EFFECTIVITY_EFFECTIVITY = "effectivity";
  public static final String SIMPLE_EFFECTIVITY_DIRECT_EFFECTIVITY = "directEffectivity";
  public static final String SIMPLE_EFFECTIVITY_HISTORY = "history";
  public static final String SIMPLE_EFFECTIVITY_INFORMATION = "information";
  
  /** NLS STRINGS **/
  private static String CONFIGURATION_NODE;
  private static String COMPUTED_EFFECTIVITY_NODE;
  private static String EFFECTIVITY_NODE;
  private static String HISTORY_NODE;
  private static String UNSOLVED_OPERATION_NODE;
  private static String COFIGTAB_NO_CONFIGURATION_ERR;
  static {
    try {
      CONFIGURATION_NODE = VpmLanguage.VPMConfigRB.getString("Configuration");
    } catch (Exception e) {
      CONFIGURATION_NODE = "Configuration";
    }
    try {
      COMPUTED_EFFECTIVITY_NODE = VpmLanguage.VPMConfigRB.getString("Computed_Effectivity");
    } catch (Exception e) {
      COMPUTED_EFFECTIVITY_NODE = "Computed_Effectivity";
    }
    try {
      EFFECTIVITY_NODE = VpmLanguage.VPMConfigRB.getString("Effectivity");
    } catch (Exception e) {
      EFFECTIVITY_NODE = "Effectivity";
    }
    try {
      HISTORY_NODE = VpmLanguage.VPMConfigRB.getString("History");
    } catch (Exception e) {
      HISTORY_NODE = "History";
    }
    try {
      UNSOLVED_OPERATION_NODE = VpmLanguage.VPMConfigRB.getString("Unsolved_Operation");
    } catch (Exception e) {
      UNSOLVED_OPERATION_NODE = "Unsolved_Operation";
    }
    try {
      COFIGTAB_NO_CONFIGURATION_ERR = VpmLanguage.VPMConfigRB.getString("CnfTab_NoConfigurationErr");
    } catch (Exception e) {
      COFIGTAB_NO_CONFIGURATION_ERR = "There is no configuration for object";
    }
  }  
  public DefaultMutableTreeNode historyNode = null;
  private int  OperationCount;
  /**
   * Static, so every new model resets it and the value is shared by all instances. It shows the
   * count from the most recently built model.
   */
  private static int  UnsolvedOperationCount;
  /**
   * Constructs an object.
   * 
   * @param tSpecObject SpecObject from which a model will be constructed.
   */
  public ConfigTreeModel(CATISpecObject tSpecObject) {
    // The placeholder root is replaced by setRoot once the configuration node has been built.
    super(new DefaultMutableTreeNode("Dummy"));
    m_Trace.println("ConfigTreeModel() {");
    OperationCount = 0;
    // The count is reset here because the field is static; createUnsolvedOperationNode sets it
    // only when operations are present.
    UnsolvedOperationCount = 0;
    // Construct the nodes and their hierarchy.
    DefaultMutableTreeNode ConfigNode = new DefaultMutableTreeNode(CONFIGURATION_NODE);
    CATISpecObject tSpecValue;
    // Computed effectivity
    DefaultMutableTreeNode ComputedEffectivityNode = null;
    // The cast assumes that the object passed in is a CATSpecObject; any other implementation
    // throws ClassCastException.
    if (((CATSpecObject) tSpecObject).testAttrName(COMPUTED_EFFECTIVITY_ATTR)) {
      tSpecValue = CfgSOManager.getSOValue(tSpecObject, COMPUTED_EFFECTIVITY_ATTR);
      ComputedEffectivityNode = (tSpecValue != null) ? createComputedEffectivityNode(tSpecValue) : null;
      if (tSpecValue == null)
        m_Trace.println("The computed effectivity field is empty.");
    } else { 
      m_Trace.println("The computed effectivity field is not present.");
    }
    // Information node for the "Configuration" folder. This field must be composed of 1 node only
    // containing text<br>OR containing 1 NLS identifier 'Info{identifier}' or parameterized 'Info{identifier:param1, ...}'.
    String strNLSId;
    strNLSId = CfgSOManager.getStringValue(tSpecObject, INFORMATION_ATTR);
    InformationTreeNode InfoNode = null;
    if (strNLSId != null) {
      // Text that is not in the Info{...} format, or that cannot be resolved, is shown verbatim.
      InfoNode = createInfoTreeNode(strNLSId);
      if (null == InfoNode) {
        InfoNode = new InformationTreeNode(strNLSId);
      }
    }
    if (strNLSId == null) {
      m_Trace.println("The information field is empty.");
    } 
    // Simple effectivity
    DefaultMutableTreeNode SimpleEffectivityNode = null;
    if (((CATSpecObject) tSpecObject).testAttrName(SIMPLE_EFFECTIVITY_ATTR)) {
      tSpecValue = CfgSOManager.getSOValue(tSpecObject, SIMPLE_EFFECTIVITY_ATTR);
      SimpleEffectivityNode = (tSpecValue != null) ? createSimpleEffectivityNode(tSpecValue) : null;
      if (tSpecValue == null)
        m_Trace.println("The simple effectivity field is empty.");        
    }
    
    // Unsolved operations
    DefaultMutableTreeNode UnsolvedOperationNode = null;
    String[] sUnsolvedOperations = CfgSOManager.getListStringValue(tSpecObject, UNSOLVED_OPERATION_ATTR);
    UnsolvedOperationNode = (sUnsolvedOperations != null) ? createUnsolvedOperationNode(sUnsolvedOperations) : null;
    if (sUnsolvedOperations == null)
      m_Trace.println("The unsolved operation field is empty.");
    // adds non null nodes
    if (ComputedEffectivityNode != null)
      ConfigNode.add(ComputedEffectivityNode);
    if (InfoNode != null)
      ConfigNode.add(InfoNode);
    if (SimpleEffectivityNode != null)
      ConfigNode.add(SimpleEffectivityNode);
    if (UnsolvedOperationNode != null)
      ConfigNode.add(UnsolvedOperationNode);
    super.setRoot(ConfigNode);
    m_Trace.println("}");
  }

  /**
   * Overrides the DefaultTreeModel method with an empty body, so calls to it do nothing.
   */
  public void removeTreeNodeFromParent(MutableTreeNode node)
  {
  }

  /**
   * Retrieves the operation count.
   * 
   * @return    The operation count.
   */
  public int getOperationCount(){
    return OperationCount;
  }
  
  /**
   * Creates a node representing the unsolved operation SO<br>.
   * 
   * @param   sUnsolvedOperations A array of string containing the configuration unsolved operation.
   * @return  The node.
   */
  private static DefaultMutableTreeNode createUnsolvedOperationNode(String[] sUnsolvedOperations) {
    DefaultMutableTreeNode UnsolvedOperationNode = new DefaultMutableTreeNode(UNSOLVED_OPERATION_NODE);
    int size = sUnsolvedOperations.length;
    UnsolvedOperationCount = size;

    for (int i = 0; i < size; i++) {
      UnsolvedOperationNode.add(new DefaultMutableTreeNode(sUnsolvedOperations[i]));
    }
    return UnsolvedOperationNode;
  }
  
  /**
   * Creates a node representing the computed effectivity SO<br>.
   * 
   * @param   tSpecObject The specobject of the computed effectivity subattribute type.
   * @return  The node.
   */
  private static DefaultMutableTreeNode createComputedEffectivityNode(CATISpecObject tSpecObject) {
    // Create Computed_Effectivity node.
    DefaultMutableTreeNode ComputedEffectivityNode = new DefaultMutableTreeNode(COMPUTED_EFFECTIVITY_NODE);
    String strValue;
    CATISpecObject tSpecValue;
    // Effectivity list of subattribute of type Domain_Effectivity.
    int EffectivityCount = CfgSOManager.getListSize(tSpecObject, COMPUTED_EFFECTIVITY_EFFECTIVITY);
    // The list indexes used by CfgSOManager run from 1 to the count, inclusive.
    for (int i = 1; i <= EffectivityCount; i++) {
      tSpecValue = CfgSOManager.getSOListValue(tSpecObject, COMPUTED_EFFECTIVITY_EFFECTIVITY, i);
      ComputedEffectivityNode.add(new DomainEffectivityTreeNode(tSpecValue));
    }
    // Direct effectivity subattribute of type string.
    strValue = CfgSOManager.getStringValue(tSpecObject, COMPUTED_EFFECTIVITY_DIRECT_EFFECTIVITY);
    if (strValue != null) {
      ComputedEffectivityNode.add(new DefaultMutableTreeNode(strValue));
    }
    // Information subattribute.
    strValue = CfgSOManager.getStringValue(tSpecObject, COMPUTED_EFFECTIVITY_INFORMATION);
    if (strValue != null) {
      ComputedEffectivityNode.add(new InformationTreeNode(strValue));
    }
    return ComputedEffectivityNode;
  }

  /**
   * Creates a node representing the simple effectivity SO<br>.
   * 
   * @param   tSpecObject The specobject of the simple effectivity subattribute type.
   * @return  The node.
   */
  private DefaultMutableTreeNode createSimpleEffectivityNode(CATISpecObject tSpecObject) {
    // Create Effectivity node.
    DefaultMutableTreeNode SimpleEffectivityNode = new DefaultMutableTreeNode(EFFECTIVITY_NODE);
    String strValue;
    CATISpecObject tSpecValue; 
    // Effectivity list of subattribute of type Domain_Effectivity.
    int EffectivityCount = CfgSOManager.getListSize(tSpecObject, SIMPLE_EFFECTIVITY_EFFECTIVITY);
    for (int i = 1; i <= EffectivityCount; i++) {
      tSpecValue = CfgSOManager.getSOListValue(tSpecObject, SIMPLE_EFFECTIVITY_EFFECTIVITY, i);
      SimpleEffectivityNode.add(new DomainEffectivityTreeNode(tSpecValue));
    }
    // Direct effectivity subattribute of type string.
    strValue = CfgSOManager.getStringValue(tSpecObject, SIMPLE_EFFECTIVITY_DIRECT_EFFECTIVITY);
    if (strValue != null) {
      SimpleEffectivityNode.add(new DefaultMutableTreeNode(strValue));
    }
    int HistoryCount = CfgSOManager.getListSize(tSpecObject, SIMPLE_EFFECTIVITY_HISTORY);
    // Also sets the history node and the operation count returned by the getters. Both stay at
    // their defaults when the simple effectivity is absent.
    OperationCount = HistoryCount;
    if (HistoryCount != 0) {
      this.historyNode = new DefaultMutableTreeNode(HISTORY_NODE);
      for (int i = 1; i <= HistoryCount; i++) {
        tSpecValue = CfgSOManager.getSOListValue(tSpecObject, SIMPLE_EFFECTIVITY_HISTORY, i);
        this.historyNode.add(new OperationTreeNode(tSpecValue));
      }
      SimpleEffectivityNode.add(historyNode);
    }
    
    // Information subattribute
    strValue = CfgSOManager.getStringValue(tSpecObject, SIMPLE_EFFECTIVITY_INFORMATION);
    if (strValue != null) {
      InformationTreeNode InfoNode = createInfoTreeNode(strValue);
      if (null != InfoNode) {
        SimpleEffectivityNode.add(InfoNode);
      } else {
        SimpleEffectivityNode.add(new InformationTreeNode(strValue));
      }
    }
    return SimpleEffectivityNode;
  }
  
  /**
   * Create a node based on a given information string containing a NLS identifier.<br>
   * The format of the string must one of those listed below:
   * <br>1) Info{identifier}
   * <br>2) Info{identifier:param1, ...} 
   * @param   str string identifying the nls id.
   * @return  The node or null if it could not be retrieved
   */
  private InformationTreeNode createInfoTreeNode(String str) {
    // Parses "Info{id}" or "Info{id:a, b}". For example "Info{Key:x, y}" gives the id "Key" and
    // the arguments ["x","y"], which are then formatted into the resource text.
    String sDelimInfo = "Info{";
    int iOpen = -1;
    int iClose = -1;
    int iDelim = -1;
    int i = -1;
    String sParam = "";
    
    // Search argument "Info{" in input string
    i = str.indexOf(sDelimInfo);
    if (-1 == i) {
      return null;
    }
    // If argument found, search string "identifier:param1" till the next "}" 
    iOpen = i + sDelimInfo.length();
    // Try to find param list
    iDelim = str.indexOf(":", iOpen);
    // if found 
    if (-1 != iDelim) {
      // Closing brace after the param list
      iClose = str.indexOf("}", iDelim); 
    } else { 
      // Closing brace after the identifier
      iClose = str.indexOf("}", iOpen);
    }
    if (-1 == iClose) {
      return null;
    }
    
    String strArgs = "";
    String strId = "";
    if (-1 == iDelim) {
      strId = str.substring(iOpen, iClose).trim();
    } else {
      strId = str.substring(iOpen, iDelim).trim();
      // Get the parameter list
      strArgs = str.substring(iDelim + 1, iClose);
    }
    // Nothing more to do if the nls id is empty. No information given.
    if (strId.equals("")) {
      // Returns null for an empty id so that the caller falls back to showing the raw text.
      return null;
    }
    
    // List the argument
    String[] arrayArgs = null;
    if (!strArgs.equals("")) {      
      StringTokenizer st = new StringTokenizer(strArgs, ",");
      int iNbArgs = st.countTokens();
      arrayArgs = new String[iNbArgs];
      // Put the string parameters into the string array
      for (i = 0; i < iNbArgs; i++) {
        arrayArgs[i] = st.nextToken().trim();                
      }
    }
    // Retrieve the nls
    String strNLSInfo = "";
    try {
      // Try to get the value for nls id. Throw an exception if identifier does not exist.
      strNLSInfo = COFIGTAB_NO_CONFIGURATION_ERR;
      // This id uses the label already loaded with its fallback text instead of a fresh lookup.
      if (!strId.equals("CnfTab_NoConfigurationErr")) {
        strNLSInfo = VpmLanguage.VPMConfigRB.getString(strId);
      }
      // If not param list, don't execute formating method
      if (null != arrayArgs) {
        strNLSInfo = MessageFormat.format(strNLSInfo, arrayArgs);
      }
    } catch (Exception fEx) {
      return (null);
    }    
    return (new InformationTreeNode(strNLSInfo));
  }
  
  /**
   * Retrieves the unsolved operation count.
   * 
   * @return    The unsolved operation count.
   */
  public int getUnsolvedOperationCount(){
    return UnsolvedOperationCount;
  }

  /**
   * Retrieves the "History" node itself.
   * 
   * @return    The "History" node.
   */
  public DefaultMutableTreeNode getHistoryNode(){
    return historyNode;
  }
}
