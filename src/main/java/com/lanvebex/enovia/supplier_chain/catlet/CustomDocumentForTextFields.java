/*
 * Caps a Swing plain-text document at a fixed character count: text that fits is inserted whole,
 * text that only partly fits is cut to the free space, and any insert into a full document beeps.
 */
package com.lanvebex.enovia.supplier_chain.catlet;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class CustomDocumentForTextFields extends PlainDocument {

	int maxCharacters;

	public CustomDocumentForTextFields(int maxChars) {
		maxCharacters = maxChars;
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

		if (str == null) {
			return;
		}

		if (getLength() < maxCharacters && (getLength() + str.length()) <= maxCharacters) {
			super.insertString(offs, str, a);
		} else if (getLength() >= maxCharacters) {
			Toolkit.getDefaultToolkit().beep();
		} else {
			// Keep only as much of the text as still fits
			str = str.substring(0, maxCharacters - getLength());
			// With a limit of 10 and 7 characters present, inserting "abcde" keeps "abc".
			super.insertString(offs, str, a);
		}
	}

}
