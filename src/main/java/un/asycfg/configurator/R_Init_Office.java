/*
 * When the event carries a DS_Office, sets its starting values through tryToSetOriginalContent:
 * MAN to 2, TRS and both SEL flags to true, EXP.RRT to 0 and IMP.RRT to 2. Events with other data
 * change nothing.
 */
package un.asycfg.configurator;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_Init_Office extends Rule implements C_Cfg {
	//==========================================================================
	public void apply(KernelEvent e) {
		if (e.getData() instanceof DS_Office) {
			DS_Office ofc = (DS_Office) e.getData();	
			
			ofc.de("MAN").tryToSetOriginalContent(2);
			
			ofc.de("TRS").tryToSetOriginalContent(true);
			
			ofc.ds("EXP").de("SEL").tryToSetOriginalContent(true);
			ofc.ds("IMP").de("SEL").tryToSetOriginalContent(true);
						
			ofc.ds("EXP").de("RRT").tryToSetOriginalContent(0);
			ofc.ds("IMP").de("RRT").tryToSetOriginalContent(2);
		}
	}
}
