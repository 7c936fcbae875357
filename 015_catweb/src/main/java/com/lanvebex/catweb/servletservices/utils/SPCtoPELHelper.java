/*
 * Converts PAM data into data-backend types. poValues reads every attribute of a named result mask
 * for a leaf's PAM type and stores them on the type as a PEAttribute array under that mask name.
 * getObject fetches a PAM spec object using fields cut from a fixed-layout uuid string and
 * converts it to a PELeaf. Both obtain the PortalAccessModel through vpmPAMServices: poValues
 * picks it by the name of the leaf's source, and getObject uses the default.
 */
package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;

import java.util.Vector;

/**
 * Converts objects and masks managed by PAM into data-backend PE objects.
 */
public class SPCtoPELHelper
{
    private static Trace vpmTrace = Trace.getInstance("Casta.Browser");


    /**
     * Defines the list of PEAttribute of an object managed by PAM.
     */
    public void poValues(PEType peType, String mask)
    {
    	PEAttribute[] peAttr;
        Vector v = new Vector();

        // peType must really be a PELeaf, or this cast throws; the PAM instance is chosen by the
        // name of the leaf's source object.
        PortalAccessModel pam = vpmPAMServices.getPAM(((PELeaf)peType).getFrom().getName());

        // The PAM type name comes from the type alias formatted with mode 1, and the mask is
        // fetched by that name together with the caller's mask name.
        PAMaskIF pam_mask = pam.getMask(TypeHelper.formatSUName(peType.getAlias(), /*PE_PAM*/1), mask, "_RESULTMASK.SU");

        int representationsNb = pam_mask.getNumberOfAttributes();

        PAAttribute[] paAttr = new PAAttribute[representationsNb];

        for (int idx = 0; idx < representationsNb; idx++)
        {
            // A failure here is only printed; the slot stays null, and reading it on the next line
            // then throws out of poValues.
            try 
            {
                paAttr[idx] = pam_mask.getAttribute(idx);
            }
            catch (Throwable t) 
            {
                t.printStackTrace();
            }

            String av_value = paAttr[idx].getAttributeName();
            // The id is the name of the attribute without its prefix
            PEAttribute pea_value = new PEAttribute(av_value.substring(av_value.indexOf(".") + 1, av_value.length()), paAttr[idx].getAlias(), peType, 0);

            PAList operators = paAttr[idx].getQueryOperators();
            if ( null != operators ){
                pea_value.setOperators((String[]) operators.getValues());
            }

            PAList list_values = paAttr[idx].getAuthorizedValues();
            if ( null != list_values) {
                pea_value.setAuthorizedValues((String[]) list_values.getValues());
            }

            PAList help_values = paAttr[idx].getHelpValues();
            if ( null != help_values) {
                pea_value.setHelpValues((String[]) help_values.getValues());
            }

            pea_value.setAlias(paAttr[idx].getAlias());
            // ACTION leaves number tree visibility from 0 and all others from 1, so the third
            // attribute gets 2 for ACTION and 3 otherwise.
            if( ((PELeaf)peType).getName().equals("ACTION") )
                pea_value.setTreeVisibility(idx);
            else
                pea_value.setTreeVisibility(idx+1);

            v.addElement(pea_value);
        }
        // The vector holds one entry per mask attribute, in mask order, and is copied to an array
        // stored on the type under the mask name.
        peAttr = new PEAttribute[v.size()];
        v.copyInto((PEAttribute[]) peAttr);
        peType.setAttributes(mask, peAttr);

    }

    public static PELeaf getObject(String uuid)
    {
        PELeaf obj = null;

        PortalAccessModel pam = vpmPAMServices.getPAM();

        //Get the type of the object as managed by PAM
        String tmp = uuid.substring(8, 16).trim();
        CATISpecObject pamObj = pam.getObject(uuid, uuid.substring(16, 32).trim(), tmp);
        // The method returns null when PAM finds no object, so callers must check the result.
        if(pamObj != null)
        	obj = vpmDataServices.fromSPCToPELeaf(pamObj);

        return obj;
    }

}
