package un.asycfg.configurator;

import java.util.Date;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.Rule;

/**
 * The configuration document: its fields, its SADF and OFC rows, and the rules that watch them.
 */
public class D_Cfg extends Document {
	//==========================================================================
	public D_Cfg() {
		field(this, "WDE", Date.class);
		R_CtlPhyto phyto = new R_CtlPhyto();
		field(this, "SAD.PHY", Boolean.class, phyto);
		field(this, "SAD.ATT", String.class, phyto);
		new KNumberedSubDataSet(this, "SADF", DS_SAD::new);
		new KNumberedSubDataSet(this, "OFC", DS_Office::new);
		NumericDisplayFormatVerifier format = new NumericDisplayFormatVerifier();
		field(this, "STD.FMT.SYM.DEC", Integer.class, format);
		field(this, "STD.FMT.SYM.DIS", Integer.class, format);
		addRule(format);
	}

	//==========================================================================
	/**
	 * Adds a field at a dotted path below a data set, making the data sets on the way, and joins
	 * the rules to it.
	 */
	static DataField field(DataSet ds, String path, Class<?> type, Rule... rules) {
		String[] names = path.split("\\.");
		for (int i = 0; i < names.length - 1; i++) {
			ds = ds.ds(names[i]) != null ? ds.ds(names[i]) : new DataSet(ds, names[i]);
		}
		DataField d = new DataField(ds, names[names.length - 1], type);
		for (Rule rule : rules) {
			d.addRule(rule);
		}
		return d;
	}
}
