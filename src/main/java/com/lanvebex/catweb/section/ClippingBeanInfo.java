/*
 * Describes the Clipping section-cut command to JavaBeans introspection. It publishes one "Files"
 * event set, six editable Clipping properties and a bean descriptor whose display name is a
 * localized tooltip. Each property gets a localized label, a custom editor class and a default
 * registered through BeanInitServices. A pair of 30x30 icons is read from a properties file. Every
 * descriptor is built against beanClass, which the constructor resolves, and reflection failures
 * surface as Error rather than checked exceptions.
 */
package com.lanvebex.catweb.section;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.section.tools.SectionLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

public class ClippingBeanInfo extends CommandBeanInfo {
    /**
     * Resolved by name through the inherited getClass in the constructor; every descriptor below
     * uses it as the class whose methods are looked up reflectively.
     */
    private Class beanClass = null;
    protected static Trace   trace = Trace.getInstance( "Section" );
   
    /**
     */
    public ClippingBeanInfo() {
        if ( beanClass == null ) {
            beanClass = getClass( "com.lanvebex.catweb.section.Clipping" );
        }
    }

    /**
     * Ties Clipping to the FilesListener interface: the three listener method names must exist on
     * that interface and addFilesListener/removeFilesListener on Clipping, otherwise the
     * EventSetDescriptor constructor throws IntrospectionException. When it returns, the array
     * always has exactly one element.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        EventSetDescriptor eventDescr[] = null;

        try {
            //listeners
            String filesListenerStr = "com.lanvebex.catweb.base.event.FilesListener";
            Class filesListenerClass = getClass( filesListenerStr );
	    String filesListenerNames[] = { "filesSelected", 
		                            "filesUnselected",
					    "filesOpened"};
            EventSetDescriptor filesEvent = new EventSetDescriptor( 
                beanClass,
                "Files",
                filesListenerClass,
		filesListenerNames,
                "addFilesListener",
                "removeFilesListener"
            );
	    
	    // Only the shown name changes; the programmatic event set name stays "Files".
	    filesEvent.setDisplayName("Files Selected");

            //create the eventDescriptor
            eventDescr = new EventSetDescriptor[] { filesEvent }; 
        } catch ( IntrospectionException e ) {
            // Turns the checked IntrospectionException into an unchecked Error carrying only its
            // message text, so this getter never returns null.
            throw new Error( e.toString() );
        }

        return eventDescr;
    }
    
   
    /**
     * adds specific Clipping properties
     *
     * @return array of property descrriptors
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor pDescs[] = null;
        PropertyDescriptor border = null;
        PropertyDescriptor color = null;
        PropertyDescriptor fill  = null;
        PropertyDescriptor fillcolor  = null;
        PropertyDescriptor transparency = null;
        PropertyDescriptor translateUnit=null;
	
	
        try {
            //retrieve strings to display
            String borderLabel = SectionLanguage.getWidgetsString( "SECTION_CUT_ShowBorder" );
            String colorLabel = SectionLanguage.getWidgetsString( "SECTION_CUT_BorderColor" );
            String fillLabel = SectionLanguage.getWidgetsString( "SECTION_CUT_ShowFill" );
            String fillcolorLabel = SectionLanguage.getWidgetsString( "SECTION_CUT_FillColor" );
            String transparencyLabel = SectionLanguage.getWidgetsString( "SECTION_CUT_Transparency" );
            String translateUnitLabel = SectionLanguage.getWidgetsString( "SECTION_CUT_TranslateUnit" );
	    // creation of descriptors
	    //Border
            final String bHTag = "SectionCutBorderVisibility";

            final String bTag = "borderVisible";
            // The read method is looked up under the literal name borderVisible, with no is or get
            // prefix, so Clipping must declare exactly that method.
            border = new PropertyDescriptor( bHTag, beanClass, 
				bTag, "setBorderVisible" ); 
            
            border.setDisplayName( borderLabel );

            final String bChoice = "com.lanvebex" +
                    ".catweb.catlet.util.VisibleChoiceEditor";
            border.setPropertyEditorClass( getClass( bChoice ) );
	    // Border and fill both default to visible and share VisibleChoiceEditor.
	    BeanInitServices.setDefaultValue(border, Boolean.TRUE);
	    
            //BorderColor
            final String cHTag = "SectionCutBorderColor";
            final String cTag = "getBorderColor";
            color = new PropertyDescriptor( cHTag, beanClass, 
	    	                            cTag, "setBorderColor" ); 
            
            color.setDisplayName( colorLabel );

            final String cChoice = "com.lanvebex" +
                                            ".catweb.base.beans.ColorEditor";
            color.setPropertyEditorClass( getClass( cChoice ) );
	    // Border and fill colours share ColorEditor but differ in default: red for the border, RGB
	    // 40,100,40 for the fill.
	    BeanInitServices.setDefaultValue(color, Color.red);
	    
	    
	    // Fill
	    final String fHTag = "SectionCutFilling";

            final String fTag = "fillVisible";
            fill = new PropertyDescriptor( fHTag, beanClass, 
				fTag, "setFillVisible" ); 
            
            fill.setDisplayName( fillLabel );

            final String fChoice = "com.lanvebex" +
                    ".catweb.catlet.util.VisibleChoiceEditor";
            fill.setPropertyEditorClass( getClass( fChoice ) );
	    BeanInitServices.setDefaultValue(fill, Boolean.TRUE);
	    
	    //FillColor
	    final String fcHTag = "SectionCutFillColor";
            final String fcTag = "getFillColor";
            fillcolor = new PropertyDescriptor( fcHTag, beanClass, 
	    	                            fcTag, "setFillColor" ); 
            
            fillcolor.setDisplayName( fillcolorLabel );

            final String fcChoice = "com.lanvebex" +
                                            ".catweb.base.beans.ColorEditor";
            fillcolor.setPropertyEditorClass( getClass( fcChoice ) );
	    BeanInitServices.setDefaultValue(fillcolor, new Color(40,100,40));
	    
	    //Transparency
            final String trHTag = "SectionCutFillAlpha";
            final String trTag = "getFillAlpha";
            transparency = new PropertyDescriptor( trHTag, beanClass, 
		                         trTag, "setFillAlpha" ); 
            
            transparency.setDisplayName(transparencyLabel);

            final String trChoice = "com.lanvebex" +
		                    ".catweb.catlet.util.ByteBoundsEditor";
            transparency.setPropertyEditorClass(getClass(trChoice));
	    // Unlike the other properties, the default here is a three-element Vector of Integers,
	    // 128, 0 and 255 in that order, handed whole to setDefaultValue; all three lie in the 0 to
	    // 255 byte range.
	    Vector vtmp= new Vector(3);
	    vtmp.addElement(Integer.valueOf("128"));
	    vtmp.addElement(Integer.valueOf("0"));
	    vtmp.addElement(Integer.valueOf("255"));
	    BeanInitServices.setDefaultValue(transparency,vtmp);

	    final String translateUnitHTag = "SectionCutTranslateUnit";
            final String translateUnitTag = "getTranslateUnit";
            translateUnit = new PropertyDescriptor( translateUnitHTag, beanClass, 
		                         translateUnitTag, "setTranslateUnit" ); 
            
            translateUnit.setDisplayName(translateUnitLabel);

            final String translateUnitChoice = "com.lanvebex" +
		                    ".catweb.section.ClippingUnitEditor";
            translateUnit.setPropertyEditorClass(getClass(translateUnitChoice));
	    // MM is the static localized millimetre label, so the default unit is stored as that
	    // display string and matches one of the editor's tags.
	    ClippingUnitEditor tutitor= new ClippingUnitEditor();
	    BeanInitServices.setDefaultValue(translateUnit,tutitor.MM);
        } catch ( IntrospectionException e) {
            throw new Error( e.toString() );
        }

        pDescs = new PropertyDescriptor[] { 
		                  border,
				  color,
				  fill,
				  fillcolor,
			 	  transparency,
				  translateUnit
				};
	
        return pDescs;
    }
    
    /**
     * returns the descriptor of the section cut command
     *
     * @return bean descriptor
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor descriptor = null;

	String clipTip=SectionLanguage.getWidgetsString( "SECTION_CUT_ToolTip" );
       
        descriptor = new BeanDescriptor( beanClass );
        descriptor.setName( "SectionCutCommand" );

        //nothing else ...
        descriptor.setDisplayName(clipTip);

        return descriptor;
    }
    
    /**
     * returns the 2 Clipping icons (normal and focus)
     *
     * @param iconKind the kind of icon to be set
     * @return the icons : Clipping GIFs
     */
    public Image[] getIcons( int iconKind ) {
        if ( iconKind != CommandBeanInfo.ICON_COLOR_30x30 ) {
            return null;
        }
	Image[] icones = null;
	Image icon  = null;
	Image icon1 = null;
	try {
		FileProperties fp = new FileProperties("SectionParameters.properties");
	        ExtendedProperties props= fp.getProperties();

		icon = ImageLoader.loadImagefromClassRoot(props.getProperty("Clipping_GIF" ));
                icon1 = ImageLoader.loadImagefromClassRoot(props.getProperty("Clipping_GIF_Focus"));
          } catch (Exception e) {
                trace.println( "ERROR : can not create Icon" );
                // Any failure leaves both entries null: the normal icon is reset here, and the
                // focus icon is assigned only by the last statement of the try. A two-element
                // array is still returned.
                icon = null;
          }
	
	
	icones= new Image[] { icon, icon1 };
        return icones;
    }
    
    
    /**
     * @param iconKind
     */
    public Image getIcon( int iconKind ) {
        Image[] icons = getIcons( iconKind );
        return icons == null ? null : icons[0];
    }
}
