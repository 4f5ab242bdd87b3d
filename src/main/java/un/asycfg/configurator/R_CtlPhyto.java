/*
 * Validates the SAD.PHY flag and the SAD.ATT code of the configuration document together, and
 * reports one translated error against both fields.
 */
package un.asycfg.configurator;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

public class R_CtlPhyto extends Rule implements C_Cfg {


	//==========================================================================
	public void apply(KernelEvent e) {

		D_Cfg doc = (D_Cfg) e.getDataField().getDocument();
	
		// Error when only one of the link and the attached document code is set
		if (  (doc.ds ("SAD").de ("PHY").getBoolean (false) ||
			   !(doc.ds ("SAD").de ("ATT").getString ( "").equals ("")))
		
		      &&
		      (  !doc.ds ("SAD").de ("PHY").getBoolean (false)  ||
		           doc.ds ("SAD").de ("ATT").getString ( "").equals ("")))
		{
		  
			setError(getList (new MessageDestination[] {doc.ds("SAD").de("PHY"),doc.ds("SAD").de("ATT")}),
	                 lng ("For a the phyto-sanitary link, you should select the link to the phyto sanitary certificate and precise the attached document code that will be used"),
	                 getList (new MessageDestination[] {doc.ds("SAD").de("PHY"),doc.ds("SAD").de("ATT")}));
		
		}
	}
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.asycfg", property);
	}
}
