package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.base.annot.event.SettingListener;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.view.Interactor;
import com.lanvebex.catweb.visu.view.View;

/**
 * Interface implemented by Interactors that create annotations.
 */
public interface AnnotationInteractor extends Interactor, SettingListener {

	/**
	 * Set current Node
	 * 
	 * @param node
	 *            on which features must be created.
	 */
	public void setCurrentNode(AnnotationGroup node);

	/**
	 * Implementations replace their view reference; start later overwrites it from the event's
	 * component.
	 */
	public void setView(View view);
}
