package com.lanvebex.catweb.base.util;

import java.awt.Image;

/**
 * This class stores information about a particular element.
 */
public class FilePropertiesElement {
	private String className;
	private String serverShell;
	private String label;
	private boolean isVisible;
	private int groupNumber;
	private int groupPlace;
	private Image[] icons;
	private boolean isInvalid;
  private int maxNumber;

    /**
	 * Creates a blank element.
	 * className, serverShell and label will be "", groupNumber and
	 * groupPlace will be -1, icons will be null, maxNumber will be 0,
	 * isVisible will be false and isInvalid will be false.
	 */
    public FilePropertiesElement() {
		// The visibility argument comes third, so "FALSE" maps to isVisible and serverShell gets
		// "".
		this("","","FALSE","",-1,-1,null, 0);
	}

	/**
	 * Creates an element having the specified properties.
     * @param className  the name of the class
	 * @param label      the name of the label
	 * @param isVisible  a String which is "TRUE" of "FALSE" depending on the
	 *                   visibility of the element.
	 * @param serverShell the file that contains the shell to use for remote
	 *                    server connection.
	 * @param groupNumber the number of the group the element belongs to.
	 * @param groupPlace  the position in the group, if necessary.
	 * @param icons       the icons object use to display the element on the UI
     * @param maxNumber   the Maximum number of instances allowed
	 */
    public FilePropertiesElement(String className, String label, String isVisible,
                                 String serverShell, int groupNumber,
                                 int groupPlace, Image[] icons, int maxNumber) {
		this.className=className;
		this.serverShell=serverShell;
		setLabel(label);
		// The comparison ignores case, so "true" and "True" also count; null or any other value
		// means not visible.
		if (isVisible!=null && isVisible.toUpperCase().equals("TRUE"))
			this.isVisible=true;
		else
			this.isVisible=false;
		this.groupNumber=groupNumber;
		this.groupPlace=groupPlace;
		this.icons=icons;
		// Every new element starts valid; only setInvalid changes this.
		this.isInvalid=false;
    this.maxNumber = maxNumber;
	}

  /**
   * Creates an element having the specified properties.
   * @param className  the name of the class
   * @param label      the name of the label
   * @param isVisible  a String which is "TRUE" of "FALSE" depending on the
   *                   visibility of the element.
   * @param serverShell the file that contains the shell to use for remote
   *                    server connection.
   * @param maxNumber   the Maximum number of instances allowed
   */
  public FilePropertiesElement(String className, String label, String isVisible, String serverShell, int maxNumber) {
    // Elements built this way have no group and no icons, and return -1 for both group accessors.
    this(className, label, isVisible, serverShell, -1, -1, null, maxNumber);
  }
  
	/** 
	 * Returns the className of this object.
     * @return the name of the file that contains the class
	 */
	public String getClassName() {
		return className;
	}

	/** 
	 * Returns the serverShell of this object.
     * @return a String which represents the server shell
	 */
	public String getServerShell() {
		return serverShell;
	}

	/**
	 * Returns the label of this object.
     * @return the label of the element
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Returns true if this element is visible, false otherwise.
     * @return the visibility of the element
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * Make the element visible or not.
	 */
	public void setVisible(boolean isVisible) {
		this.isVisible=isVisible;
	}

  /**
	 * Returns the groupNumber of this element. -1 is returned if there is
	 * no group.
     * @return the group's number of the element
	 */
	public int getGroupNumber() {
		return groupNumber;
	}

	/**
	 * Returns the groupPlace of this element.
     * @return the groupPlace parameter
	 * Used only for groups having places.
	 */
	public int getGroupPlace() {
		return groupPlace;
	}

	/**
	 * Returns the icons of the button.
     * @return an array object representing the images
	 */
	public Image[] getIcons() {
		return icons;
	}

	/**
	 * Sets the icons of the button.
     * @param icons an array object representing the images
	 */
	public void setIcons(Image[] icons) {
		this.icons = icons;
	}

	/**
	 * Returns the invalid flag of this element.
     * @return the invalid parameter
	 */
	public boolean isInvalid() {
		return isInvalid;
	}

	/**
	 * Sets the invalid flag of this element.
	 * @param invalidity specify if the element is invalid
	 */
	public void setInvalid(boolean invalidity) {
		isInvalid=invalidity;
	}

	/**
	 * Sets the label of the object
	 * @param s the label of the object
	 */
	public void setLabel(String s) {
		// Null labels are stored as "", so getLabel never returns null.
		if (s==null) {
			label="";
		} else {
			label=s;
		}
	}
  
  /**
   * Returns internal maxnumber of instances allowed
   * @return the maximum number of instances allowed
   */
  public int getMaxNumber()
  {
    return maxNumber;
  }
}
