/*
 * Lets an object hand out its GenericContainer and refresh views, given a Vector of listeners.
 */
package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.base.util.GenericContainer;

import java.util.Vector;

/**
 *  GenericSaveInterface
 *
 */
public interface GenericSaveInterface
{
		public GenericContainer getGenericContainer();
		public void updateViews(Vector listeners);
}
