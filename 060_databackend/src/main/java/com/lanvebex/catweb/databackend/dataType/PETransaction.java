/*
 * Collects PEStatements for one Context in registration order, keeping them to a single target
 * driver; getStatements returns them as a fresh array.
 */
package com.lanvebex.catweb.databackend.dataType;

import java.util.Vector;

public class PETransaction {
	
	Context ctx= null;
	Vector vector_of_statements= null;
	String driver_targeted= null;
	
	public PETransaction(Context c) {
	  ctx= c;
	  vector_of_statements= new Vector(0);
	}


	public void registerStatement(PEStatement vs) {
		// the first statement with a known driver fixes the target driver;
		// statements aimed at another driver are ignored
		String driver=vs.getTargetDriver();
		if (driver_targeted ==null && driver != null) {
			driver_targeted = driver;
		}else if(!(driver_targeted !=null && driver == null)){	
			if (driver_targeted !=null && driver != null && !driver_targeted.equals(driver)) return;
			
		}
		vector_of_statements.addElement(vs);
	}

	public PEStatement[] getStatements() {
		PEStatement[] tmp= null;
		int lengh= vector_of_statements.size();
		tmp= new PEStatement[lengh];
		PEStatement vs= null;
		for (int i=0; i<lengh; i++) {
			vs= (PEStatement) vector_of_statements.elementAt(i);
			tmp[i]= vs;
		}
		return tmp; 
	}
	

	/**
	 * Replaces the driver fixed by registerStatement; statements already held are not rechecked.
	 */
	public void setDriverTarget(String driver) {
		driver_targeted = driver;
	}

	public String getDriverTargetId() {
		return driver_targeted;
	}
	
	public Context getContext() {
		return ctx;
	}


}
