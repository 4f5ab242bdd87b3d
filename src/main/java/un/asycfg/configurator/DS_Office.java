/*
 * Builds one OFC row: the constructor registers the row with its parent, adds its fields and adds
 * R_Init_Office, which addDocument applies once through init.
 */
package un.asycfg.configurator;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * An OFC row: a customs office and its settings.
 */
public class DS_Office extends KNumberedSubDocument {
	//==========================================================================
	public DS_Office(KNumberedSubDataSet parent) {
		super(parent);
		D_Cfg.field(this, "COD", String.class, new R_CuoExist());
		D_Cfg.field(this, "NAM", String.class);
		D_Cfg.field(this, "MAN", Integer.class);
		D_Cfg.field(this, "TRS", Boolean.class);
		// Each flow gets its own data set, giving EXP.SEL, EXP.RRT, IMP.SEL and IMP.RRT.
		for (String flow : new String[] {"EXP", "IMP"}) {
			D_Cfg.field(this, flow + ".SEL", Boolean.class);
			D_Cfg.field(this, flow + ".RRT", Integer.class);
		}
		addRule(new R_Init_Office());
	}
}
