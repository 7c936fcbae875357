/*
 * Holds the three strings of one query condition exactly as the constructor got them, null
 * included; only getters read them, and nothing checks that the operator is known.
 */
package com.lanvebex.catweb.commonQuery.structure;

/**
 * One filter condition of a query, given by names: the attribute name, the
 * operator and the operand, fixed once built.
 */
public class ElementOfQuery3 {
  private String attribute = null;

  private String operator = null;

  private String operand = null;

  public ElementOfQuery3(String iAttribute, String iOp, String iOperand) {
    attribute = iAttribute;
    operator = iOp;
    operand = iOperand;
  }

  public String getAttribute() {
    return attribute;
  }

  public String getOperator() {
    return operator;
  }

  public String getOperand() {
    return operand;
  }
}
