/*
 * Minimal listener contract shared by the sub models: a sub view registers and unregisters for
 * their property change events.
 */
package com.lanvebex.vpm.product.catlet.model;

import java.beans.PropertyChangeListener;

/**
 * Model of a sub view of a VPM application (product components, templates, images,
 * work items...). The application keeps one per sub view factory and finds it back by class;
 * the sub view listens to it through property change events.
 */
public interface vpmApplicationSubModel
{
    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);
}
