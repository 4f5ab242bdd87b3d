/*
 * Stand-in for the document kernel's rule: applied on the events of the fields and data sets that
 * it is added to, it raises errors on the document.
 */
package so.kernel.core;

import java.util.Arrays;
import java.util.List;

public abstract class Rule {
	//==========================================================================
	protected abstract void apply(KernelEvent e);

	//==========================================================================
	protected List<MessageDestination> getList(MessageDestination[] destinations) {
		return Arrays.asList(destinations);
	}

	//==========================================================================
	/**
	 * Adds one line to the document's errors: the long names of the where fields, then the
	 * message. The related fields are only shown by a host, so they are not kept here.
	 */
	protected void setError(List<MessageDestination> where, String message, List<MessageDestination> related) {
		StringBuilder line = new StringBuilder();
		for (MessageDestination d : where) {
			line.append(((DataField) d).getLongName()).append(", ");
		}
		line.setLength(line.length() - 2);
		((DataField) where.get(0)).getDocument().getErrors().add(line + ": " + message);
	}

	//==========================================================================
	protected void setError(MessageDestination where, String message, MessageDestination related) {
		setError(getList(new MessageDestination[] {where}), message, getList(new MessageDestination[] {related}));
	}
}
