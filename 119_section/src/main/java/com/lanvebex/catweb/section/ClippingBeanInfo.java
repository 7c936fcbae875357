/*
 * Describes the Clipping bean to JavaBeans introspection. The constructor resolves the bean class
 * by name, and every descriptor method builds its result against that class. The Files event set
 * is wired to addFilesListener and removeFilesListener. Six properties each get a localized
 * display name, an editor class and a default value registered through BeanInitServices. getIcons
 * reads the icon paths from SectionParameters.properties. An IntrospectionException, raised when a
 * named method is missing from the bean class, is rethrown as an Error.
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

/**
 *  Ce BeanInfo decrit la commande 'Clipping',
 *  parametree avec des 'PropertyDescriptor'.
 */
public class ClippingBeanInfo extends CommandBeanInfo 
{

    // L'objet ClippingBeanInfo est un descripteur du bean 'Clipping'
    private Class beanClass = null;
    
    // Pour la Tracabilite
    protected static Trace trace = Trace.getInstance("Section");

    /**
     *  Constructeur
     */
    public ClippingBeanInfo() 
    {
        // The class is looked up by name through the inherited getClass helper, and the event and
        // property descriptors below all use it as their bean class.
        beanClass = getClass("com.lanvebex.catweb.section.Clipping");        
    }


    /**
     * Creation des descripteurs d'evenements du bean 'Clipping'
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() 
    {
        EventSetDescriptor[] eds;
        try {        	
        	// The listener type must declare the three methods named below, and the bean class
        	// must offer addFilesListener and removeFilesListener; otherwise the constructor
        	// throws and the catch turns the exception into an Error.
        	Class listener = getClass("com.lanvebex.catweb.base.event.FilesListener");
        	String[] listenerMethodeName = {"filesSelected", 
                        				    "filesUnselected",
                        				    "filesOpened"};
        	eds = new EventSetDescriptor[1];
        	eds[0] = new EventSetDescriptor(beanClass, "Files",listener,
                                        listenerMethodeName, "addFilesListener",
                                        "removeFilesListener");
        	eds[0].setDisplayName("Files Selected");
        }catch (IntrospectionException ie) { throw new Error(ie.toString()); }
        return eds;
    }
    
    /**
     * Creation de la liste des PropertyDescriptor
     */
    public PropertyDescriptor[] getPropertyDescriptors() 
    {
        PropertyDescriptor borderVisible = null;
        PropertyDescriptor borderColor = null;
        PropertyDescriptor fillVisible = null;
        PropertyDescriptor fillColor =  null;
        PropertyDescriptor fillAlpha = null;
        PropertyDescriptor translateUnit = null;
        
        // Each descriptor names its read and write methods explicitly, so read methods such as
        // borderVisible and fillVisible need no get or is prefix. If any named method is missing
        // from Clipping, the IntrospectionException aborts all six properties and is rethrown as
        // an Error.
        try {
            
            // The six display names come from localized widget strings, so the labels follow
            // SectionLanguage while the property names given to each descriptor stay fixed.
            String propertyName0 = SectionLanguage.getWidgetsString("SECTION_CUT_ShowBorder");
            String propertyName1 = SectionLanguage.getWidgetsString("SECTION_CUT_BorderColor");
            String propertyName2 = SectionLanguage.getWidgetsString("SECTION_CUT_ShowFill");
            String propertyName3 = SectionLanguage.getWidgetsString("SECTION_CUT_FillColor");
            String propertyName4 = SectionLanguage.getWidgetsString("SECTION_CUT_Transparency");
            String propertyName5 = SectionLanguage.getWidgetsString("SECTION_CUT_TranslateUnit");
            
            // parametrage de l'affichage de la bordure 
            borderVisible = new PropertyDescriptor("SectionCutBorderVisibility",beanClass,
                                                   "borderVisible","setBorderVisible");
            borderVisible.setDisplayName(propertyName0);        
            Class propEditorClass = getClass("com.lanvebex.catweb.catlet.util.VisibleChoiceEditor"); 
            borderVisible.setPropertyEditorClass(propEditorClass);
            // The default is attached to the descriptor through BeanInitServices; both visibility
            // properties share VisibleChoiceEditor and both default to TRUE.
            BeanInitServices.setDefaultValue(borderVisible, Boolean.TRUE);
 
            // parametrage de la couleur de la bordure 
            borderColor = new PropertyDescriptor("SectionCutBorderColor", beanClass,
                                                 "getBorderColor", "setBorderColor");
            borderColor.setDisplayName(propertyName1);        
            propEditorClass = getClass("com.lanvebex.catweb.base.beans.ColorEditor"); 
            borderColor.setPropertyEditorClass(propEditorClass);            
            BeanInitServices.setDefaultValue(borderColor, Color.red);
            
            // parametrage du remplissage 
            fillVisible = new PropertyDescriptor("SectionCutFilling",beanClass,"fillVisible","setFillVisible");
            fillVisible.setDisplayName(propertyName2);        
            propEditorClass = getClass("com.lanvebex.catweb.catlet.util.VisibleChoiceEditor");
            fillVisible.setPropertyEditorClass(propEditorClass);                       
            BeanInitServices.setDefaultValue(fillVisible, Boolean.TRUE);

            // parametrage de la couleur du remplissage
            fillColor = new PropertyDescriptor("SectionCutFillColor", beanClass,
                                               "getFillColor", "setFillColor");
            fillColor.setDisplayName(propertyName3);        
            propEditorClass = getClass("com.lanvebex.catweb.base.beans.ColorEditor"); 
            fillColor.setPropertyEditorClass(propEditorClass);
            BeanInitServices.setDefaultValue(fillColor, new Color(40,100,40));

            // parametrage de l'attenuation alpha du remplissage
            fillAlpha = new PropertyDescriptor("SectionCutFillAlpha", beanClass,"getFillAlpha", "setFillAlpha");
            fillAlpha.setDisplayName(propertyName4);
            propEditorClass = getClass("com.lanvebex.catweb.catlet.util.ByteBoundsEditor"); 
            fillAlpha.setPropertyEditorClass(propEditorClass);
            // The fill alpha default is a three-element Vector rather than a single number,
            // holding 128, 0 and 255 in that insertion order.
            Vector vect = new Vector(3);
            vect.addElement(new Integer(128));
            vect.addElement(new Integer(0));
            vect.addElement(new Integer(255));
            BeanInitServices.setDefaultValue(fillAlpha, vect);
            
            // parametrage de l'unite de translation
            translateUnit = new PropertyDescriptor("SectionCutTranslateUnit", beanClass,"getTranslateUnit", "setTranslateUnit");
            translateUnit.setDisplayName(propertyName5);
            propEditorClass = getClass("com.lanvebex.catweb.section.ClippingUnitEditor"); 
            translateUnit.setPropertyEditorClass(propEditorClass);            
            new ClippingUnitEditor();
            BeanInitServices.setDefaultValue(translateUnit, ClippingUnitEditor.MM);

        }catch (IntrospectionException ie) { throw new Error(ie.toString()); }    
        // The array keeps a fixed order: border visibility, border colour, fill visibility, fill
        // colour, fill alpha, translation unit. No element can be null here, because any failure
        // above leaves through an exception.
        PropertyDescriptor[] props =
               { borderVisible, borderColor, fillVisible, fillColor, fillAlpha ,translateUnit};
        return props;
    }
    
    /**
     * Creation du descripteur principal 'BeanDescriptor' du bean 'Clipping',
     */
    public BeanDescriptor getBeanDescriptor() 
    {
    	String toolTipIH = SectionLanguage.getWidgetsString("SECTION_CUT_ToolTip");
        BeanDescriptor beanDescriptor = new BeanDescriptor(beanClass);
        beanDescriptor.setName("SectionCutCommand");
        beanDescriptor.setDisplayName(toolTipIH);
        return beanDescriptor;
    }
       
    /**
     * Creation des icones de la commande (normale et focus), en mode couleur 30*30
     */
    public Image[] getIcons(int iconKind) 
    {
        Image[] icons = null;
        Image icon = null;
        Image icon2 = null;
          
        // Only the 30x30 colour kind is supported; any other kind gets null instead of an array,
        // and getIcon passes that null on.
        if (iconKind != CommandBeanInfo.ICON_COLOR_30x30)  
            return null;
        try {
        	// The normal and focus images come from the Clipping_GIF and Clipping_GIF_Focus
        	// entries of SectionParameters.properties.
        	ExtendedProperties props = new FileProperties("SectionParameters.properties").getProperties();
        	
            icon = ImageLoader.loadImagefromClassRoot(props.getProperty("Clipping_GIF"));
            icon2 = ImageLoader.loadImagefromClassRoot(props.getProperty("Clipping_GIF_Focus"));
        }
        catch (Exception e) 
        {
        	// Any exception, from reading the properties or from loading an image, is only traced.
        	// The method still returns a two-element array whose entries may be null.
        	trace.println("ERROR : can not create Icon");
        	icon = null;
        }
        // Index 0 holds the normal icon and index 1 the focus icon.
        icons = new Image[2];
        icons[0] = icon;
        icons[1] = icon2;
        return icons;
    }
       
    /**
     * getter
     */
    public Image getIcon(int iconType) 
    {        
        // Returns the normal icon of the requested kind, so the result is null for every kind
        // except the 30x30 colour one.
        Image[] icons = getIcons(iconType);
        return (icons == null) ? null : icons[0];
    }
}
