/*
 * Stand-in for the document kernel's event kinds.
 */
package so.kernel.core;

public enum KernelEventConstants {
	DATA_VERIFY, DATA_INIT;

	//==========================================================================
	public int getID() {
		return ordinal();
	}
}
