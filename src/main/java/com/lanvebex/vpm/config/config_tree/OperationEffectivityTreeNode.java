package com.lanvebex.vpm.config.config_tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * SpecObject representant the Effectivity subattribute of
 * ComputedEffectivity or Simple Effectivity.<br>This
 * list attribute is a list of Domain_Effectivity subattribute type.
 */
public class OperationEffectivityTreeNode extends DefaultMutableTreeNode {
  /** Subattributes strings **/
  private String Effectivity;
  private String Condition;

  /**
   * Constructs an object representing the Effectivity subattribute of
   * ComputedEffectivity or SimpleEffectivity attribute.<br>
   * The subattribute is involved into a list attribute (Domain_Effectivity type).
   * <br>Null values are replaced by empty strings.
   * 
   * @param effectivity
   *            String. Direct effectivity.
   * @param condition
   *            String. Condition.
   */
  OperationEffectivityTreeNode(String effectivity, String condition) {
    super();
    this.Effectivity = (effectivity != null) ? effectivity : "";
    this.Condition = (condition != null) ? condition : "";
  }

  /**
   * Retrieves the effectivity.
   * 
   * @return Direct Effectivity String.
   */
  public String getEffectivity() {
    return Effectivity;
  }

  /**
   * Retrieves the condition String.
   * 
   * @return Condition.
   */
  public String getCondition() {
    return (Condition);
  }

  /**
   * Overrides default string representation of the object.
   * 
   * @return Effectivity.
   */
  public String toString() {
    return (getEffectivity());
  }

}
