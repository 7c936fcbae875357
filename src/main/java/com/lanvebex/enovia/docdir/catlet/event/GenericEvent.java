package com.lanvebex.enovia.docdir.catlet.event;

import java.util.EventObject;
import java.util.Hashtable;

/**
 * This class defines a generic event to be used by the Catalog Builder
 */
public class GenericEvent extends EventObject
{

    /** Type of the event */
    private int type;

    /** The data */
    private Hashtable data;

    /** The data */
    private Object dataObject;

    /** Constant that indicates a Document Panel Creation */
    public static final int DOCDIR_WIZARD_CREATE = 0;
 
    /** Constant that indicates a Document Panel Search */
    public static final int DOCDIR_WIZARD_SEARCH = 1;

    /**
     * Constant that indicates a Launch From a Folder and the new object must be
     * a document.
     */
    public static final int DOCDIR_LAUNCH_2_CREATE = 2;

    /**
     * Codes from 3 up run without gaps through 30, after the three documented ones at 0 to 2, and
     * a new code should take 31.
     */
    public static final int KEY_PRESSED = 3;
    public static final int DOCDIR_WIZARD_FULLTEXTSEARCH = 4;
    public static final int ADD_TO_FOLDER = 5;
    public static final int ASSOCIATE_LINK = 6;
    public static final int ADD_TO_STANDARDPART = 7;
    public static final int HIERARCHICAL_LINK = 8;
    public static final int ADD_TO_TOC = 9;
    public static final int ADD_TO_CATALOG = 10;
    public static final int EXTERNAL_LINK = 11;
    public static final int ADD_TO_STDPARTROOT = 12;
    public static final int ADD_TO_DOCROOT = 13;
    public static final int CLONE_DOCUMENT = 14;    
    public static final int DOCS_FROM_WEBTREE = 15;
    public static final int CREATE_LINK = 16;
    public static final int SHOW_LINKS = 17;
    public static final int CREATE_PANEL_DONE = 18;
    public static final int CREATE_PANEL_NOT_DONE = 19;
    public static final int CREATE_COMMAND_DONE = 20;
    public static final int SET_PROPERTIES_NTBK_VIEW = 21;
    public static final int SET_BLANK_NTBK_VIEW = 22;
    public static final int CREATE_PANEL_EDIT_DONE = 23;
    public static final int CREATE_PANEL_EDIT_NOT_DONE = 24;
    public static final int UPDATE_STANDARD_PART = 25;
    public static final int CREATE_STANDARD_PART = 26;
    public static final int LOCKUNLOCK_STANDARD_PART = 27;
    public static final int ADD_NEW_CATALOG = 28;
    public static final int DRAG_AND_DROP = 29;  
    public static final int MESSAGE = 30;
    /**
     * Constructs a GenericEvent object
     *
     * @param source the object on which the event occured
     */
    public GenericEvent(Object source,int type, Hashtable data)
    {
        // Only the Hashtable is filled here, so getDataObject returns null for events built with
        // this constructor.
        super(source);
        this.type = type;
        this.data = data;
    }


    /**
     * Constructs a GenericEvent object
     *
     * @param source the object on which the event occured
     */
    public GenericEvent(Object source,int type, Object dataObject)
    {
        // Only the Object payload is filled here, so getData returns null, and a caller must know
        // which constructor the sender used.
        super(source);
        this.type = type;
        this.dataObject = dataObject;
    }

    /**
     * Returns the type of the event
     *
     * @return the type of the event
     */
    public int getType()
    {
        // A type of 0 is DOCDIR_WIZARD_CREATE, so zero is a meaningful value here and not a "no
        // type" marker.
        return type;
    }

    /**
     * Returns the data
     *
     * @return the data
     */
    public Hashtable getData()
    {
        return data;
    }

    /**
     * Returns the data
     *
     * @return the data
     */
    public Object getDataObject()
    {
        return dataObject;
    }

}
