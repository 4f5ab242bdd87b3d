/*
 * Stand-in for the document kernel's field: a small working replacement that holds a value and
 * applies its rules when the value changes.
 */
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

public class DataField implements MessageDestination {
	private final DataSet parent;
	private final String name;
	private final Class<?> type;
	private final List<Rule> rules = new ArrayList<Rule>();
	private Object content;

	//==========================================================================
	public DataField(DataSet parent, String name, Class<?> type) {
		this.parent = parent;
		this.name = name;
		this.type = type;
		parent.fields.put(name, this);
	}

	//==========================================================================
	public DataSet getParent() {
		return parent;
	}

	//==========================================================================
	public String getName() {
		return name;
	}

	//==========================================================================
	public Class<?> getType() {
		return type;
	}

	//==========================================================================
	public String getLongName() {
		return DataSet.longName(parent, name);
	}

	//==========================================================================
	public Document getDocument() {
		return parent.getDocument();
	}

	//==========================================================================
	/** Returns the nearest numbered row that holds this field, else the document. */
	public DataSet getSubDocument() {
		DataSet ds = parent;
		while (ds != null && !(ds instanceof KNumberedSubDocument)) {
			ds = ds.getParent();
		}
		return ds == null ? getDocument() : ds;
	}

	//==========================================================================
	/** Nothing here disables a field, so every field is enabled. */
	public boolean isEnabled() {
		return true;
	}

	//==========================================================================
	public void addRule(Rule rule) {
		rules.add(rule);
	}

	//==========================================================================
	public Object getContent() {
		return content;
	}

	//==========================================================================
	public Integer getContentInteger() {
		return (Integer) content;
	}

	//==========================================================================
	/** Returns the content, or empty when it is null. */
	public String getString(String empty) {
		return content == null ? empty : (String) content;
	}

	//==========================================================================
	/** Returns the content, or empty when it is null. */
	public boolean getBoolean(boolean empty) {
		return content == null ? empty : ((Boolean) content).booleanValue();
	}

	//==========================================================================
	/** Sets the content as loaded: no rule is applied. */
	public void tryToSetOriginalContent(Object value) {
		content = value;
	}

	//==========================================================================
	/** Sets the content when it differs and applies the field's rules with a DATA_VERIFY event. */
	public void tryToSetContent(Object value) {
		if (value == null ? content == null : value.equals(content)) {
			return;
		}
		content = value;
		KernelEvent e = new KernelEvent(KernelEventConstants.DATA_VERIFY, null, this);
		for (Rule rule : rules) {
			rule.apply(e);
		}
	}
}
