package com.lanvebex.catweb.base.util;

import java.awt.Color;
import java.awt.Image;

/**
 * A class defining a Leaf of a Tree.
 */
public class Leaf {
	private Node  father;
	private String value;
	private String iconName;
	private Image iconImage;
	private Color textBackgroundColor;
	private int mode;
	/**
	 * Values for mode; the constructors store any int without checking it against these.
	 */
	public final static int ICON_DISPLAYED_FIRST=0;
	public final static int NAME_DISPLAYED_FIRST=1;  
	private boolean isVisible;
	/**
	 * Opaque caller data, never read by this class.
	 */
	private Object  property;  /* not used by default */
	private boolean isSelectable;
    /**
	 * Creates a new Leaf.
	 */
	public Leaf() {
		this(null,"","",NAME_DISPLAYED_FIRST);
	}

	/**
	 * Creates a new Leaf.
	 * @param value  the value of the leaf.
	 * @param father the node that is the father of the leaf.
	 */
	public Leaf(Node father,String value) {
		this(father,value,"",NAME_DISPLAYED_FIRST);
	}

	/**
	 * Creates a new Leaf.
	 * @param father the node that is the father of the leaf.
	 * @param value  the value of the leaf.
	 * @param iconName the name of the icon we want to be displayed.
	 * @param mode     its mode.
	 */
	public Leaf(Node father,String value,String iconName,int mode) {
		this(father,value,iconName,mode,true);
	}

	/**
	 * Creates a new Leaf.
	 * @param father the node that is the father of the leaf.
	 * @param value  the value of the leaf.
	 * @param iconName the name of the icon we want to be displayed.
	 * @param mode     its mode.
	 * @param isVisible the initial visibility of the leaf.
	 */
	public Leaf(Node father,String value,String iconName,int mode,boolean isVisible) {
        this.father=father;
		this.value=value;
		this.iconName=iconName;
		this.mode=mode;
		this.isVisible=isVisible;
		this.isSelectable=true;
		// A null color leaves the text background up to the renderer.
		this.textBackgroundColor=null;
	}

	/**
	 * Defines the value of the leaf.
	 * @param value the new value of the Leaf.
	 */
	public void setValue(String value) {
		this.value=value;
	}

	/**
	 * Returns the value of the Leaf.
	 * @return a String representing the value of the Leaf.
	 */
	public String getValue() {
		return value;
	}

  /**
	 * Defines the property of the Leaf.
   * @param property the property value of the Leaf.
   */
  public void setProperty(Object property) {
    this.property =  property;
  }

  /**
	 * Returns the property of the Leaf.
   * @return a Object representing the property attached to the leaf.
   */
  public Object getProperty() {
    return property;
  }
	/**
	 * Returns the father of the leaf.
	 * @return the <I>Node</I> that is the father of the leaf.
	 */
	public Node getFather() {
		return father;
	}

	/**
	 * Defines the father of the Leaf.
	 * @param father the node that is the father of the leaf.
	 */
	public void setFatherNode(Node father) {
		this.father=father;
	}

	/**
	 * Returns the mode of the leaf.
	 * @return an int representing the mode of the leaf.
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * Defines the iconName of the Leaf.
	 * @param iconName the name of the icon we want to be displayed.
	 */
	public void setIconName(String iconName) {
		this.iconName=iconName;
	}

   /**
	 * Returns the icon name of the Leaf.
	 * @return a String representing the icon of the leaf.
	 */
	public String getIconName() {
		return iconName;
	}

	/**
	 * Defines the iconImage of the Leaf.
	 * @param image the icon we want to be displayed.
	 */
	public void setIconImage(Image image) {
		iconImage=image;
	}

   /**
	 * Returns the icon image of the Leaf.
	 * @return an Image the representing the icon of the leaf.
	 */
	public Image getIconImage() {
		return iconImage;
	}

	/**
	 * Gets the background color used for the text
	 * @return the text background color
	 */
	public Color getTextBackgroundColor() {
		return textBackgroundColor;
	}

	/**
	 * Sets the background color used for the text
	 * @param color the text background color
	 */
	public void setTextBackgroundColor(Color color) {
		textBackgroundColor=color;
	}

	/**
	 * Returns the state of the leaf (visible or not).
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * Defines the state (visible or not) of the leaf.
	 */
	public void setVisible(boolean isVisible) {
		this.isVisible=isVisible;
	}
    
	/**
	 * Defines if this Leaf is selectable or not
     * @param isSelectable A boolean instanciated to true if object is selectable
     *                     or not.
	 */
	public void setSelectable(boolean isSelectable) {
		this.isSelectable=isSelectable;
	}
    
	/**
	 * Is this Leaf selectable
     * @return A boolean instanciated to true if object is selectable or not.
     */
	public boolean isSelectable() {
		return isSelectable;
	}

    /**
     * Equals for Leaf
     * @param leaf2 the leaf to compare
     * @return true if the leaves are the same
     */
    public boolean equals(Leaf leaf2) {
        if (leaf2==null)
            return false;
        // Throws NullPointerException if this leaf's value is null; a null value on leaf2 also
        // throws inside compareTo.
        if (value.compareTo(leaf2.getValue())!=0)
            return false;
        if (getFather()==null&&leaf2.getFather()==null)
            return true;
        if (getFather()==null&&leaf2.getFather()!=null)
            return false;
        if (getFather()!=null&&leaf2.getFather()==null)
            return false;
        // Leaves match only if their values match and their fathers are equal by Node.equals, or
        // both have no father.
        return getFather().equals(leaf2.getFather());
    }

}
