/*
 * Provides an OK/Cancel dialog that hosts an effectivity editor panel for one product class. The
 * constructors store their inputs, build the editor from the CV node derived from the product
 * class, and put it at the center. When exactly one specification is known, they prefill the
 * editor with that specification's current applicability. They then center, pack and show the
 * dialog and enable OK and the editor's Append button. getPTEffectivity and getNlsPTEffectivity
 * validate the editor, save pending edits, and convert each entry into a plain or NLS domain
 * effectivity. Both return null when validation fails.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity;
import com.lanvebex.vpm.config.command.model.ConfigurationServices;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.config.services.CfgFactoryPanel;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

import javax.swing.JPanel;

public class PTEditApplicabilityDlg extends OKCancelCommandDialog{
  /**
   * Null when PClass is null, because CreateEditEffectivityPanel then builds nothing.
   */
  private CfgItfPanelEditEffectivity effEditor;
  private ConfigModel configModel = null;     
  private productClass PClass = null;
  private DomainEffectivity[]    domainEff = null;
  private NlsDomainEffectivity[] domainEffNls = null;
  private Specif specification = null;
  private Specif[] specSeq = null;
  private Node ptNode = null;
  
  //Constructor for one single specif
  protected PTEditApplicabilityDlg(JPanel AuthTreePanel,
                                   ConfigModel configModel,
                                   Specif specification,
                                   productClass PClass,
                                   Node ptNode ) {
    
    super(AuthTreePanel, "Specification Edit Applicability"); 
    
    // Initialization
    this.configModel = configModel;  
    this.PClass  = PClass;
    this.specification = specification;
    this.ptNode = ptNode;
    configModel.getListOfDomains();
    // Must come after configModel and PClass are assigned, since the panel factory path reads
    // both.
    effEditor = CreateEditEffectivityPanel();   
     
    // Fill view with exising specifications
    
    getContentPane().add("Center", (JPanel)effEditor);
    getContentPane().validate();
    // specification is non-null here, which getdomainEffValues requires.
    effEditor.fillView(getdomainEffValues());
    centerDialog();
    pack();
    show();
    OKButton.setEnabled(true);
    if (null != ((CfgViewEditEffectivity)effEditor).getAppendButton())
      ((CfgViewEditEffectivity)effEditor).getAppendButton().setEnabled(true);
    
  } //end constructor 1
  
    
  //Constructor for multiple specs
  protected PTEditApplicabilityDlg(JPanel AuthTreePanel,
                                   ConfigModel configModel,
                                   Specif[] specSeq,
                                   productClass PClass,
                                   Node ptNode ) {
    
    super(AuthTreePanel, "Specification Edit Applicability"); 
    
    // Initialization
    this.configModel = configModel;  
    this.PClass  = PClass;
    this.specSeq = specSeq;
    this.ptNode = ptNode;
    configModel.getListOfDomains();
    effEditor = CreateEditEffectivityPanel();   
     
    // Fill view with exising specifications
    
    getContentPane().add("Center", (JPanel)effEditor);
    getContentPane().validate();
    // The editor is prefilled only for a one-element array. That element becomes specification so
    // getdomainEffValues can read it. With two or more specs, the editor starts empty and
    // specification stays null.
    if (this.specSeq != null && this.specSeq.length == 1) {
      specification = this.specSeq[0];
      effEditor.fillView(getdomainEffValues());
    }
    centerDialog();
    pack();
    show();
    OKButton.setEnabled(true);
    if (null != ((CfgViewEditEffectivity)effEditor).getAppendButton())
      ((CfgViewEditEffectivity)effEditor).getAppendButton().setEnabled(true);
    
  } //end constructor 2
  
  protected DomainEffectivityValues[] getdomainEffValues() {
  
    DomainEffectivityValues[] domainEff = null;
    
    // The query XNode has the same shape that PTEditApplicability.pressOk builds for a single
    // spec: Name and Type from the spec node, and Nodes [ptNode, specNode].
    XNode pt = new XNode();

    pt.Name = specification.getNode().Name;
    pt.Type = specification.getNode().Type;
    pt.Nodes = new Node[2];
    pt.Nodes[0] = ptNode;
    pt.Nodes[1] = specification.getNode ();
    XNode[] pts = {pt};
    
    try
    {
      // On any exception the stack trace is printed and null is returned, so fillView receives
      // null.
      domainEff = configModel.getPtApplicability(pts);
    }
    catch ( ENOVGeneralException e )
    { e.printStackTrace(); }
    catch ( Exception e )
    { e.printStackTrace(); }
    
    return domainEff;
  }
  
    
  protected DomainEffectivity[]  getPTEffectivity(){
    if (effEditor.checkValues()){
      effEditor.saveUnsaved();
      Vector allEffectivities = effEditor.getAllEffectivities();
      int size = allEffectivities.size();
      this.domainEff = new DomainEffectivity[size];
      // The loop runs backward so that removeElementAt(i) shifts only entries already visited. The
      // array keeps the original size, and null or empty entries stay null in it. Example: with
      // three entries and an empty middle one, the array is [d0, null, d2] and the Vector ends
      // with two elements.
      for(int i=size-1;i>=0;i--){
        DomainEffectivityValues domEff  = (DomainEffectivityValues)allEffectivities.elementAt(i);
        if (domEff != null){
          NormalValue[][] VPMEff = domEff.getEffectivity();
          if ( VPMEff != null && VPMEff.length != 0 ){
            // A new DomainEffectivityValues is built from the entry's effectivity, domain and
            // expression, and then converted.
            DomainEffectivityValues fullDomVal = new DomainEffectivityValues(VPMEff,
                                                                             domEff.getDomain(),
                                                                             domEff.getExpression());
            
            domainEff[i] = ConfigurationServices.convert(fullDomVal);
          }else{
            // empty effectivity: drop it from the list
            allEffectivities.removeElementAt(i);
          } 
        }
      }
      return this.domainEff;
    }else
      return null;
  }
  
  
  protected NlsDomainEffectivity[]  getNlsPTEffectivity(){
    if (effEditor.checkValues()){
      effEditor.saveUnsaved();
      Vector allEffectivities = effEditor.getAllEffectivities();
      int size = allEffectivities.size();
      this.domainEffNls = new NlsDomainEffectivity[size];
      // Same backward walk and sizing as getPTEffectivity. The difference is that an empty
      // effectivity produces an entry instead of null.
      for(int i=size-1;i>=0;i--){
        DomainEffectivityValues domEff  = (DomainEffectivityValues)allEffectivities.elementAt(i);
        if (domEff != null){
          NormalValue[][] VPMEff = domEff.getEffectivity();
          if ( VPMEff != null && VPMEff.length != 0 ){
            DomainEffectivityValues fullDomVal = new DomainEffectivityValues(VPMEff,
                                                                             domEff.getDomain(),
                                                                             domEff.getExpression());
            
            domainEffNls[i] = ( CfgNLSConversionServices.convertDomainEffectivityValuesToNlsEffVal( fullDomVal ));
          }else{
            // empty effectivity: drop it from the list and keep an empty entry for its domain
            allEffectivities.removeElementAt(i);
            // An empty entry becomes an NlsDomainEffectivity with zero basic effectivities and
            // only the domain name. A null Vector element still leaves null at its index.
            NlsBasicEffectivity[] nlsBasicEffectivity = new NlsBasicEffectivity[0];
            domainEffNls[i] = new NlsDomainEffectivity(nlsBasicEffectivity,
                    CorbaServices.convertStringToCorbaString(domEff.getDomain()));
          } 
        }
      }
      return this.domainEffNls;
    }else
      return null;
  }
  
  
   
  /**
   * Returns null when PClass is null. Otherwise the CV node is the first node of the first result
   * of getCVFromPRC for the class's XNode, and its UUID selects the editor panel. An empty result
   * array throws ArrayIndexOutOfBoundsException.
   */
  private CfgItfPanelEditEffectivity CreateEditEffectivityPanel()
  {
    CfgItfPanelEditEffectivity effEditor = null;
    Node CVNode = null;
    
    if(PClass != null)
    {
      XNode[] PCAry = new XNode[1];
      PCAry[0] = PClass.getXNode();
      CVNode = configModel.getCVFromPRC(PCAry)[0].Nodes[0];
      effEditor = CfgFactoryPanel.createEditEffectivityPanel(CVNode.UUID);
    }
    return effEditor;
  }
}
