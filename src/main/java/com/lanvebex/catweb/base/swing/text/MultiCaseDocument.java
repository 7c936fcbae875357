package com.lanvebex.catweb.base.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that allows to have everything in uppercase 
 * or everything in lowercase
 */
public class MultiCaseDocument extends PlainDocument {

	public static final int FORCE_NONE = 0;

	public static final int FORCE_UPPERCASE = 1;

	public static final int FORCE_LOWERCASE = 2;

	/**
	 * Any value other than FORCE_UPPERCASE or FORCE_LOWERCASE behaves as FORCE_NONE in
	 * insertString.
	 */
	private int caseMode = FORCE_NONE;

	public MultiCaseDocument() {
		super();
	}

	public int getCaseMode() {
		return caseMode;
	}

	public void setCaseMode(int caseMode) {
	
		// Already done
		if (this.caseMode == caseMode) {
			return;
		}
	
		this.caseMode = caseMode;
	
		// Re-insert the whole text so that it gets converted to the new case
		if (this.caseMode == FORCE_UPPERCASE || this.caseMode == FORCE_LOWERCASE) {
			try {
				int textLength = this.getLength();
				String words = this.getText(0, textLength);
				this.remove(0, textLength);
				this.insertString(0, words, null);
			} catch (BadLocationException e) {
				// Ignore it
			}
		}
	}

	/**
	 * Adapt the string according to the case mode
	 */
	public void insertString(int offset, String str, AttributeSet a)
			throws BadLocationException {

		if (str == null) {
			return;
		}

		// Each char is converted alone, so the text keeps its length and offsets stay valid,
		// unlike String.toUpperCase which may expand some characters.
		if (caseMode == FORCE_UPPERCASE) {
			char[] upper = str.toCharArray();
			for (int i = 0; i < upper.length; i++) {
				upper[i] = Character.toUpperCase(upper[i]);
			}

			super.insertString(offset, new String(upper), a);
		} else if (caseMode == FORCE_LOWERCASE) {
			char[] lower = str.toCharArray();
			for (int i = 0; i < lower.length; i++) {
				lower[i] = Character.toLowerCase(lower[i]);
			}

			super.insertString(offset, new String(lower), a);
		} else {
			super.insertString(offset, str, a);
		}
	}
}
