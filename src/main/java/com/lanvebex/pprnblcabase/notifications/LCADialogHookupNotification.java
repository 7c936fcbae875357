package com.lanvebex.pprnblcabase.notifications;

/**
* Dialog hookup notification handler.<br/>
* Defines a hookup notification with a UI dialog and optional UI document as parameters.
*/
public class LCADialogHookupNotification extends LCAHookupNotification {
	private String _dialog = null;
	private String _document = null;

	/**
	 * Constructs an $LCADialogHookupNotification object.
	 * @param target The target object.
	 * @param action A string identifying the action to be performed.
	 */
	public LCADialogHookupNotification(Object target, String action) {
		// Dialog and document stay null with this constructor, so listeners must accept null from
		// both getters.
		super(target, action);
	}

	/**
	 * Constructs an $LCADialogHookupNotification object.
	 * @param target The target object.
	 * @param action A string identifying the action to be performed.
	 * @param dialog A string representation of a UI dialog.
	 * @param document A string representation of a UI document.
	 */
	public LCADialogHookupNotification(Object target, String action, String dialog, String document) {
		// The action goes to the parent for equality and hashing; dialog and document take no part
		// in either, so two notifications differing only by dialog compare equal.
		super(target, action);	
		_dialog = dialog;
		_document = document;
	}

	/**
	 * Returns the dialog associated with this notification.
	 * @return A string representation of a UI dialog.
	 */
	public String getDialog() {
		return _dialog;
	}
	
	/**
	 * Returns the document associated with this notification.
	 * @return A string representation of a UI document.
	 */
	public String getDocument() {
		return _document;
	}
}
