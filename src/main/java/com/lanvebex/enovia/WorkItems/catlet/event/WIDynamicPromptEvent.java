/*
 * Prompt event without a tree node that carries a query type and a list of types, each constructor
 * deriving one from the other.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

public class WIDynamicPromptEvent extends DynamicSingleEObjectEvent {

  private String _type= null;
  private String[] _typelist = null;

  public WIDynamicPromptEvent(Object source, String methodName, String type) {

    super(source, null, methodName);
    _type = type;
    _typelist = new String[1];
    _typelist[0] = _type;
  }

  public WIDynamicPromptEvent(Object source, String methodName, String typelist[]) {

    super(source, null, methodName);
    _typelist = typelist;
    // Uses the first entry as the single type; an empty array throws here.
    _type = _typelist[0];
  }

  public String getQueryType() {
    return _type;
 }

  public String[] getQueryTypeList() {
    return _typelist;
  }

}
