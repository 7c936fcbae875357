package com.lanvebex.catweb.portalDesktop.event;

import com.lanvebex.catweb.portalDesktop.catlet.view.BookmarkButtonMask;

import java.awt.Component;
import java.util.EventObject;

/**
 * This event describes an user action on a bookmark.
 */
public class BookmarkEvent extends EventObject {

	/**
	 * The required action on the selected bookmark (label or icon) is selection.
	 *
	 */
	public final static int SELECTION = 0;
	
    /**
      * The required action on the selected bookmark is contextual
      * menu investigation.
      *
      */
    public final static int CONTEXTUAL_MENU = 1;
    
	/**
	 * The required action on the selected bookmark is iconification.
	 *
	 */
	public final static int ICONIFY = 2;
	
	/**
	 * The required action on the selected bookmark (label or icon) is activation.
	 *
	 */
	public final static int ACTIVATE = 3;
	
	/**
	 * The required action on the selected bookmark (label or icon) is closing.
	 *
	 */
	public final static int CLOSE = 4;
	
	/**
	 * The required action on the selected bookmark is to send it to a project.
	 *
	 */
	public final static int SEND_TO_PROJECT = 5;

	/**
	 * The required action on the selected bookmark is to rename it.
	 *
	 */
	public final static int RENAME = 6;

	/**
	 * The required action on the selected bookmark is to expand the project id.
	 *
	 */
	public final static int EXPAND = 7;
	
	/**
	 * The required action on the selected bookmark is to collapse the project id.
	 *
	 */
	public final static int COLLAPSE = 8;
	
	/**
	 * One of the action constants in this class; the constructor does not check the range 0 to 8.
	 */
	private int type;
	/**
	 * The constructors here never set these fields, so they keep their defaults.
	 */
	private int x, y;
	private Component component;
	/**
	 * Stays null unless the three-argument constructor is used.
	 */
	private String label;
	
	/**
	 * Creates a new bookmark event.
	 * 
	 * @param source the source of the event, ie. the selected bookmark button
	 * @param type the type of the required action
	 */
	public BookmarkEvent(BookmarkButtonMask source, int type) {
		super(source);
		this.type = type;
	}
	
	/**
	 * Creates a new bookmark event.
	 * 
	 * @param source the source of the event, ie. the selected bookmark button
	 * @param type the type of the required action
	 * @param label the label to use (for example, with rename action)
	 */
	public BookmarkEvent(BookmarkButtonMask source, int type, String label) {
		// Runs the two-argument constructor first, so type is set before the label.
		this(source, type);
		this.label = label;
	}
	
	/**
	 * Gets the type of the required action.
	 * 
	 * @return an int
	 */
	public int getType() {
		return type;
	}
	
	 public String getLabel() {
		  return label;
	 }
	 
}
