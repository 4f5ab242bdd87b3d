/*
 * Stand-in for the document kernel's data set: a small working replacement with the members that
 * the rules, the document and the host call.
 */
package so.kernel.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named group of data sets and fields in a document.
 */
public class DataSet {
	private final DataSet parent;
	private final String name;
	private final List<Rule> rules = new ArrayList<Rule>();
	final Map<String, DataSet> sets = new LinkedHashMap<String, DataSet>();
	final Map<String, DataField> fields = new LinkedHashMap<String, DataField>();

	//==========================================================================
	public DataSet(DataSet parent, String name) {
		this.parent = parent;
		this.name = name;
		if (parent != null) {
			parent.sets.put(name, this);
		}
	}

	//==========================================================================
	/** Returns the child data set of that name, or null. */
	public DataSet ds(String name) {
		return sets.get(name);
	}

	//==========================================================================
	/** Returns the field of that name, or null. */
	public DataField de(String name) {
		return fields.get(name);
	}

	//==========================================================================
	public DataSet getParent() {
		return parent;
	}

	//==========================================================================
	/** Returns the dotted names from the document down; the document itself adds none. */
	public String getLongName() {
		return parent == null ? "" : longName(parent, name);
	}

	//==========================================================================
	/** Joins a parent's long name and a child's name. */
	static String longName(DataSet parent, String name) {
		String parentName = parent.getLongName();
		return parentName.isEmpty() ? name : parentName + "." + name;
	}

	//==========================================================================
	public Document getDocument() {
		return parent == null ? (Document) this : parent.getDocument();
	}

	//==========================================================================
	public void addRule(Rule rule) {
		rules.add(rule);
	}

	//==========================================================================
	/** Applies this data set's own rules with a DATA_INIT event. */
	public void init() {
		KernelEvent e = new KernelEvent(KernelEventConstants.DATA_INIT, this, null);
		for (Rule rule : rules) {
			rule.apply(e);
		}
	}
}
