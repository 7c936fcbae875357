package com.lanvebex.enovwebsrvr.ews0infra.infra;

import static org.junit.Assert.assertEquals;

import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.ENOVType;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.ENOVTypeDescription;
import com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeType;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;

import java.util.Arrays;

import org.junit.Test;

/**
 * The access type that a type customising exit is given (ENOVCustomFactory.getTypeDefinition), on
 * a part type as the web server reads it from the ENOVIA server.
 */
public class ENOVAccessTypeTest {

	@Test
	public void anAttributeIsCustomisedByItsAlias() {
		AttributeIDL description = new AttributeIDL();
		description.attributename = "V_description";
		description.alias = "Description";
		// A string of up to 80 characters.
		description.vpmtype = 80;
		description.visible = true;
		String part = "ENOVIA_VPMPartVersion";
		ENOVType type = new ENOVType(new ENOVTypeDescription(new CompoundQueryObject("PRODUCT", part, "Part", new String[] { part })),
				"READ", new DescriptionIDL[] { new DescriptionIDL(part, new AttributeIDL[] { description }) });
		ENOVAccessType access = new ENOVAccessType(new ENOVXNodeType("Part", ENOVTypeMask.READ_MASK, type, null));
		access.addHelpAndInternalHelpValues("Description", "Frame", "FRAME");
		access.addHelpAndInternalHelpValues("Description", "Wheel", "WHEEL");
		assertEquals(Arrays.asList("Frame", "Wheel"), Arrays.asList(access.getAttribute("V_description").getHelpValues()));
	}
}
