package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOBasketElement;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;

/**
 * Defaut implementation of the BOBasketElement interface.
 *
 */
public class DefaultBOBasketElement extends DefaultBOObject implements BOBasketElement {

	/**
	 * The icon image.
	 */
	protected String _icon = null;

  /**
   * The constructor.
	 * @param ouid the object identifier.
	 * @param alias alias of the basket element.
   */
	public DefaultBOBasketElement(BOuid ouid, String alias) {
		// The alias is stored as the object's name, which getAlias returns.
		super(ouid, alias);
	}
  /**
   * The constructor.
	 * @param ouid the object identifier.
	 * @param alias alias of the basket element.
	 * @param icon icon path.
   */
	public DefaultBOBasketElement(BOuid ouid, String alias, String icon) {
		super(ouid, alias);
		// May be null; getIconURL maps null to an empty string.
		_icon = icon;
	}


	/**
	 * Returns the name given to the constructor as alias.
	 */
	public String getAlias() {
		return bo_name;
	}


	/**
	 * Never returns null.
	 */
	public String getIconURL() {

		if(_icon == null) {
			return "";
		}
		return _icon;
	}

	public BOuid getBOuid() {
		return bo_uid;
	}

	/**
	 * Returns this same element, not a copy; the arguments are ignored.
	 */
	public BOObject newInstance(BOUserExeContext exe_context, BOuid new_uid, String new_name) throws BOException {

		return this;
	}
}
