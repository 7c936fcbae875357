/*
 * Identifier attached to each project root node. Both constructors set the environment to
 * "default"; the no-argument form, which ProjectProperties uses, leaves ident null.
 */
package com.lanvebex.catweb.filePDMDriver;

import com.lanvebex.catweb.databackend.dataType.Uuid;

public class ProjectUuid extends Uuid {

		private byte[] uuid = null;
		private String env = null;
		private String ident = null;

		ProjectUuid() {
			env = new String("default");
		}

		ProjectUuid(String aString) {
			env = new String("default");
			ident = aString;
		}

		public String getEnv() {
			return env;
		}
		
		public String getIdent() {
			return ident;
		}


} //end ProjectUuid
