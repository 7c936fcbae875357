package com.lanvebex.PPRNPEWS.process.form.interfaces;

/**
 * A form shown as one step of a process wizard (for example the logon of a web-service
 * adapter). The wizard asks the form before leaving the step; a form that refuses shows its
 * own message and the wizard stays on the step.
 */
public interface ValidateFormItf
{
	/**
	 * Called when the end user asks for the next step.
	 *
	 * @return true when the values of the form are valid and the next step may be shown
	 */
	public boolean onNextButton();

	/**
	 * Called when the end user asks for the previous step.
	 *
	 * @return true when the previous step may be shown
	 */
	public boolean onPreviousButton();

	/**
	 * Called when the end user cancels the process.
	 *
	 * @return true when the process may be cancelled
	 */
	public boolean onCancelButton();
}
