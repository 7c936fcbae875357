package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.model.DefaultAttributsModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Attribute view over a DefaultAttributsModel; the two trailing constructor arguments of the
 * parent are always passed as null.
 */
public class DefaultAttributeView extends AttributCustoView {
  
  private Trace trace = Trace.getInstance(
    "CatalogSearchView"
  );

  /**
   * Constructor
   * @param titre_
   * @param type_
   * @param ctlv 
   * @param baseTitle
   */
  public DefaultAttributeView(String titre_, XNode type_,
                              DefaultAttributsModel ctlv, String baseTitle) {

    super(titre_, type_, ctlv, baseTitle, null, null);
  }
  /**
   * Get the updated Xnode
   * @param stringValues new String attributtes
   * @param checkAPIAttributesOnly to distringuish schema Attribut and API attribut
   * @return XNode xnode
   */
  public XNode getModifyXNode(String[] stringValues, boolean checkAPIAttributesOnly) {

    // Delegates unchanged to the parent; the flag selects checking of API attributes only, as
    // opposed to schema attributes.
    return super.getModifyXNode( stringValues,  checkAPIAttributesOnly);

  }
}
