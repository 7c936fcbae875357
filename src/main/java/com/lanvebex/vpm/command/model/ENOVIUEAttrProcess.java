package com.lanvebex.vpm.command.model;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

/**
 * API UE chargee par nom de classe pour traiter la liste des attributs d'un modele
 * avant le traitement des attributs standards.
 */
public interface ENOVIUEAttrProcess {
    /**
     * traite la liste des attributs pour le type de demande et le niveau courant de l'objet
     */
    public abstract void processAttributeList(String TypeDemand, int CurrentLevel, AttributeIDL[] values);
}
