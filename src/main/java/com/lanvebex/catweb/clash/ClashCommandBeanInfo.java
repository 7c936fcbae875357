/*
 * Describes the clash command bean to JavaBeans introspection. The constructor resolves the bean
 * class by name once, and every descriptor built afterwards is bound to that class. The class
 * publishes one register event set and six editable defaults (four colors, a font and a distance
 * unit), each with its own editor and a localized label. It also supplies a localized bean title
 * and a pair of 30x30 color icons.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for the ClashCommand Catlet
 */

public class ClashCommandBeanInfo extends CommandBeanInfo {

    /** attributes */
    private Class beanClass = null;

    /**
     * Constructor
     */

    public ClashCommandBeanInfo( ) {
        // Looked up once so each descriptor method reuses the same class object; the descriptor
        // constructors reflect on it to find the named accessor and listener methods.
        beanClass = getClass("com.lanvebex.catweb.clash.ClashCommand");
    }

    /**
     * returns the published EventSetDescriptors
     * @return an array of EventSetDescriptor
     */

    public EventSetDescriptor[] getPublishedEventDescriptors( ) {
        EventSetDescriptor listandergermicmodified;
        try {
            Class listandergerClass = getClass("com.lanvebex.catweb.catlet.annot.RegisteringListener");
            String listandegermicmodifiedMethods[] = { "registerPerformed" };

            // The descriptor looks on beanClass for addRegisterListener and removeRegisterListener
            // and on the listener type for registerPerformed; if any of them cannot be found, an
            // IntrospectionException is thrown.
            listandergermicmodified = new EventSetDescriptor( beanClass, "RegisterResults", listandergerClass, listandegermicmodifiedMethods, "addRegisterListener" , "removeRegisterListener");
            listandergermicmodified.setDisplayName( "RegisteringListener" );

        } catch (IntrospectionException e ) {
            // Introspection failure is rethrown as an Error, so callers get an unchecked failure
            // instead of a partial array.
            throw new Error(e.toString());
        }

        EventSetDescriptor[] retour = { listandergermicmodified };
        return retour;
    }

    /**
     * returns the properties descriptors
     *
     */

    public PropertyDescriptor[] getPropertyDescriptors( ) {
        PropertyDescriptor pdclashcolor;
        PropertyDescriptor pdclearancecolor;
        PropertyDescriptor pdcontactcolor;
        PropertyDescriptor pddistancecolor;
        PropertyDescriptor pddistancefont;
        PropertyDescriptor pddistanceunit;
        // Display labels come from ClashLanguage widget strings looked up by key, so the text
        // shown follows the language while the property names stay fixed.
        String clashcolor = ClashLanguage.getWidgetsString("Default_Clash_Color");
        String clearancecolor = ClashLanguage.getWidgetsString("Default_Clearance_Color");
        String distancecolor =ClashLanguage.getWidgetsString("Default_Distance_Color");
        String distancefont = ClashLanguage.getWidgetsString("Default_Distance_Font");
        String contactcolor = ClashLanguage.getWidgetsString("Default_Contact_Color");
        String distanceunit = ClashLanguage.getWidgetsString("Default_Distance_Unit");

        /*  property */
        try {
            // The accessor names are given explicitly, so the property name ClashColor need not
            // match getDefaultClashColor and setDefaultClashColor; a missing accessor throws
            // IntrospectionException.
            pdclashcolor = new PropertyDescriptor( "ClashColor" , beanClass , "getDefaultClashColor" , "setDefaultClashColor" );
            pdclashcolor.setDisplayName(clashcolor) ;

            // One ColorEditor class is shared by all four color properties.
            Class colorEditorClass = getClass("com.lanvebex.catweb.base.beans.ColorEditor");
            pdclashcolor.setPropertyEditorClass( colorEditorClass );
            // Each color property gets its default through BeanInitServices: red here, then green,
            // yellow and white below.
            BeanInitServices.setDefaultValue(pdclashcolor, Color.red);

            pdclearancecolor = new PropertyDescriptor( "ClearanceColor" , beanClass , "getDefaultClearanceColor" , "setDefaultClearanceColor" );
            pdclearancecolor.setDisplayName(clearancecolor) ;
            pdclearancecolor.setPropertyEditorClass( colorEditorClass );
            BeanInitServices.setDefaultValue(pdclearancecolor, Color.green);

            pdcontactcolor = new PropertyDescriptor( "ContactColor" , beanClass , "getDefaultContactColor" , "setDefaultContactColor" );
            pdcontactcolor.setDisplayName(contactcolor) ;
            pdcontactcolor.setPropertyEditorClass( colorEditorClass );
            BeanInitServices.setDefaultValue(pdcontactcolor, Color.yellow);

            pddistancecolor = new PropertyDescriptor( "DistanceColor" , beanClass , "getDefaultDistanceColor" , "setDefaultDistanceColor" );
            pddistancecolor.setDisplayName(distancecolor) ;
            pddistancecolor.setPropertyEditorClass( colorEditorClass );
            BeanInitServices.setDefaultValue(pddistancecolor,Color.white);

            pddistancefont = new PropertyDescriptor( "ClashFont" , beanClass , "getDefaultFont" , "setDefaultFont" );
            pddistancefont.setDisplayName(distancefont) ;
            Class textEditorClass = getClass("com.lanvebex.catweb.base.beans.TextEditorSizeStyle");
            // The font property uses a size-and-style text editor and defaults to bold 18-point
            // Helvetica.
            pddistancefont.setPropertyEditorClass( textEditorClass );
            BeanInitServices.setDefaultValue(pddistancefont,new Font("Helvetica", Font.BOLD, 18));

            // Of the six properties, the unit property is the only one given no default through
            // BeanInitServices.
            pddistanceunit = new PropertyDescriptor( "ClashDistanceUnit" , beanClass , "getDefaultUnit" , "setDefaultUnit" );
            pddistanceunit.setDisplayName(distanceunit) ;
            Class unitEditorClass = getClass("com.lanvebex.catweb.base.beans.UnitEditor");
            pddistanceunit.setPropertyEditorClass(unitEditorClass);

        } catch (IntrospectionException e) {
            throw new Error(e.toString());
        }



        PropertyDescriptor retour[] = {pdclashcolor , pdclearancecolor , pdcontactcolor , pddistancecolor , pddistancefont , pddistanceunit };
        return retour;
    }


    /**
     * returns the bean descriptor
     *
     */

    public BeanDescriptor getBeanDescriptor( ) {
        /* Getting the internacionalized strings for labels */
        String clashname=ClashLanguage.getWidgetsString("Clash_Command_Title");

        // The programmatic name is fixed to ClashCommand, while the display name is the localized
        // title.
        BeanDescriptor beandesc = new BeanDescriptor( beanClass );
        beandesc.setName( "ClashCommand" );
        beandesc.setDisplayName( clashname );

        return beandesc;
    }


    /**
    * returns the icons
    */

    public Image[] getIcons(int i) {

        // Only the 30x30 color size is supplied; any other size yields null, which getIcon passes
        // on.
        if (i != CommandBeanInfo.ICON_COLOR_30x30) {
            return null;
        }

        Image img1= ImageLoader.loadImagefromClassRoot("Resources/clash.gif");
        Image img2= ImageLoader.loadImagefromClassRoot("Resources/IF_clash.gif");
        // Order matters: getIcon returns the first image, clash.gif, and IF_clash.gif comes
        // second.
        Image[] images= {img1,img2};

        return images;

    }


    /**
    * returns the icon
    */

    public Image getIcon(int i) {

        Image images[];
        images = getIcons(i);
        // Needed because getIcons returns null for unsupported sizes, where images[0] would throw.
        if (images == null) {
            return null;
        }
        return images[0];


    }

}
