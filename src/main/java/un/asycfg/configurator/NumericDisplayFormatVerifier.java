/*
 * Keeps the DEC and DIS fields of a symbol data set equal and gives DIS a default. A DATA_VERIFY
 * event copies the verified field's integer to its partner field. Any other event is taken to
 * carry the whole configuration Document, and there STD.FMT.SYM.DIS is set to 0 when it is empty.
 */
package un.asycfg.configurator;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

public class NumericDisplayFormatVerifier extends Rule {
	
	protected void apply(KernelEvent e) {
		if (e.getID() == KernelEventConstants.DATA_VERIFY.getID()) {
			DataField d = e.getDataField();
			DataSet symDataSet = d.getParent();
			String fieldName = d.getName();
			// Any field not named DEC, DIS included, gets DEC as its partner.
			String otherFieldName = "DEC".equals(fieldName) ? "DIS": "DEC";
		
			Integer value = d.getContentInteger();
			Integer otherFieldValue = symDataSet.de(otherFieldName).getContentInteger();
			
			if (value != otherFieldValue) {
				symDataSet.de(otherFieldName).tryToSetContent(value);
			}
		} else {
			Document config = (Document)e.getData();
			
			DataSet symDs = config.ds("STD").ds("FMT").ds("SYM");
			
			Integer groupingDigit = symDs.de("DIS").getContentInteger();
			
			if (groupingDigit == null) {
				symDs.de("DIS").tryToSetContent(0);
			}
		}
	}
}
