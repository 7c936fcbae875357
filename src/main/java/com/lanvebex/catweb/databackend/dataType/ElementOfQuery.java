/*
 * Holds one query condition as an attribute, an operator string and an operand string. With no
 * setters, the three values stay as given at construction.
 */
package com.lanvebex.catweb.databackend.dataType;

public class ElementOfQuery {
  private PEAttribute attribute = null;

  private String operator = null;

  private String operand = null;

  public ElementOfQuery(PEAttribute atr, String iOp, String iOperand) {
    attribute = atr;
    operator = iOp;
    operand = iOperand;
  }

  public PEAttribute getAttribute() {
    return attribute;
  }

  public String getOperator() {
    return operator;
  }

  public String getOperand() {
    return operand;
  }
}
