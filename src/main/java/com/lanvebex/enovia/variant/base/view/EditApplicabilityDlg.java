/*
 * Dialog that hosts an effectivity editor panel for one Spec or Rule under a product. The
 * constructor stores its inputs, asks the model for its domain list, and builds the panel for the
 * product's configuration view. It then loads the current applicability into the panel, centers,
 * packs and shows the dialog, and finally enables OK and the append button. getPTEffectivity and
 * getNlsPTEffectivity validate the editor, save pending edits and convert each edited entry into
 * IDL or NLS form. Both return null when validation fails, and EditApplicability.pressOk treats
 * that as a reason to keep the dialog open.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.rules.object.Rule;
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
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;

public class EditApplicabilityDlg extends OKCancelCommandDialog  {

	private   CfgItfPanelEditEffectivity effEditor;

	private   ConfigModel configModel = null;
	private   AbstractEnovObject variantNode = null; 
	private   Prod productNode = null;
		
	/**
	 * Arrays last built by getPTEffectivity and getNlsPTEffectivity respectively.
	 */
	private   DomainEffectivity[]  domainEff = null;
	private   NlsDomainEffectivity[]  domainEffNls = null;
	
	protected EditApplicabilityDlg(Component panel, ConfigModel scnModel, AbstractEnovObject child, Prod parent) {
		
		super(panel,"Specification Edit Applicability");		

		configModel = 	scnModel;
		variantNode = 	child;
		productNode = 	parent;

		// The result is not kept; the call runs before the editor panel is built.
		configModel.getListOfDomains();
		
		// CreateEditEffectivityPanel reads productNode and configModel, so those must be assigned
		// first. It returns null when productNode is null.
		effEditor = CreateEditEffectivityPanel();

		getContentPane().add("Center",(JPanel)effEditor);
        getContentPane().validate();

        // The values may be null when the read fails or when the child is neither a Spec nor a
        // Rule.
        effEditor.fillView(getdomainEffValues());
         
        centerDialog();
        pack();             
 	    show();	
 	    
 	   // OK and the append button are enabled only after show() returns.
 	   OKButton.setEnabled(true);
 	   // Casts to the concrete CfgViewEditEffectivity to reach its append button, which is enabled
 	   // only when present.
 	   if (null != ((CfgViewEditEffectivity)effEditor).getAppendButton())  
 	    	 ((CfgViewEditEffectivity)effEditor).getAppendButton().setEnabled(true);     	 
	 }  
	
	/**
	 * Builds the same product-then-child path that EditApplicability.pressOk writes to, and reads
	 * the stored applicability for it. Any exception is printed, and null is returned.
	 */
	protected DomainEffectivityValues[] getdomainEffValues() {

	    DomainEffectivityValues[] effValues = null;
	    
	    // Read Applicability for the selected spec
	    XNode[] flatappliNode = new XNode[1];
	    flatappliNode[0] = new XNode();
	    flatappliNode[0].Name = variantNode.getNode().Name;
	    flatappliNode[0].Type = variantNode.getNode().Type;
	    flatappliNode[0].Nodes =  new Node[] {productNode.getNode(),variantNode.getNode()};
	    
		try 
		{
		  if( (variantNode instanceof Spec) || (variantNode instanceof com.lanvebex.enovia.variant.rules.object.Rule) ) 		
		  	 effValues = configModel.getSpecApplicability(flatappliNode);
		}
		catch (ENOVGeneralException e) { e.printStackTrace(); }
		catch (Exception e)    		   { e.printStackTrace(); }
	    
		return effValues;
	} // end getdomainEffValues()
	   
	
	/**
	 * checkValues gates the whole conversion, and saveUnsaved commits in-progress edits before the
	 * list is read. The array is sized before the loop. The loop runs from last to first, so
	 * removeElementAt(i) never shifts an index still to be visited. An entry that is null or has
	 * an empty effectivity leaves its slot null. For example, three entries with an empty middle
	 * one give [converted, null, converted], and the vector shrinks to two.
	 */
	protected DomainEffectivity[] getPTEffectivity() 
	  {
		if(effEditor.checkValues() ) { 
			effEditor.saveUnsaved();		
			Vector removeEVector = effEditor.getAllEffectivities();		    
			int sizeOfEffectivity = removeEVector.size();
	         
			// Creating domain Effectivity
			domainEff = new DomainEffectivity[sizeOfEffectivity];
		   
	        //check Null Effectivities
	        for (int i = sizeOfEffectivity - 1; i >= 0; i--)
	    	  {
	            DomainEffectivityValues currentEffectivityVal = (DomainEffectivityValues)removeEVector.elementAt(i);
	            if(currentEffectivityVal != null) {
	    		   NormalValue effectivity[][] = currentEffectivityVal.getEffectivity();
	    		   if(effectivity == null || effectivity.length == 0)
	                   removeEVector.removeElementAt(i);
	               else
	                   // Creating domain Effectivity
	                   domainEff[i] = ConfigurationServices.convert (
	                    		 new DomainEffectivityValues(effectivity
	                                                        ,currentEffectivityVal.getDomain()
	                                                        ,currentEffectivityVal.getExpression()));
	            } //  end if currentEffectivityVal
	        }
	        return domainEff;		    
	    } 
			  
		return null;
	  
	  } // end getPTEffectivity
	
	/**
	 * Same validation and backward walk as getPTEffectivity, but the cases differ. Null entries
	 * are skipped, leaving a null slot while staying in the vector. Empty entries are removed and
	 * become an NlsDomainEffectivity with no basic effectivities and the domain name converted to
	 * a CORBA string. Every other entry is converted by CfgNLSConversionServices.
	 */
	protected NlsDomainEffectivity[] getNlsPTEffectivity() 
	{
		if(effEditor.checkValues() ) {
		  effEditor.saveUnsaved();
		  Vector vector = effEditor.getAllEffectivities();
		  int size = vector.size();
		  
		  // Creating domain Effectivity
		  domainEffNls = new NlsDomainEffectivity[size];
		  
		  //check Null Effectivities
		  for(int i = size - 1; i >= 0; i--)
		  {
		    DomainEffectivityValues domaineffectivityvalues = (DomainEffectivityValues)vector.elementAt(i);
		    if(domaineffectivityvalues == null)
		      continue;
		    NormalValue anormalvalue[][] = domaineffectivityvalues.getEffectivity();
		    if(anormalvalue == null || anormalvalue.length == 0) {
		      vector.removeElementAt(i);
		      NlsBasicEffectivity anlsbasiceffectivity[] = new NlsBasicEffectivity[0];
		      domainEffNls[i] = new NlsDomainEffectivity(anlsbasiceffectivity, CorbaServices.convertStringToCorbaString(domaineffectivityvalues.getDomain()));
		    } else {
		      DomainEffectivityValues newdomEffVal = new DomainEffectivityValues(anormalvalue, domaineffectivityvalues.getDomain(), domaineffectivityvalues.getExpression());
		      domainEffNls[i] = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsEffVal(newdomEffVal);
		    }
		  }
		  return domainEffNls;
		}
		else
		  return null;
	
	} // end getNlsPTEffectivity
	
/**
 * Wraps the product's XNode in a one-element array, maps it through getCVFromPRC, and builds the
 * panel from the UUID of the first node of the first result. Returns null when productNode is
 * null.
 */
private CfgItfPanelEditEffectivity CreateEditEffectivityPanel() {
  CfgItfPanelEditEffectivity cfgitfpaneleditEffectivity = null;
  XNode[] xnode=null;
  xnode = new XNode[1];
  cfgitfpaneleditEffectivity = null;
  if(productNode != null) {
    xnode[0] = productNode.getXNode();
    cfgitfpaneleditEffectivity = CfgFactoryPanel.createEditEffectivityPanel(configModel.getCVFromPRC(xnode)[0].Nodes[0].UUID);
  }
  return cfgitfpaneleditEffectivity;
}
                                                          
} // end EditApplicabilityDlg
