/*
 * Fills the NAM field next to an office code from the UN_CUO_TAB table, queried with the
 * document's WDE date. NAM is cleared when the code is empty.
 */
package un.asycfg.configurator;

import java.util.Date;
import java.util.Iterator;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_CuoExist extends Rule implements C_Cfg {
	//==========================================================================
	public void apply (KernelEvent e) {
		String cuoTab = "UN_CUO_TAB";
		DataField d = e.getDataField();
		D_Cfg doc = (D_Cfg) d.getDocument();
		String cuoCod = d.getString("");
		
		if ("".equals(cuoCod)) {
			d.getSubDocument().de("NAM").tryToSetContent("");
			
			return;
		}
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
		Date wde = (Date) doc.de("WDE").getContent();
		// contains is asked first, so find runs only for a code that exists. When the code is
		// absent, NAM keeps its previous text.
		boolean found = verifier.contains(cuoTab, wde, "CUO_COD", cuoCod);
				
		if (found) {
			Iterator<?> iter = verifier.find(cuoTab, wde, "CUO_NAM", "CUO_COD", cuoCod);
			String desc = (String) iter.next();
			verifier.closeIterator(iter);
			
			d.getSubDocument().de("NAM").tryToSetContent(desc);
			
			return;
		}
	}
}
