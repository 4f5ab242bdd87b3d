/*
 * Stand-in for the document kernel's event, which a rule is applied with.
 */
package so.kernel.core;

public class KernelEvent {
	private final KernelEventConstants id;
	private final DataSet data;
	private final DataField dataField;

	//==========================================================================
	KernelEvent(KernelEventConstants id, DataSet data, DataField dataField) {
		this.id = id;
		this.data = data;
		this.dataField = dataField;
	}

	//==========================================================================
	public int getID() {
		return id.getID();
	}

	//==========================================================================
	/** Returns the data set of a DATA_INIT event. */
	public DataSet getData() {
		return data;
	}

	//==========================================================================
	/** Returns the field of a DATA_VERIFY event. */
	public DataField getDataField() {
		return dataField;
	}
}
