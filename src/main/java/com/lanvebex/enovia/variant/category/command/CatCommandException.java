package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.base.command.VariantCommandException;
import com.lanvebex.enovia.variant.category.model.CategoryException;

/**
 * The String constructor wraps the message in a CategoryException, so every cause reaches the base
 * class as an exception.
 */
public class CatCommandException extends VariantCommandException
{
	/**
	 * Initialize the message and the exception.
	 *
	 * @param	ex	Exception.
	 * @param	checked	true if the exception is checked.
	 */
	public CatCommandException(Exception ex, boolean  checked)
	{ super(ex, checked); }

	/**
	 * Initialize the message and the exception.
	 *
	 * @param	ex	Exception.
	 * @param	checked	true if the exception is checked.
	 */
	public CatCommandException(CategoryException ex, boolean  checked)
	{ super(ex, checked); }

	/**
	 * Initialize the message.
	 *
	 * @param	msg	Message.
	 * @param	checked	true if the exception is checked.
	 */
	public CatCommandException(String msg, boolean  checked)
	{ this(new CategoryException(msg), checked); }
}
