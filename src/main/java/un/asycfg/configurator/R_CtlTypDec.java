/*
 * Finds duplicate and missing declaration types among the SADF rows. Each row is keyed by its
 * trimmed SAD code followed by its PRC code, and a map from key to row number detects repeats. An
 * empty key is reported only when the verified field is that row's enabled SAD field.
 */
package un.asycfg.configurator;

import java.text.MessageFormat;
import java.util.HashMap;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

public class R_CtlTypDec extends Rule implements C_Cfg {
	//==========================================================================
	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_Cfg doc = (D_Cfg) d.getDocument();
		KNumberedSubDataSet sad_sds = (KNumberedSubDataSet) doc.ds("SADF");
		
		HashMap<String, Object> hashDec = new HashMap<String, Object>();
	
		for (int j = 1; j <= sad_sds.countDocuments(); j++) {
			KNumberedSubDocument itm = sad_sds.at(j);
			
			String typSad = itm.ds("IDE").ds("TYP").de("SAD").getString("").trim();
			String typPrc = itm.ds("IDE").ds("TYP").de("PRC").getString("").trim();
			
			// With no separator, SAD "IM" with PRC "4" and SAD "IM4" with an empty PRC give the
			// same key "IM4".
			String TypDecName = typSad + typPrc;
			
			if (! "".equals(TypDecName)) {
				// put returns the row that held the key before. If rows 1 and 3 are both IM4, then
				// at j=3 it returns 1 and the error covers both rows. The map now holds 3, so a
				// third repeat is paired with row 3.
				Object obj = hashDec.put(TypDecName, new Integer(j));
				
				if (obj != null) {
					int i = ((Integer) obj).intValue();
					
					MessageFormat formater = new MessageFormat(lng("Configuration Type of declaration {0} already exists"));
					
					setError(getList(new MessageDestination[] {sad_sds.at(i).ds("IDE").ds("TYP").de("SAD"), sad_sds.at(j).ds("IDE").ds("TYP").de("PRC"), sad_sds.at(j).ds("IDE").ds("TYP").de("SAD"), sad_sds.at(i).ds("IDE").ds("TYP").de("PRC")}), formater.format(new Object[] {TypDecName}), getList(new MessageDestination[] {sad_sds.at(i).ds("IDE").ds("TYP").de("SAD"), sad_sds.at(j).ds("IDE").ds("TYP").de("PRC"), sad_sds.at(j).ds("IDE").ds("TYP").de("SAD"), sad_sds.at(i).ds("IDE").ds("TYP").de("PRC")}));
				}
			} else {
				if (d != itm.ds("IDE").ds("TYP").de("SAD") ||
					! d.isEnabled()) {
					// Returning ends the whole scan, so later rows are not checked for repeats.
					return;
				}
					
				setError(itm.ds("IDE").ds("TYP").de("SAD"), lng("Type of declaration is mandatory"), itm.ds("IDE").ds("TYP").de("SAD"));
			}
		}
	}
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.asycfg", property);
	}
}
