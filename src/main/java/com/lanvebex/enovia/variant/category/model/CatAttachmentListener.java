/*
 * Callback contract for objects that refresh when category attachments change.
 */
package com.lanvebex.enovia.variant.category.model;

/** 
 * CatAttachments listeners.
 */
public interface CatAttachmentListener
{
    public abstract void reloadCatAttachments();
}
