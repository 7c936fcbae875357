/*
 * Groups BasicEffectivity entries under a domain name, with a clone that copies the array and the
 * domain string.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class DomainEffectivity implements java.lang.Cloneable {

	public BasicEffectivity[] be;
	public String domain;

	public DomainEffectivity() {
	}

	public DomainEffectivity(BasicEffectivity[] be, String domain) {
		this.be = be;
		this.domain = domain;
	}

	public Object clone() {
		try {
			DomainEffectivity domaineffectivity = (DomainEffectivity)super.clone();
			if (be != null)
				domaineffectivity.be = be.clone();
			if (domain != null)
				domaineffectivity.domain = new String(domain);
			return domaineffectivity;
		}
		catch (CloneNotSupportedException _e)
		{
			throw new Error(_e.getMessage());
		}
	}
}
