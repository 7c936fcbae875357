/*
 * Describes the VPM application CATlet to bean introspection: the event sets it publishes, its
 * editable properties with their editors and default values, its icons, and its name and title.
 * getPropertyDescriptors first counts the entries it will build, then fills an array of that size.
 * The count is 23 fixed entries plus one for each of two server flags and one startup parameter
 * that is set. The same three conditions are checked again while filling, so the counting and
 * filling steps must stay in step. Superclass properties are placed ahead of this class's own
 * properties. Each IntrospectionException is rethrown as an Error.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Information class for CATlets.  Return information on this CATlet through this object
 */
public class VpmApplicationCATletBeanInfo extends JCATletBeanInfo {

    /**
     * Resolved once per instance through the inherited getClass(String). getPropertyDescriptors
     * checks it for null and, if so, returns only the superclass properties.
     */
    private Class  myBeanClass = getClass("com.lanvebex.vpm.product.catlet.VpmApplicationCATlet");
    protected Class getBeanClass() {
        return myBeanClass;

    }

	/**
	 * Builds three event sets on the bean class: PE, propertyChange and custoListener. Each one
	 * ties a listener type and its method names to add/remove methods on the bean class. If a
	 * named method cannot be found, java.beans throws IntrospectionException, which is turned into
	 * an Error below.
	 */
	public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() {
		try {
		    Class peListener = null;
		    try {
		        // If the class cannot be loaded, only the exception message is printed. peListener
		        // stays null and the PE descriptor is still built with it.
		        peListener = Class.forName("com.lanvebex.vpm.event.PEListener");
		    } catch (Exception e) {
		        System.out.println(e.getMessage());
		    }
           
		    // Each name here must be a method of the listener type given to the descriptor; for
		    // PE, that is PEPerformed.
		    String eventNames[] = new String[1];
			eventNames[0] = "PEPerformed";

			String custoListenerEventNames[] = new String[1];
			custoListenerEventNames[0] = "custoPerformed";
			

			EventSetDescriptor eventSetDescriptor = new EventSetDescriptor(
				 getBeanClass(),
				 "PE",
				 peListener,
				 eventNames,
				 "addPEListener",
				 "removePEListener");
			eventSetDescriptor.setDisplayName("PE Event");

			 // With this four-argument form, java.beans derives the registration methods from the
			 // event set name. It expects addPropertyChangeListener and
			 // removePropertyChangeListener on the bean class, with propertyChange as the only
			 // listener method.
			 EventSetDescriptor eventSetDescriptor2 = new EventSetDescriptor( getBeanClass(), "propertyChange"
            		 ,getClass("java.beans.PropertyChangeListener")
            		 ,"propertyChange");
			 eventSetDescriptor2.setDisplayName("Product Initialisation");


			//customization listener
		EventSetDescriptor eventSetDescriptor3 = new EventSetDescriptor(
				getBeanClass(),
				"custoListener",
				getClass("com.lanvebex.vpm.event.custoListener"),
				custoListenerEventNames,
				"addcustoListener",
				"removecustoListener");
			 eventSetDescriptor3.setDisplayName("custoListener");

			// Array order is the order the events are listed: PE, then Product Initialisation,
			// then custoListener.
			return new EventSetDescriptor[] {
					 eventSetDescriptor,
					 eventSetDescriptor2,
			eventSetDescriptor3
			};
		 } catch (java.beans.IntrospectionException ex) {
			 // Error is unchecked, so callers need not handle the checked IntrospectionException,
			 // but a missing add/remove method now fails hard.
			 throw new java.lang.Error(ex.toString());
		  }
      }

	
    /**
     * gets the color icon
     *
     * @param	iconKind	the kind of icon requested
     */
    public java.awt.Image getIcon(int iconKind){
        // Only the two colour kinds load an image. The monochrome kinds, and any other value, fall
        // through and return null.
        Image img = null;

        if (iconKind == BeanInfo.ICON_COLOR_32x32 )
            img = (ImageLoader.loadImagefromClassRoot( "Resources/wrench32.gif"));
        if (iconKind == BeanInfo.ICON_COLOR_16x16 )
            img = (ImageLoader.loadImagefromClassRoot( "Resources/wrench16.gif"));

        return img;
    }
    /**
     * gets the property descriptors for the catlet
     *
     * @return PropertyDescriptor[]
     */


    public PropertyDescriptor[] getPropertyDescriptors(){

        // Fetched before anything else so the superclass entries can be placed ahead of this
        // class's own properties in the merged result.
        PropertyDescriptor[]  superProp = super.getPropertyDescriptors();
        if (getBeanClass() == null) {
            return superProp;
        }
        try {
        	// The 23 fixed entries are indexes 0 to 18 (19 entries) plus the four unconditional
        	// ones added after countPeropts: LockInstanceOnCreate, Export Effectivity,
        	// AutoDocCreateCapture and Avoid sync. That gives 19 + 4 = 23.
        	int peropts =23;
            // Each increment here matches one conditional block further down. For example, if only
            // the matrix-sort parameter is set, the size is 24 and the last index written is 23.
            // The flags and the parameter are read again when filling, so both reads must agree or
            // the array is too small or ends with a null slot.
            if(ENOVServerFlags.isOpenInPEOptimizationActivated()) peropts ++;
            if ((CommonSupport.getParameter("ENOVIA_MATRIXSORT_V5R12")) != null)
            	peropts++;

            if (ENOVServerFlags.isTurnOff_FVPromptActivated())
              peropts = peropts + 1;
            PropertyDescriptor[] props = new PropertyDescriptor[peropts];
            // Each descriptor names explicit getter and setter methods on the bean class. If a
            // method is missing or has the wrong signature, this throws IntrospectionException,
            // which is converted to Error at the end.
            props[0] = new PropertyDescriptor("Font Size",getBeanClass(), "getFont","setFont");
            props[0].setDisplayName( BaseLanguage.getWidgetsString("Property_Font") );
            props[0].setPropertyEditorClass( getClass("com.lanvebex.catweb.base.beans.TextEditor"));
            // BeanInitServices attaches the default value to the descriptor. This default is a
            // plain 12-point Dialog font.
            BeanInitServices.setDefaultValue(props[0],new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));

            props[1] = new PropertyDescriptor("Separator Size",getBeanClass(), "getSeparatorSize","setSeparatorSize");
            props[1].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("separatorPropertyName.DialogItem") );
            BeanInitServices.setDefaultValue(props[1],new java.lang.Integer(8));

			props[2] = new PropertyDescriptor("User Select Action",getBeanClass(), "getPropertiesUserActionSelect","setPropertiesUserActionSelect");
			props[2].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("userSelectActionPropertyName.DialogItem") );
			props[2].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[2],new java.lang.Boolean("false"));

			props[3] = new PropertyDescriptor("Product Component View: Visible",getBeanClass(), "getShowComponentView","setShowComponentView");
			props[3].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("productComponentViewVis.DialogItem") );
			props[3].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[3],new java.lang.Boolean("true"));

			props[4] = new PropertyDescriptor("Instance View: Visible",getBeanClass(), "getShowInstanceView","setShowInstanceView");
			props[4].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("instanceViewVis.DialogItem") );
			props[4].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[4],new java.lang.Boolean("true"));

			props[5] = new PropertyDescriptor("Instance View: LockMode",getBeanClass(), "getPropertiesItemInstance","setPropertiesItemInstance");
			props[5].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("instanceViewLock.DialogItem") );
			props[5].setPropertyEditorClass(getClass("com.lanvebex.vpm.product.catlet.beans.propertiesInstanceEditor"));
			// The value type must match what the editor class handles: an Integer here, not a
			// Boolean.
			BeanInitServices.setDefaultValue(props[5],new java.lang.Integer("-1"));

			props[6] = new PropertyDescriptor("Instance View: ShowSubstitute",getBeanClass(), "getPropertiesSubstitute","setPropertiesSubstitute");
			props[6].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("instanceViewShowSub.DialogItem") );
			props[6].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[6],new java.lang.Boolean("false"));

			props[7] = new PropertyDescriptor("Instance View: DatasView",getBeanClass(), "getPropertiesDatasView","setPropertiesDatasView");
			props[7].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("instanceViewTypeData.DialogItem") );
			props[7].setPropertyEditorClass(getClass("com.lanvebex.vpm.product.catlet.beans.propertiesTypeViewEditor"));
			BeanInitServices.setDefaultValue(props[7],new java.lang.Integer("2"));

			props[8] = new PropertyDescriptor("Instance View: RefreshLock",getBeanClass(), "getPropertiesRefreshLock","setPropertiesRefreshLock");
			props[8].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("instanceViewRefreshView.DialogItem") );
			props[8].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[8],new java.lang.Boolean("false"));

			props[9] = new PropertyDescriptor("Instance View: ExpandMode",getBeanClass(), "getExpandDocMode","setExpandDocMode");
			props[9].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("instanceViewExpandMode.DialogItem") );
			props[9].setPropertyEditorClass(getClass("com.lanvebex.vpm.product.catlet.beans.ExpandDocEditor"));
			BeanInitServices.setDefaultValue(props[9],new java.lang.Integer("15"));

			// These are two localized fragments, one from the instance-editor bundle and one from
			// the product-editor bundle. They are joined to form the display name of the renderer
			// property.
			String inst_renderer = com.lanvebex.vpm.base.util.VpmLanguage.VPMInstanceEditorRB.getString("VisualWayModification.DialogItem");
			String prod_renderer = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("instanceView.DialogItem");

			props[10] = new PropertyDescriptor("Instance View: Modif-Renderer",getBeanClass(), "getModifRenderer","setModifRenderer");
			props[10].setDisplayName( prod_renderer + inst_renderer);
			props[10].setPropertyEditorClass(getClass("com.lanvebex.vpm.product.catlet.beans.VisualModifEditor"));
			// A new ModifRenderer instance is created as the default on every call to this method.
			BeanInitServices.setDefaultValue(props[10],new com.lanvebex.vpm.product.catlet.view.ModifRenderer());

			props[11] = new PropertyDescriptor("Auto-Sorted",getBeanClass(), "getSortView","setSortView");
			props[11].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("instanceViewAutoSort.DialogItem") );
			props[11].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[11],new java.lang.Boolean("false"));

			// Shares the programmatic name "Visible" with index 13. The two entries are told apart
			// only by their display names and accessor methods.
			props[12] = new PropertyDescriptor("Visible",getBeanClass(), "getShowImageView","setShowImageView");
			props[12].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("imageViewVis.DialogItem") );
			props[12].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[12],new java.lang.Boolean("true"));

			// Same programmatic name as index 12. Here the getter and setter are the DMU-filter
			// accessors, and the default is false rather than true.
			props[13] = new PropertyDescriptor("Visible",getBeanClass(), "getPropertiesShowDMUFilter","setPropertiesShowDMUFilter");
			props[13].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("promptDMUFilter.DialogItem") );
			props[13].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[13],new java.lang.Boolean("false"));

			props[14] = new PropertyDescriptor("Instance View: ShowStandardPart",getBeanClass(), "getShowStandardPart","setShowStandardPart");
			props[14].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("instanceViewShowStdPart.DialogItem") );
			props[14].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[14],new java.lang.Boolean("true"));

			//AutoPartVerCapture
			props[15] = new PropertyDescriptor("AutoPartVerCapture",getBeanClass(), "getPropertiesAutoPartVerCapture","setPropertiesAutoPartVerCapture");
			props[15].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("autoPartVerCapturePropertyName.DialogItem") );
			props[15].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[15],new java.lang.Boolean("false"));

			//Edition des PrefixedPartReferences
			props[16] = new PropertyDescriptor("ConfiguredPartRefs",getBeanClass(), "getPropertiesConfiguredPartRefs","setPropertiesConfiguredPartRefs");
			props[16].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("ConfiguredPartRefsPropertyName.DialogItem") );
			props[16].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[16],new java.lang.Boolean("false"));
		
			//ext view
			props[17] = new PropertyDescriptor("Extended Attribute View : ExpandMode",getBeanClass(), "getExpandExtMode","setExpandExtMode");
			props[17].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("extendAttrViewExp.DialogItem") );
			props[17].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[17],new java.lang.Boolean("false"));
			
			//instId mode par defaut
			props[18] = new PropertyDescriptor("DefaultInstanceID",getBeanClass(), "getInstIDMode","setInstIDMode");
			props[18].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("DefaultInstID") );
			props[18].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[18],new java.lang.Boolean("false"));

			// Set to the last fixed index, so each pre-increment below writes to the next free
			// slot, starting at 19.
			int countPeropts = 18;

			//Create and lock the instance in EWI dialog Box
			props[++countPeropts] = new PropertyDescriptor("Instance View: LockInstanceOnCreate",getBeanClass(), "getLockInstanceOnCreate","setLockInstanceOnCreate");
			props[countPeropts].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("lockInstanceOnCreate.DialogItem") );
			props[countPeropts].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[countPeropts],new java.lang.Boolean("false"));

			//export effectivity
			props[++countPeropts] = new PropertyDescriptor("Instance View: Export Effectivity",getBeanClass(), "getExportEffectivity","setExportEffectivity");
			props[countPeropts].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("export.effectivity") );
			props[countPeropts].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[countPeropts], new java.lang.Boolean("false"));

            //Enable sorting for matrix.

			if( (CommonSupport.getParameter("ENOVIA_MATRIXSORT_V5R12") ) != null){
				// The two-argument form derives the accessors from the capitalized name.
				// java.beans looks for isCategorySortingIsEnabled, then
				// getCategorySortingIsEnabled, and for setCategorySortingIsEnabled.
				props[++countPeropts] = new PropertyDescriptor("categorySortingIsEnabled",getBeanClass());
				props[countPeropts].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("enableCategorySortingForMatrix.DialogItem") );
				props[countPeropts].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
				BeanInitServices.setDefaultValue(props[countPeropts],new java.lang.Boolean("false"));
			}


			// This entry and the next are always added. They are two of the four counted in the
			// fixed 23, even though they follow the optional matrix-sort entry.
			props[++countPeropts] = new PropertyDescriptor("AutoDocCreateCapture",getBeanClass(), "getPropertiesAutoDocCreateCapture","setPropertiesAutoDocCreateCapture");
			props[countPeropts].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("AutoDocCreateCapturePropertyName.DialogItem") );
			props[countPeropts].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[countPeropts],new java.lang.Boolean("false"));

			props[++countPeropts] = new PropertyDescriptor("Avoid sync of parent instances",getBeanClass(), "getPropertiesSyncselectedflg","setPropertiesSyncselectedflg");
			props[countPeropts].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("SyncselectedflgPropertyName.DialogItem") );
			props[countPeropts].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(props[countPeropts],new java.lang.Boolean("false"));

			//Hide FV Prompt
			if(ENOVServerFlags.isTurnOff_FVPromptActivated()){
			 // Present only when the server flag is on. This keeps the slot that the extra
			 // increment near the top reserved for it.
			 props[++countPeropts] = new PropertyDescriptor("Turn off Filtered View Prompt",getBeanClass(), "getPropertiesHidePEFilter","setPropertiesHidePEFilter");
			 props[countPeropts].setDisplayName( com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("hidePEFilter.DialogItem") );
			 props[countPeropts].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			 BeanInitServices.setDefaultValue(props[countPeropts],new java.lang.Boolean("false"));
			 }
			if(ENOVServerFlags.isOpenInPEOptimizationActivated() ) {
		        // Present only with the PE-optimization flag, matching the first conditional
		        // increment. This uses its own editor class with an Integer default of 0.
		        props[ ++ countPeropts] = new PropertyDescriptor("Warn User if Number of Instances is greater than", getBeanClass(), "getWarnUserLimit", "setWarnUserLimit");
		        props[countPeropts].setDisplayName(com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("warnUserIfInstanceCountIsGreaterThan.DialogItem"));
		        props[countPeropts].setPropertyEditorClass(getClass("com.lanvebex.vpm.product.catlet.beans.PropertyEditorForWarnUserLimit"));
		        BeanInitServices.setDefaultValue(props[countPeropts], new java.lang.Integer("0"));
		      
		    }

			// props is used as-is with no copy. If every condition check agreed with the sizing,
			// every slot is now filled.
			PropertyDescriptor[] newProperties = props;

            // If the superclass returns null or an empty array, the own properties are returned
            // alone. Otherwise the result has the superclass entries at indexes 0 to
            // superProp.length-1, followed by the own entries.
            if (superProp!=null && superProp.length!=0) {
                    PropertyDescriptor[]allProperties = new PropertyDescriptor[superProp.length+newProperties.length];
                    System.arraycopy(superProp,0,allProperties,0,superProp.length);
                    System.arraycopy(newProperties,0,allProperties,superProp.length,newProperties.length);
                    return allProperties;
            }
            else {
                    return newProperties;
            }
       }
        catch (java.beans.IntrospectionException ex) {
            // Same conversion as in getPublishedEventDescriptors: a bad accessor name in any
            // descriptor makes this whole method fail with an Error.
            throw new java.lang.Error(ex.toString());
            }
	  }

     /**
     * gets the beans descriptor for the catlet
     *
     * @return the bean descriptor
     */

     public java.beans.BeanDescriptor getBeanDescriptor(){
          // The bean class comes from the field resolved at construction. The programmatic name is
          // fixed, and the display title is read from the product-editor resource bundle.
          BeanDescriptor beanDescriptor = new BeanDescriptor( getBeanClass() );

          beanDescriptor.setName( "VpmApplicationCATlet" );
          String main_title = com.lanvebex.vpm.base.util.VpmLanguage.VPMProductEditorRB.getString("catletName.MainTitle");
          beanDescriptor.setDisplayName( main_title );

          return beanDescriptor;

	  }
 }
