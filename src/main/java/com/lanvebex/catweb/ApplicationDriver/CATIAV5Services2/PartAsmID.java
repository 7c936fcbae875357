/*
 * Captures a PELeaf's identifiers, padded environment and type name, link id, positioning matrix
 * and level. write then sends them to a DataOutputStream in a fixed binary layout.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.io.DataOutputStream;

public class PartAsmID {

	/*typedef struct T_dmuT_PartAsmID
{
  T_dmuT_Part	     part;
  T_CATMatrix	positioning_matrix;
  int			     level;
} T_dmuT_PartAsmID, *T_dmuT_PtrPartAsmID; */
	byte [] coid=null;
	byte [] compid=null;
	String Environment=null;
	String part_table=null;
	byte [] c_link_compid=null;
	/**
	 * Holds 12 doubles; without a transformation the default is the identity 3x3 in nine values
	 * followed by three zeros.
	 */
	double positionning_matrix[]=null;
	int level=0;

	public PartAsmID(PELeaf leaf,int part_level)
	{ 
		CATIAV5Driver.trace.println("PartAsmID constructor : part="+leaf+" level="+part_level);

		CDMAUuid uuidleaf = (CDMAUuid)(leaf.getUuid());
		coid = uuidleaf.getCoid();
		compid = uuidleaf.getCompid();
		// Padding to 8 and 18 matches the widths later passed to writeNLSString.
		Environment = CATIAV5Driver.complete(uuidleaf.getCDMEnv(),8);
		part_table  = CATIAV5Driver.complete(leaf.getType().getName(),18);
			
		c_link_compid = uuidleaf.getCLink();
			
		positionning_matrix = leaf.getRelativeTransformation();
		if (positionning_matrix==null)
		{	positionning_matrix = new double[] {1,0,0, 0,1,0, 0,0,1, 0,0,0};
			CATIAV5Driver.trace.println("PartAsmID constructor : using default identity matrix");
		}
			
		level = part_level;

	}


/**
 * Writes coid, compid, the environment (8), the table (18), the link compid, 12 doubles and then
 * the int level. An exception is printed, and the bytes already written stay in the stream.
 */
public void write(DataOutputStream oStream)
{ 
	CATIAV5Driver.trace.println("PartAsmID.write() ");
	try
	{
		oStream.write(coid);
		oStream.write(compid);

		CATIAV5Driver.trace.println("stream: "+coid);
		CATIAV5Driver.trace.println("stream: "+compid);
		CATIAV5Driver.writeNLSString(oStream, Environment,8);
		CATIAV5Driver.writeNLSString(oStream, part_table,18);
		oStream.write(c_link_compid);
		CATIAV5Driver.trace.println("stream: "+c_link_compid);
		// Exactly 12 entries are read, so a shorter matrix throws and is caught below.
		for(int i=0;i<12;i++)
		{ oStream.writeDouble(positionning_matrix[i]); 
			CATIAV5Driver.trace.println("stream: "+positionning_matrix[i]);
		}
		oStream.writeInt(level);
		CATIAV5Driver.trace.println("stream: "+level);
	}
	catch(Exception e)
	{
	e.printStackTrace();
	}					
	CATIAV5Driver.trace.println("PartAsmID.write() done");

}
}
