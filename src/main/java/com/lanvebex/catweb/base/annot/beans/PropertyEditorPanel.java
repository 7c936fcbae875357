/*
 * Abstract annotation-package alias of the base PropertyEditorPanel that adds nothing; its only
 * constructor calls the superclass one.
 */
package com.lanvebex.catweb.base.annot.beans;

/**
 * Property editor that is its own custom editor, for the annotation beans;
 * it works as {@link com.lanvebex.catweb.base.beans.PropertyEditorPanel}.
 */
public abstract class PropertyEditorPanel extends com.lanvebex.catweb.base.beans.PropertyEditorPanel {

	public PropertyEditorPanel() {
		super();
	}
}
