package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.enovia.variant.category.object.Cat;

import java.beans.VetoableChangeListener;

import javax.swing.JComponent;

/**
 * Product/Specification attachments view interface.
 *
 */
public interface CatAttachView
    extends VetoableChangeListener
{

    /**
     * Sets a category to this view.
     *
     * @param cata Specific Category
     *
     */
    public void
    setCategory(Cat cata);


    /**
     * Sets categories this view should use.
     *
     * @param cats Categories to be set
     *
     */
    public void
    setCategories(Cat[] cats);


    /**
     * Gets the categories this view has set.
     *
     * @return List of Categories for this view
     *
     */
    public Cat[]
    getCategories();


    /**
     * Gets the swing GUI component for this view
     *
     * @return View's GUI
     *
     */
    public JComponent
    getGUI();


    /**
     * Clears the view
     *
     */
    public void
    clear();


    /**
     * runs cleanup at view end for component
     *
     */
    public void
    cleanup();

} /* End interface definition for CatAttachView  */
