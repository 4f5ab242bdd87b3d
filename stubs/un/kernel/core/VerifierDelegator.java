/*
 * Stand-in for the reference-table server's entry point: the verifier reads the tables from the
 * folder that the system property aref.dir names.
 */
package un.kernel.core;

import java.io.File;

import so.kernel.core.Document;

public class VerifierDelegator {
	//==========================================================================
	public static ArefHTCompatible getVerifier(Document doc) {
		return new ArefHTCompatible(new File(System.getProperty("aref.dir")));
	}
}
