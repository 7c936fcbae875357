/*
 * Supplies JavaBeans metadata for the LocalCATlet2D class: property descriptors bound to its
 * getter and setter pairs, each with a localized display name, an editor class and usually a
 * default value, plus an icon and a bean descriptor. getPropertyDescriptors and
 * getLocalPropertyDescriptors each build their own leading descriptors and then append the ten
 * shared ones from getGlobalPropertyDescriptors through mergeArrays, so on the normal path the
 * shared descriptors always end the returned array. The pixel format descriptor is added only when
 * BrowserServices reports the Windows OS type. Every call builds new descriptor objects; nothing
 * is cached between calls.
 */
package com.lanvebex.catweb.local2D.controller;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Color;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Every descriptor built here binds to the class held in beanClass, so each getter and setter name
 * passed in must exist there, or the PropertyDescriptor constructor throws IntrospectionException.
 */
public class LocalCATlet2DBeanInfo extends CATletBeanInfo {

    //declare the CATlet class
    private Class beanClass = getClass("com.lanvebex.catweb.local2D.controller.LocalCATlet2D");


    /**
     * Creates an array of the public, advertised event EventSetDescriptors
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // no event so far
        return null;
    }       
        
    /**
     * Creates an array of the public, advertised PropertyDescriptors
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The superclass array is returned only on the two early exits (no bean class, or an
        // introspection failure); the normal path returns this class's own descriptors followed by
        // the global ones instead.
        PropertyDescriptor[] pds = super.getPropertyDescriptors();
        // beanClass is resolved by name through getClass, and this method treats null as a
        // possible result; no other method here checks it.
        if (beanClass == null)
            return pds;

        PropertyDescriptor[] res = null;

        // get Graphic bean descriptor
        PropertyDescriptor vrdPD = null;
        PropertyDescriptor pixelFormatPD = null;
        PropertyDescriptor animationsSupportPD = null;
        PropertyDescriptor displayListCompilationPD = null;
        PropertyDescriptor antialiasingPD = null;

        BrowserServices browserServices = BrowserServices.getBrowserServices();        
        // The 5th property, PixelFormat, is only available for OS type 2
        if(browserServices.getOSTypeID() == BrowserServices.OSTYPE_WINDOWS) {
            // The array size must match the fill step below: with Windows, slots 0 to 4 hold VRD,
            // animations, display list, anti-aliasing and pixel format; otherwise only 0 to 3
            // exist. The OS type is queried three times, and all three answers must agree, or slot
            // 4 is either out of range or left null.
            res = new PropertyDescriptor[5];
        } else {
            res = new PropertyDescriptor[4];
        }

        // An IntrospectionException anywhere in this block discards every descriptor built so far
        // in this call.
        try {
            // VRDType property
            String name = "VRDName";
            String default_value = ViewerLanguage.getWidgetsString(name);
            vrdPD = new PropertyDescriptor("VRDType",this.beanClass, "getOGL", "setOGL");
            vrdPD.setDisplayName(default_value);
            // associate the property editor
            Class vrdEditor = getClass("com.lanvebex.catweb.catlet.util.VRDEditor");
            vrdPD.setPropertyEditorClass( vrdEditor );
            // The VRD descriptor defaults to TRUE, while animations support defaults to FALSE
            // below.
            BeanInitServices.setDefaultValue(vrdPD, Boolean.TRUE);

            // Animations support property
            name = "AnimationsSupport";
            default_value = ViewerLanguage.getWidgetsString(name);
            animationsSupportPD = new PropertyDescriptor("Local2DAnimationSupport", this.beanClass,
                "getAnimationsSupport", "setAnimationsSupport");
            animationsSupportPD.setDisplayName(default_value);
            // setting the optionEditor property
            Class animationsSupportEditor = getClass("com.lanvebex.catweb.base.beans.OnOffEditor");
            animationsSupportPD.setPropertyEditorClass(animationsSupportEditor);
            BeanInitServices.setDefaultValue(animationsSupportPD, Boolean.FALSE);
 
            // Display list compilation property
            name = "OpenGLCompilation";
            default_value = ViewerLanguage.getWidgetsString(name);
            // The property name contains spaces and the accessors do not follow the get/set naming
            // pattern, so the read and write method names are passed explicitly.
            displayListCompilationPD = new PropertyDescriptor("Display list compilation", this.beanClass,
                    "displayListCompilationEnabled","enableDisplayListCompilation");
            displayListCompilationPD.setDisplayName(default_value);
            // setting the optionEditor property
            Class optionEditor =  getClass("com.lanvebex.catweb.base.beans.OnOffEditor");
            displayListCompilationPD.setPropertyEditorClass(optionEditor);
            BeanInitServices.setDefaultValue(displayListCompilationPD,Boolean.TRUE);
            // the display list compilation property should be private
            BeanInitServices.setLocal(displayListCompilationPD);

            // Anti-aliasing property
            name = "Antialiasing";
            default_value = ViewerLanguage.getWidgetsString(name);
            // As with display list compilation, the accessor names are given explicitly because
            // they are not derived from the property name.
            antialiasingPD = new PropertyDescriptor("Anti-aliasing", this.beanClass,
                    "antialiasingEnabled", "enableAntialiasing");
            antialiasingPD.setDisplayName(default_value);
            // setting the optionEditor property
            optionEditor =  getClass("com.lanvebex.catweb.base.beans.OnOffEditor");
            antialiasingPD.setPropertyEditorClass(optionEditor);
            BeanInitServices.setDefaultValue(antialiasingPD,Boolean.FALSE);

            // The 5th property is only available for OS type 2
            if(browserServices.getOSTypeID() == BrowserServices.OSTYPE_WINDOWS) {

                // Pixel format property 
                name = "PixelFormat";
                default_value = ViewerLanguage.getWidgetsString(name);
                // Only created on Windows; unlike the other four it gets no default value and is
                // marked local, like the display list compilation descriptor.
                pixelFormatPD = new PropertyDescriptor("Pixel Format", this.beanClass,
                    "getPixelFormat", "setPixelFormat");
                pixelFormatPD.setDisplayName(default_value);
                Class pixelFormat = getClass("com.lanvebex.catweb.catlet.util.PixelFormatEditor");
                pixelFormatPD.setPropertyEditorClass(pixelFormat);
                BeanInitServices.setLocal(pixelFormatPD);
            }
        }
        catch (IntrospectionException e) {
            // On failure the stack trace is printed and the superclass descriptors are returned
            // unchanged, without the global list.
            e.printStackTrace();
            return pds;
        }
            
        // set the first PropertyDescriptor objects
        res[0] = vrdPD;
        res[1] = animationsSupportPD;

        // Display list compilation property
        res[2] = displayListCompilationPD;
        // Anti-aliasing property
        res[3] = antialiasingPD;
        // Pixel format property
        // only available for OS type 2
        if(browserServices.getOSTypeID() == BrowserServices.OSTYPE_WINDOWS) {
            res[4] = pixelFormatPD;
        }

        // Example: on Windows 5 + 10 = 15 descriptors are returned, otherwise 4 + 10 = 14. An
        // Error thrown by getGlobalPropertyDescriptors is not caught by the catch above and
        // propagates out of this method.
        return mergeArrays(res, getGlobalPropertyDescriptors());
    }

    /**
     * Builds the two grid step descriptors and appends the ten global ones, giving 12 entries on
     * success.
     */
    public PropertyDescriptor[] getLocalPropertyDescriptors() {
        PropertyDescriptor[] res = new PropertyDescriptor[2];
        try {
            //  create Grid step X and Y
            String gridStepX = ViewerLanguage.getWidgetsString("GRID_XSTEP");
            res[0] = new PropertyDescriptor("Grid X step", this.beanClass, "getStepX", "setStepX");
            res[0].setDisplayName(gridStepX);
            // The same FloatEditor class serves both step descriptors, and neither gets a default
            // value.
            Class gridStepEditor = getClass("com.lanvebex.catweb.catlet.util.FloatEditor");
            res[0].setPropertyEditorClass( gridStepEditor );
            
            // The gridStepX variable is reused to hold the Y step label.
            gridStepX = ViewerLanguage.getWidgetsString("GRID_YSTEP");
            res[1] = new PropertyDescriptor("Grid Y step", this.beanClass, "getStepY", "setStepY");
            res[1].setDisplayName(gridStepX);
            res[1].setPropertyEditorClass( gridStepEditor );
        }
        catch (IntrospectionException e) {
            // If the second descriptor fails, slot 1 stays null; if the first fails, both stay
            // null. Either way the global descriptors are not appended.
            e.printStackTrace();
            return res;
        }             
        return mergeArrays(res,getGlobalPropertyDescriptors());
    }

    /**
     * Fills ten fixed slots, 0 to 9, in display order. Any IntrospectionException becomes an Error
     * instead of a partial array, so callers either get all ten or none.
     */
    private PropertyDescriptor[] getGlobalPropertyDescriptors() {
        PropertyDescriptor[] pds = new PropertyDescriptor[10];

        try {
            //  create Viewer background color
            String background = ViewerLanguage.getWidgetsString("background");
            pds[0] = new PropertyDescriptor("Viewer background color", this.beanClass, "getViewerBackground", "setViewerBackground");
            pds[0].setDisplayName(background);
            // This one editor class is reused for the grid color, drawing color and selected
            // drawing color descriptors.
            Class colorEditor = getClass("com.lanvebex.catweb.base.beans.ColorEditor");
            pds[0].setPropertyEditorClass( colorEditor );
            BeanInitServices.setDefaultValue(pds[0], Color.white);

            //  create Grid visibility
            String gridVisibility = ViewerLanguage.getWidgetsString("grid");
            pds[1] = new PropertyDescriptor("Grid visibility", this.beanClass, "getVisibleGrid", "setVisibleGrid");
            pds[1].setDisplayName(gridVisibility);
            Class visibleChoiceEditor = getClass("com.lanvebex.catweb.catlet.util.VisibleChoiceEditor");
            pds[1].setPropertyEditorClass( visibleChoiceEditor );
            BeanInitServices.setDefaultValue(pds[1], Boolean.TRUE);
            
            //  create Auto adjust grid
            String autoAdjustGrid = ViewerLanguage.getWidgetsString("AUTO_GRID");
            pds[2] = new PropertyDescriptor("Auto adjust grid", this.beanClass, "getAutoAdjustGrid", "setAutoAdjustGrid");
            pds[2].setDisplayName(autoAdjustGrid);
            // setting the boolean Editor property
            Class booleanEditor = getClass("com.lanvebex.catweb.base.beans.OnOffEditor");
            pds[2].setPropertyEditorClass(booleanEditor);
            BeanInitServices.setDefaultValue(pds[2],Boolean.TRUE);
         
            //create Grid color
            String gridColor = ViewerLanguage.getWidgetsString("GRID_Color");
            pds[3] = new PropertyDescriptor("Grid color", this.beanClass, "getGridColor", "setGridColor");
            pds[3].setDisplayName(gridColor);
            pds[3].setPropertyEditorClass( colorEditor );
            // The grid color defaults to the mid gray with RGB components 192, 192, 192.
            BeanInitServices.setDefaultValue(pds[3], new Color(192,192,192));
            
            //  create Grid label visibility
            String gridLabel = ViewerLanguage.getWidgetsString("GRID_LABELS");
            pds[4] = new PropertyDescriptor("Tick mark labels visibility", this.beanClass, "getGridLabelVisible", "setGridLabelVisible");
            pds[4].setDisplayName(gridLabel);
            pds[4].setPropertyEditorClass( visibleChoiceEditor );
            BeanInitServices.setDefaultValue(pds[4], Boolean.FALSE);
            
            //create Label position
            String labelPos = ViewerLanguage.getWidgetsString("LABEL_POSITION");
            pds[5] = new PropertyDescriptor("Tick mark labels position", this.beanClass, "getGridLabelPosition", "setGridLabelPosition");
            pds[5].setDisplayName(labelPos);
            Class labelPosEditor = getClass("com.lanvebex.catweb.catlet.util.LabelPosEditor");
            pds[5].setPropertyEditorClass(labelPosEditor);
            // The label position and drawing color enabling defaults are Integer codes that are
            // interpreted by their editor classes.
            BeanInitServices.setDefaultValue(pds[5], new Integer(0));

            // Drawing color enabling
            String enableDrawingColor = BaseLanguage.getWidgetsString("Enable_Drawing_Color");
            pds[6] = new PropertyDescriptor("Drawing color enabling", this.beanClass, "getDrawingColorType", "setDrawingColorType");
            pds[6].setDisplayName(enableDrawingColor);
            // setting the color type Editor property
            Class drawingColorEditor = getClass("com.lanvebex.catweb.catlet.util.ColorTypeEditor");
            pds[6].setPropertyEditorClass(drawingColorEditor);
            BeanInitServices.setDefaultValue(pds[6], new Integer(2));
            
            //create Drawing color
            String drawingColor = BaseLanguage.getWidgetsString("Drawing_Color");
            pds[7] = new PropertyDescriptor("Drawing color", this.beanClass, "getDrawingColor", "setDrawingColor");
            pds[7].setDisplayName(drawingColor);
            pds[7].setPropertyEditorClass( colorEditor );
            BeanInitServices.setDefaultValue(pds[7], Color.black);
                     
            // create Highlight color
            String highlightColor = BaseLanguage.getWidgetsString("Selected_Drawing_Color");
            pds[8] = new PropertyDescriptor("Selected drawing color", this.beanClass, "getSelectedDrawingColor", "setSelectedDrawingColor");
            pds[8].setDisplayName(highlightColor);
            pds[8].setPropertyEditorClass( colorEditor );
            BeanInitServices.setDefaultValue(pds[8], Color.red);

            // create the Sag property
            String sag = ViewerLanguage.getWidgetsString("Sag");
            pds[9] = new PropertyDescriptor("Sag", this.beanClass, "getSagValue", "setSagValue");
            pds[9].setDisplayName(sag);
            Class sagEditor = getClass("com.lanvebex.catweb.catlet.util.FloatEditor");
            pds[9].setPropertyEditorClass( sagEditor );
            // Sag defaults to 0.2 as a Float and uses the same FloatEditor class as the grid
            // steps.
            BeanInitServices.setDefaultValue(pds[9], new Float(0.2F));

            return pds;
        }
        catch (IntrospectionException e) {
            e.printStackTrace();
            // The stack trace is printed first, then the failure is rethrown as an Error, which
            // neither public caller catches.
            throw new Error(e.toString());
        }
    }  

    /**
     * Concatenates the arrays, with arr1 first and arr2 starting at offset arr1.length. For
     * example, 2 and 10 entries give 12, with arr2[0] at res[2]. Only references are copied, so
     * the result shares descriptor objects with both inputs. Neither argument may be null.
     */
    private PropertyDescriptor[] mergeArrays( PropertyDescriptor[] arr1, PropertyDescriptor[] arr2 ) {
        int length = arr1.length + arr2.length;
        PropertyDescriptor[] res = new PropertyDescriptor[length];
        System.arraycopy(arr1,0,res,0,arr1.length);
        System.arraycopy(arr2,0,res,arr1.length,arr2.length);
        return res;
    }
        
   /**
    * Gives an icon representing  the CATlet
    * @param iconKind : one of the BeanInfo icon kinds; only BeanInfo.ICON_COLOR_32x32 is supported
    * @return an image which is not null if the kind of icon is clearly supported.
    * @see Image
    */
    public Image getIcon(int iconKind) {
        //verify the kind of image
        if ( iconKind != BeanInfo.ICON_COLOR_32x32)
            //this bean provides one kind of icon
            return null;
           
        //load the image from the class root
        Image image = null;
        try {
            // The path is resolved from the class root. Any exception during loading yields null,
            // the same result as an unsupported icon kind.
            image = ImageLoader.loadImagefromClassRoot("Resources/I_Local2D.gif");
        } catch (Exception e) {
            // The failure is reported only on standard error; callers see just the null image.
            System.err.println("ERROR : can not create CATlet icon !!");
            image = null;
        }
        return image;
    }            

    /**
     * Creates a BeanDescriptor for the Object
     */
    public BeanDescriptor getBeanDescriptor () {
        BeanDescriptor bd = new BeanDescriptor(beanClass);
        // The programmatic name is fixed, while the display name below is looked up through a
        // localization key.
        bd.setName("LocalCATlet2D");
        bd.setDisplayName(ViewerLanguage.getWidgetsString("Local2D_CATlet_Title"));
        return bd;
    }
}
