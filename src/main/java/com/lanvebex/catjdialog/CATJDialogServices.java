/*
 * Checks that a dialog's session is licensed for a list of products, asking the session's license
 * manager and context one product at a time and throwing on the first product that is refused.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATLicenseServer;
import com.lanvebex.catjsystem.catjsylm.CATLM;
import com.lanvebex.catjsystem.catjsylm.CATLMContext;

/**
 * Services for the dialogs of a session.
 */
public class CATJDialogServices {

    /**
     * Checks that the session of iDialog holds the licenses of the products iProducts; a
     * product whose count in iCounts is 0 is not needed. Throws CATLicensingError naming the
     * first product missing.
     */
    public static void checkLicenses(CATDialog iDialog, String[] iProducts, int[] iCounts) {
        CATLM lm= CATLicenseServer.getLM(iDialog.getSession());
        CATLMContext context= CATLicenseServer.getContext(iDialog.getSession());
        for (int i= 0; i< iProducts.length; i++) {
            // A null iCounts, or a product past the end of iCounts, counts as required; only a
            // count of 0 or less skips a product, so products {A, B} with counts {0} check only B.
            if (iCounts!= null && i< iCounts.length && iCounts[i]<= 0)
                continue;
            // With no manager or context every required product fails, but if every count is 0
            // nothing is thrown.
            if (lm== null || context== null || !lm.isProductAuthorized(context, iProducts[i]))
                throw new CATLicensingError("No license for "+ iProducts[i]);
        }
    }

}
