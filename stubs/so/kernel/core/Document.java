/*
 * Stand-in for the document kernel's document: the root data set, which keeps the errors that
 * rules raise.
 */
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

public class Document extends DataSet {
	private final List<String> errors = new ArrayList<String>();

	//==========================================================================
	public Document() {
		super(null, "");
	}

	//==========================================================================
	/** Returns the error lines that rules have raised, kept until the host clears them. */
	public List<String> getErrors() {
		return errors;
	}
}
