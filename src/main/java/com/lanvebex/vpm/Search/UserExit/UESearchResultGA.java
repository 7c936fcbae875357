package com.lanvebex.vpm.Search.UserExit;

import java.awt.Color;
import java.awt.Font;

/**
 * This interface defines the search result graphics attribute
 *
 * @see UESearchResult
 *
 */
public interface UESearchResultGA {
	/**
	 * Implementations return one value per result row; the getters here take no row argument, so
	 * each row needs its own instance.
	 */
	public Color getBackground();
	public Color getForeground();
	public Font  getFont();
}
