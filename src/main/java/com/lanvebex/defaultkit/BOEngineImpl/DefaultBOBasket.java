/*
 * Keeps basket elements in a Hashtable keyed by each element's BOuid, created only on the first
 * putElement. Until then, listing and removal throw a BOException, lookup returns null and
 * clearing does nothing.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOBasket;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOBasketElement;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Defaut implementation of the BOBasket interface.
 *
 */
public class DefaultBOBasket implements BOBasket {

  /**
   * List of __identified__ objects.
   */
  protected Hashtable _elements = null;

	public BOuid[] getListOfUids() throws BOException {
		BOuid[] ouids;
		int i;
		if(_elements != null) {
			// The array follows Hashtable key enumeration order, not insertion order.
			ouids = new BOuid [ _elements.size() ];
			i = 0;
			for(Enumeration e = _elements.keys(); e.hasMoreElements(); ) {
				ouids[i++] = (BOuid)e.nextElement();
			}
		}
		else {
			throw new BOException("DefaultBOBasket is null");
		}
		return ouids;
	}

	public void putElement(BOBasketElement elemet) throws BOException {
		if(elemet == null) {
			throw new BOException("_object is null");
		}
		if(_elements == null) {
			_elements = new Hashtable();
		}
			// A second element with an equal BOuid replaces the first, so the basket holds at most
			// one element per identifier.
			_elements.put(elemet.getBOuid(),  elemet);
	}

	public void removeElement(BOuid _uid) throws BOException {
		if(_uid == null) {
			throw new BOException("_uid is null");
		}
		if(_elements != null) {
				// Removing an identifier that is not present is silently ignored.
				_elements.remove(_uid);
		}
		else {
			throw new BOException("DefaultBOBasket is null");
		}

	}

	public void clearBasket() {
		if(_elements != null) {
			_elements.clear();
		}
	}

	public BOBasketElement getElement(BOuid _uid) throws BOException {
		if(_uid == null) {
			throw new BOException("_uid is null");
		}
		if(_elements != null) {
			// An unknown identifier returns null, just as an empty basket does.
			return (BOBasketElement)_elements.get(_uid);
		}
		return null;
	}

	public String getXMLDescription(){
		StringBuffer buf = new StringBuffer("");
		if(_elements != null) {
			}

		return buf.toString();

	}
}
