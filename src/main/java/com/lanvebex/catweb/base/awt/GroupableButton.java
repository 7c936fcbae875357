package com.lanvebex.catweb.base.awt;

/**
<p>Defines behavior of elements that can be added to an AWT Button Group
*/
public interface GroupableButton
{
  /** Selects or deselects the component.
	  * @param selected	  the boolean to select
	  */
	public void setSelected(boolean selected);

	/** Determines whether this component is selected. An <code>Component</code> object is
	  * typically selected when in a "pressed" state.
	  * @return true if the component is selected; false otherwise
	  */
	public boolean isSelected();

	/** Sets the group that this button belongs to.
	  * @param group Button group that this button will join
	  */
	public void setGroup(AWTButtonGroup group);
}
