package com.lanvebex.vpm.product.command.model;

import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;

/**
* Modele d'attributs
* <p>Nous permet de gerer le recuperation des familles d attributs.</p>
* <p>Ainsi que la description correspondante par l'interface CATVAPIObjectDescription</p>
*/

public class CustoModel {

	/**
	 * The mask stays "all" until SetCurrentMask is given a non-null value; it is passed unchanged
	 * to the attribute filter model.
	 */
	private String CurrentMask = new String("all");

	public void SetCurrentMask(String mask) {

		// A null mask is ignored, so the previous mask stays in force.
		if (mask != null) CurrentMask = mask;
	}

	public DescriptionIDL[] getListOfAttributes(CompoundQueryObject productGrp) {

		//============= Famille d attributs Produits
		// Recuperation des attributs produits
		DescriptionIDL[] productDescription = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(productGrp, CurrentMask);

		return productDescription;
	}

	public objectDescription getObjectDescription(DescriptionIDL[] AttList) {

		return describeFamilies(AttList);
	}

	private final objectDescription describeFamilies(DescriptionIDL[] AttList) {

		String defaultColumnName;

		// Sized by the number of attribute families, not by the total number of descriptions put
		// into it.
		objectDescription stringDescription = new objectDescription(AttList.length);

		for (int i = 0; i < AttList.length; i++) {

			// Every description of a family is stored under the same column name, so only the
			// family's object name distinguishes the keys.
			int NbPropeAAfficher = (AttList[i].description).length;

			for (int j = 0; j < NbPropeAAfficher; j++) {

				// Column name is the object name prefixed with "CATIA"
				defaultColumnName = new StringBuffer().append("CATIA").append(AttList[i].object).toString();;

				// For a family whose object is "Part", each description is put under "CATIAPart".
				stringDescription.putComponent(defaultColumnName, AttList[i].description[j]);
			}
		}
		return stringDescription;
	}
}
