/*
 * Stand-in for the document kernel's numbered row: a data set named by its number.
 */
package so.kernel.core;

public class KNumberedSubDocument extends DataSet {
	//==========================================================================
	/** Adds the row as the next one of its parent. */
	public KNumberedSubDocument(KNumberedSubDataSet parent) {
		super(parent, String.valueOf(parent.countDocuments() + 1));
	}
}
