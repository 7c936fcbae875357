/*
 * Builds Category plug-in exceptions on VariantException, either wrapping another exception or
 * server exception, or carrying messages looked up by key through CategoryCATlet.
 */
package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

import java.util.Vector;

/** Subclass of VariantException, specific to the Category plug-in.
  * Provides method to instantiate some commonly needed exceptions.
  *
  */
public class CategoryException extends VariantException {

    public CategoryException(Exception e) {
        super(e);
    }
    public CategoryException(VPMServerException vpme) {
        super(vpme);
    }
    public CategoryException(String msgKey) {
        super(CategoryCATlet.getString(msgKey));
    }
    /**
     * The key is resolved with arg1 substituted by CategoryCATlet.getString.
     */
    public CategoryException(String msgKey, String arg1) {
        super(CategoryCATlet.getString(msgKey, arg1));
    }
    private CategoryException(String[] allMsg) {
        super(allMsg);
    }
    /**
     * Each element becomes a message through toString; exactly one message is wrapped in a plain
     * Exception, while zero or several go through the private array constructor.
     */
    public static CategoryException create(Vector vt) {
        final int n = vt.size();

        String[] allMsg = new String[n];
        for (int i = 0; i < n; ++i)
            allMsg[i] = vt.elementAt(i).toString();

        if (n == 1) {
            Exception ex = new Exception(allMsg[0]);
            return new CategoryException(ex);
        }
        return new CategoryException(allMsg);
    }
}
