package com.lanvebex.enovia.variant.base.util;

import java.util.Vector;

/**
 * Interface for callback that return search results
 *
 */
public interface ISetSearchResults {
    void setSearchResults(Vector p_vcXNodes);
}
