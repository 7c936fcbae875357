package com.lanvebex.catweb.portalDesktop.catlet.view;

import java.util.Vector;

/**
 * Abstract a concept of CATIA web applications group in a navigation bar. Will
 * be used with Button object
 * <ul>
 * <li>Container of web application buttons
 * <li>Gives information about group state (activated / expanded)
 * </ul>
 */
public class BookmarkButtonGroup
{
    // Variables
    // ---
    private Vector  listOfButton  = new Vector();

    private boolean isActivated   = false;

    // by default will not be collapsed
    private boolean isExpanded    = true;

    /**
     * Default constructor
     */
    public BookmarkButtonGroup()
    {}
    
    /**
     * Appends a button to the button vector
     * 
     * @param button the button to add to the vector
     */
    public void addButton(BookmarkButton button)
    {
        // Insertion order decides first and last; the same button can be added twice.
        this.listOfButton.addElement(button);
    }
    
    /**
     * Remove a button from button vector
     * 
     * @param button the button to remove from the vector
     */
    public void removeButton(BookmarkButton button)
    {
        this.listOfButton.removeElement(button);
    }

    /**
     * Verifies if button belongs to this group
     * 
     * @param button the Button to check for validation
     * @return True if button belongs to this group
     */
    public boolean containsButton(BookmarkButton button)
    {
        return this.listOfButton.contains(button);
    }

    /**
     * Verifies if button is first button of this group
     * 
     * @param button the Button to check for validation
     */
    public boolean isFirstButton(BookmarkButton button)
    {
        // Throws if the group is empty. Buttons are compared by identity, not equals.
        boolean result = false;

        if(this.listOfButton.elementAt(0) == button)
        {
            result = true;
        }
        return result;
    }

    /**
     * Verifies if button is last button of this group
     * 
     * @param button the Button to check for validation
     */
    public boolean isLastButton(BookmarkButton button)
    {
        boolean result = false;

        // On an empty group, elementAt(-1) throws.
        if(this.listOfButton.elementAt(this.listOfButton.size() - 1) == button)
        {
            result = true;
        }
        return result;
    }

    /**
     * Gets first button of this group
     * 
     * @return first button of group
     */
    public BookmarkButton getFirstButton()
    {
        // Like getLastButton, this requires at least one button.
        return ((BookmarkButton) this.listOfButton.elementAt(0));
    }

    /**
     * Gets last button of this group
     * 
     * @return last button of group
     */
    public BookmarkButton getLastButton()
    {
        return ((BookmarkButton) this.listOfButton.elementAt(this.listOfButton.size() - 1));
    }

    /**
     * Gets number of buttons belonging to this group
     * 
     * @return number of buttons belonging to this group
     */
    public int getNumberOfButtons()
    {
        return this.listOfButton.size();
    }

    /**
     * Sets true if button segment representing this group is activated
     * 
     * @param activated True for activated
     */
    public void setActivated(boolean activated)
    {
        this.isActivated = activated;
    }

    /**
     * Gets activation state of this group which represents the button segment
     * 
     * @return True for activated, false otherwise
     */
    public boolean isActivated()
    {
        return (this.isActivated);
    }

    /**
     * Sets true if button segment representing this group should be expanded
     * 
     * @param expanded True for expanding
     */
    public void setExpanded(boolean expanded)
    {
        this.isExpanded = expanded;
    }
    
    /**
     * Gets expanded state of this group which represents the button segment
     * 
     * @return True for expanded, false otherwise
     */
    public boolean isExpanded()
    {
        return (this.isExpanded);
    }
}
