package com.lanvebex.vpm.config.config_tree;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.vpm.config.services.CfgSOManager;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * SpecObject representant the subattribute of type Domain_Effectivity.
 * 
 */
public class DomainEffectivityTreeNode extends DefaultMutableTreeNode {
  /** Subattributes strings **/
  private static final String DOMAIN_NAME = "domainName";
  /**
   * Names of the Domain_Effectivity subattributes that are read from the spec object.
   */
  private static final String CONDITION = "condition";
  private static final String EFFECTIVITY = "effectivity";
  /** members **/
  private String Domain;
  private String Condition;
  private String Effectivity;

  /**
   * Constructs an object representing the Domain_Effectivity subattribute of
   * ComputedEffectivity or SimpleEffectivity.<br>
   * The subattribute is involved into a list attribute.<br>This constructor
   * creates an instance of OperationEffectivityTreeNode class.
   * 
   * @param domain
   *            String. Domain.
   * @param effectivity
   *            String. Direct effectivity.
   */
  DomainEffectivityTreeNode(String domain, String effectivity) {
    super();
    this.Domain = domain;
    this.Condition = "";
    this.Effectivity = effectivity;
    initNode();
  }

  /**
   * Constructs an object representing the Domain_Effectivity subattribute of
   * ComputedEffectivity or SimpleEffectivity.<br>
   * The subattribute is involved into a list attribute.<br>This constructor
   * creates an instance of OperationEffectivityTreeNode class.
   * 
   * @param domain
   *            String. Domain.
   * @param condition
   *            String. Condition.
   * @param effectivity
   *            String. Direct effectivity.
   */
  DomainEffectivityTreeNode(String domain, String condition, String effectivity) {
    super();
    this.Domain = domain;
    this.Condition = condition;
    this.Effectivity = effectivity;
    initNode();
  }

  /**
   * Constructs an object representing the Domain_Effectivity subattribute of
   * ComputedEffectivity or SimpleEffectivity.<br>
   * The subattribute is involved into a list attribute.<br>This constructor
   * creates an instance of OperationEffectivityTreeNode class.
   * 
   * @param effectivitySpec
   *            SpecObjects. Effectivity subattribute (Domain_Effectivity type).
   */
  DomainEffectivityTreeNode(CATISpecObject effectivitySpec) {
    // Any of the three values may be null when the subattribute is missing. The child node turns
    // nulls into "", but the domain label stays null.
    super();
    this.Domain = CfgSOManager.getStringValue(effectivitySpec, DOMAIN_NAME);
    this.Condition = CfgSOManager.getStringValue(effectivitySpec, CONDITION);
    this.Effectivity = CfgSOManager.getStringValue(effectivitySpec, EFFECTIVITY);
    initNode();
  }

  /**
   * Sets the domain as user object and adds the effectivity child node.
   */
  private void initNode() {
    setUserObject(this.Domain);
    OperationEffectivityTreeNode daughter = new OperationEffectivityTreeNode(
        this.Effectivity, this.Condition);
    this.add(daughter);
  }

  /**
   * Retrieves the domain.
   * 
   * @return domain or null if not available String.
   */
  public String getDomain() {
    return Domain;
  }
}
