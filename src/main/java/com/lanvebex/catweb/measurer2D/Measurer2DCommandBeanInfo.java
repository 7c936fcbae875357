/*
 * Describes the measurer command bean to JavaBeans introspection: its editable default properties,
 * the event set it publishes, its name and its icons. Each property gets a localized display name,
 * a property editor class and a default value stored through BeanInitServices. The bean class
 * resolved in the constructor is the target of every descriptor, and introspection failures are
 * rethrown as Error instead of being returned.
 */
package com.lanvebex.catweb.measurer2D;

import com.lanvebex.catweb.base.beans.AngleUnitEditor;
import com.lanvebex.catweb.base.beans.UnitEditor;
import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.measurer2D.util.StaticData;
import com.lanvebex.catweb.measurer2D.util.StringTools;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

/**
 * Measurer2DCommandBeanInfo Class
 *
 */
public class Measurer2DCommandBeanInfo extends CommandBeanInfo
{
   
    /**
     * Measurer2DCommand class, resolved once by name; every descriptor's getter and setter is
     * looked up on it.
     */
    private Class beanClass = null;

    /**
     * Creation a new Measurer2DCommand BeanInfo
     */
    public Measurer2DCommandBeanInfo() {
        beanClass = getClass("com.lanvebex.catweb.measurer2D.Measurer2DCommand");
    }

    /**
     * Returns the Properties Description of Measurer2DCommand
     */
    @Override
	public PropertyDescriptor[] getPropertyDescriptors()
    {
        // color property
        PropertyDescriptor creationColor = null;
        PropertyDescriptor preCreationColor = null;
        PropertyDescriptor pickState = null;
        PropertyDescriptor distUnit = null;
        PropertyDescriptor angleUnit = null;
	PropertyDescriptor trailling = null ;
        PropertyDescriptor exponentiator=null,expLower=null ;
        PropertyDescriptor decimal=null,decimalRO=null ;


	// One try block covers all descriptors, so a single failed getter or setter lookup aborts the
	// whole method with an Error.
	try
	{
         // label
         final String creationColorLabel = StringTools.WidgetString("Default_Creation_Color");
         final String preCreationColorLabel = StringTools.WidgetString("Default_PreCreation_Color");
         final String vertexSelectionLable = StringTools.WidgetString("Vertex_Selection");
         final String distUnitLabel = StringTools.WidgetString("MeasurerDistUnit");
         final String angleUnitLabel = StringTools.WidgetString("MeasurerAngleUnit");
		 String labelPropText="text";

            // creation color parameter init
            creationColor = new PropertyDescriptor("Measure creation color", beanClass, "getDefaultCreationColor", "setDefaultCreationColor");
            // Each PropertyDescriptor names its getter and setter explicitly; a missing method
            // raises IntrospectionException.
            creationColor.setDisplayName(creationColorLabel);
            creationColor.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));
            BeanInitServices.setDefaultValue(creationColor, Color.black);
            // pre-creation color parameter init
            preCreationColor = new PropertyDescriptor("Measure pre-creation color", beanClass, "getDefaultPreCreationColor", "setDefaultPreCreationColor");
            preCreationColor.setDisplayName(preCreationColorLabel);
            preCreationColor.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));
            // The pre-creation default is light gray, RGB 192, 192, 192.
            BeanInitServices.setDefaultValue(preCreationColor, new java.awt.Color(192,192,192));
            // length unit parameter init
            distUnit= new PropertyDescriptor("Measure distance unit", beanClass, "getDefaultDistUnit", "setDefaultDistUnit");
            distUnit.setDisplayName(distUnitLabel);
            distUnit.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.UnitEditor"));
            new UnitEditor() ;
            BeanInitServices.setDefaultValue(distUnit, UnitEditor.MM);
            // angle unit parameter init
            angleUnit= new PropertyDescriptor("Measure angle unit", beanClass, "getDefaultAngleUnit", "setDefaultAngleUnit");
            angleUnit.setDisplayName(angleUnitLabel);
            angleUnit.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.AngleUnitEditor"));

            new AngleUnitEditor() ;
            BeanInitServices.setDefaultValue(angleUnit,AngleUnitEditor.DEG);
            // pickState parameter init
            pickState= new PropertyDescriptor("Measure vertex selection", beanClass, "getPickState", "setPickState");
            pickState.setDisplayName(vertexSelectionLable);
            pickState.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
            // Vertex selection defaults to on, and the trailing-name display below defaults to
            // off.
            BeanInitServices.setDefaultValue(pickState, Boolean.TRUE);

	    // Trailling name on vertex init
            String traillingLabel=StringTools.WidgetString("TraillingDisplay") ;
            trailling= new PropertyDescriptor("MeasurerTraillingDisplay", beanClass, "getDefaultTraillingDisplay", "setDefaultTraillingDisplay");
            trailling.setDisplayName(traillingLabel);
            trailling.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
            BeanInitServices.setDefaultValue(trailling, Boolean.FALSE);

	    // exponentiator init
            String expGreaterLabel=StringTools.WidgetString("ExpGreater") ;
            exponentiator=new PropertyDescriptor("MeasurerExpGreater", beanClass, "getDefaultExponentialGreater", "setDefaultExponentialGreater");
            exponentiator.setDisplayName(expGreaterLabel) ;
            exponentiator.setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.ByteBoundsEditor"));
            // The ExpGreater default is a three-element Vector of the Integers 6, 0 and
            // Integer.MAX_VALUE, handed to the ByteBoundsEditor property.
            Vector exponentiatorV=new Vector(3) ;
            exponentiatorV.addElement(new Integer(6)) ;
            exponentiatorV.addElement(new Integer(0)) ;
            exponentiatorV.addElement(new Integer(Integer.MAX_VALUE)) ;
            BeanInitServices.setDefaultValue(exponentiator, exponentiatorV) ;

	    // exponentiator lower init
            String expLowerLabel=StringTools.WidgetString("ExpLower") ;
            expLower=new PropertyDescriptor("MeasurerExpLower", beanClass, "getDefaultExponentialLower", "setDefaultExponentialLower");
            expLower.setDisplayName(expLowerLabel) ;
            expLower.setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.ByteBoundsEditor"));
            // ExpLower shares the very same Vector instance as ExpGreater.
            BeanInitServices.setDefaultValue(expLower, exponentiatorV) ;

	    // decimal drawing init
            String decimalRWLabel=StringTools.WidgetString("DecimalRW") ;
            decimal=new PropertyDescriptor("MeasurerDecimalRW", beanClass, "getDefaultDecimalRW", "setDefaultDecimalRW");
            decimal.setDisplayName(decimalRWLabel) ;
            decimal.setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.ByteBoundsEditor"));
            // Assigns a fresh Vector instead of clearing the old one, so the exponent defaults
            // keep 6, 0, MAX_VALUE while both decimal properties share 3, 0, 16.
            exponentiatorV=new Vector(3) ;
            exponentiatorV.addElement(new Integer(3)) ;
            exponentiatorV.addElement(new Integer(0)) ;
            exponentiatorV.addElement(new Integer(16)) ;
            BeanInitServices.setDefaultValue(decimal, exponentiatorV) ;

	    // decimal read-only drawing init
            String decimalROLabel=StringTools.WidgetString("DecimalRO") ;
            decimalRO=new PropertyDescriptor("MeasurerDecimalRO", beanClass, "getDefaultDecimalRO", "setDefaultDecimalRO");
            decimalRO.setDisplayName(decimalROLabel) ;
            decimalRO.setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.ByteBoundsEditor"));
            BeanInitServices.setDefaultValue(decimalRO, exponentiatorV) ;

        }
        catch (IntrospectionException e) {
            throw new Error(e.toString());
        }
        // This order is the order presented to bean tools; on success every slot is non-null.
        final PropertyDescriptor returnValue[] = {
           creationColor, preCreationColor,distUnit,angleUnit, pickState, trailling, exponentiator, expLower, decimal, decimalRO
        };

        return returnValue;
    }

    /**
     * This method returns an array of all published events.
     */
    @Override
	public EventSetDescriptor[] getPublishedEventDescriptors () {
        try {
            // Publishes one event set, RegisterResults, with registerPerformed as its only
            // listener method and addRegisterListener and removeRegisterListener as the
            // registration methods on the command class.
            final Class regEventListener = getClass("com.lanvebex.catweb.catlet.annot.RegisteringListener");
            final String registerPerformedMethod[] = {"registerPerformed"};
            final EventSetDescriptor registerResultsChange = new EventSetDescriptor(beanClass, "RegisterResults",
                    regEventListener, registerPerformedMethod, "addRegisterListener", "removeRegisterListener");
            registerResultsChange.setDisplayName("RegisteringListener");
            return new EventSetDescriptor[]{registerResultsChange};
        } catch (IntrospectionException e) {
            throw new Error(e.toString());
        }
    }

    /**
     * Gets the bean's <code>BeanDescriptor</code>s.
     *
     * @return BeanDescriptor describing this bean.
     */
    @Override
	public BeanDescriptor getBeanDescriptor() {

       final String title = StringTools.WidgetString("Measurer2D_Command_Title");
       // The programmatic name is fixed to MeasurerCommand while the displayed title is localized.
       final BeanDescriptor descriptor = new BeanDescriptor(beanClass);
       descriptor.setName("MeasurerCommand");
       descriptor.setDisplayName(title);
       return descriptor;
    }

    /**
     * Gets the bean's icons.
     *
     * @return the icon and its focus icon, or null if the kind is not
     * supported.
     */
    @Override
	public java.awt.Image[] getIcons (int iconKind) {
        // Only the 30x30 colour kind is supported, and every other kind yields null.
        if (iconKind != ICON_COLOR_30x30) {
	        return null;
        }
        Image icon16x16 = null ;
        Image icon16x16_focus = null ;
  	    // Load failures are logged and leave that slot null, so a supported kind always gets two
  	    // elements: the normal icon, then the focus icon.
  	    try {
	       icon16x16 = ImageLoader.loadImagefromClassRoot(StaticData.COMMAND_ICON_NAME);
	       icon16x16_focus = ImageLoader.loadImagefromClassRoot(StaticData.COMMAND_ICON_NAME_FOCUS);
  	    } catch (Exception e) {
            System.err.println("ERROR : can not create Icon measurer2D command");
            e.printStackTrace();
	    }
	    Image icons[] = { icon16x16, icon16x16_focus };
	    return icons;
    }

    /**
     * Gets the icon specifies by the kind argument.
     */
    @Override
	public Image getIcon(int kind) {
      // For unsupported kinds getIcons returns null, and so does this method.
      Image icons[] = getIcons(kind);
      // Returns the normal icon, not the focus one.
      return icons == null ? null : icons[0];
    }

}
