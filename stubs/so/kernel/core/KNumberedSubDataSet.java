/*
 * Stand-in for the document kernel's numbered data set: rows numbered from 1, each named by its
 * number.
 */
package so.kernel.core;

import java.util.function.Function;

public class KNumberedSubDataSet extends DataSet {
	private final Function<KNumberedSubDataSet, ? extends KNumberedSubDocument> factory;

	//==========================================================================
	public KNumberedSubDataSet(DataSet parent, String name, Function<KNumberedSubDataSet, ? extends KNumberedSubDocument> factory) {
		super(parent, name);
		this.factory = factory;
	}

	//==========================================================================
	public int countDocuments() {
		return sets.size();
	}

	//==========================================================================
	/** Returns row n, counted from 1. */
	public KNumberedSubDocument at(int n) {
		return (KNumberedSubDocument) ds(String.valueOf(n));
	}

	//==========================================================================
	/** Makes the next row, adds it and initialises it. */
	public KNumberedSubDocument addDocument() {
		KNumberedSubDocument row = factory.apply(this);
		row.init();
		return row;
	}
}
