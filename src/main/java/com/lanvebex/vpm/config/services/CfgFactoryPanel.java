/*
 * Static factories that build the normal-values and edit-effectivity panels, each with or without
 * a uuid byte array, and an identity card made from the marker and host held by CfgStaticModel.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity;
import com.lanvebex.vpm.config.boxes.normalValues.CfgViewNormalValues;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues;

public class CfgFactoryPanel
{
    public static CfgItfPanelNormalValues createNormalValuesPanel()
    {
        return new CfgViewNormalValues();
    }

    public static CfgItfPanelNormalValues createNormalValuesPanel( byte[] uuid )
    {
        return new CfgViewNormalValues( uuid );
    }

    public static CfgItfPanelEditEffectivity createEditEffectivityPanel()
    {
        return new CfgViewEditEffectivity();
    }

    public static CfgItfPanelEditEffectivity createEditEffectivityPanel( byte[] uuid )
    {
        return new CfgViewEditEffectivity( uuid );
    }

    public static IdentityCardMain2 createIdentityCard()
    {
        String strTmp = null;
        strTmp = CfgStaticModel.getMarker();
        // A null marker or host becomes an empty string, so IdentityCardMain2 always receives two
        // non-null strings.
        if ( strTmp == null )
            strTmp = new String();

        String str2 = CfgStaticModel.getHost();
        if ( str2 == null )
            str2 = new String();

        return new IdentityCardMain2( strTmp, str2 );
    }
}
