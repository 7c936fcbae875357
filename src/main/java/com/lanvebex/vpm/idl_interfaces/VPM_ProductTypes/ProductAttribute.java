/*
 * Pairs an attribute name with a CORBA Any value and converts it to and from NlsProductAttribute,
 * singly or as whole arrays. Names are interned in every constructor and conversion so equal names
 * share one String instance. The Any value is never copied: clones, conversions and originals all
 * refer to the same Any object.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsProductAttribute;

import org.omg.CORBA.Any;

public final class ProductAttribute implements Cloneable
{
    /**
     * The name of the attribute in the table.
     */
    public String	Name = null;

    /**
     * The value of the attribute.
     */
    public Any		Value = null;

    public ProductAttribute() {
    }

    public ProductAttribute(String _Name, Any _Value)
    {
	/*
	 * Interning the string will ensure one instance of the string,
	 * thus saving the memory.
	 */
	if (_Name != null)
	{
	    Name = _Name.intern();
	}
	Value = _Value;
    }

    public Object clone() {
	try {
	    ProductAttribute other = (ProductAttribute) super.clone();
	    if (Name != null) {
		other.Name = Name.intern();
	    }

	    if (Value != null) {
		// This assigns the same Any that super.clone already copied, so the clone shares its value
		// with the original.
		other.Value = Value;
	    }

	    return other;
	} catch (CloneNotSupportedException e) {
	    // Will not happen as our structure is clonable.
	    throw new Error(e.getMessage());
	}
    }

    /**
     * A null argument leaves both Name and Value null, the same as the no-argument constructor.
     */
    public ProductAttribute(NlsProductAttribute hProductAttr) {

	if (hProductAttr != null) {

	    if ( hProductAttr.Name != null) {

		Name = hProductAttr.Name.intern();
	    }

	    Value = hProductAttr.Value;
	}
    }

    public NlsProductAttribute convertToNlsProductAttribute() {

	NlsProductAttribute oNlsProductAttr = new NlsProductAttribute();

	if (Name != null) {

	    oNlsProductAttr.Name = Name.intern();
	}

	oNlsProductAttr.Value = Value;

	return oNlsProductAttr;
    }

    /**
     * Null in gives null out, each element must be non-null, and the result keeps the input order
     * index for index.
     */
    public static NlsProductAttribute[] convertToNlsProductAttributeSeq(ProductAttribute[] hVProductAttributeSeq) {

	if (hVProductAttributeSeq != null) {

	    int npPAttr = hVProductAttributeSeq.length;
	    NlsProductAttribute[] hPNAttrSeq = new NlsProductAttribute[npPAttr];

	    for (int ipa = 0; ipa < npPAttr; ipa++)
	    {
		hPNAttrSeq[ipa] = hVProductAttributeSeq[ipa].convertToNlsProductAttribute();
	    }

	    return hPNAttrSeq;
	}

	return null;
    }

    public static ProductAttribute[] convertToProductAttributeSeq(NlsProductAttribute[] hPNAttrSeq) {

	if (hPNAttrSeq != null) {

	    int npPAttr = hPNAttrSeq.length;
	    ProductAttribute[] hVProductAttributeSeq = new ProductAttribute[npPAttr];

	    for (int ipa = 0; ipa < npPAttr; ipa++) {

		hVProductAttributeSeq[ipa] = new ProductAttribute(hPNAttrSeq[ipa]);
	    }

	    return hVProductAttributeSeq;
	}

	return null;
    }
}
