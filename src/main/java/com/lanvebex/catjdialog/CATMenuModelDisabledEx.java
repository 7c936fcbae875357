/*
 * Lets a menu model mark single items as disabled for a given context.
 */
package com.lanvebex.catjdialog;

/**
 * A menu model whose items may be shown disabled.
 */
public interface CATMenuModelDisabledEx {

    public boolean isDisabled(String iItem, Object iContext);

}
