package com.lanvebex.catweb.base.awt;

/**
 * <P>Defines behaviour of a visual component holding a brief help 
 * text.</P>
 */
public interface HelpHolderComponent 
{  
	/**
	 * Retrieves the short help text.
	 * @return the short help text.
	 */
	String getShortHelp();
	
	/**
	 * Sets the short help text.
	 * @param shortHelp the short help text.
	 */
	void setShortHelp(String shortHelp);
}
