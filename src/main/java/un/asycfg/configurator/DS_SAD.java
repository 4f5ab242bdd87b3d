package un.asycfg.configurator;

import java.util.HashMap;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * A SADF row: a declaration type and the configuration grid of each of its fields.
 */
public class DS_SAD extends KNumberedSubDocument {
	/** The paths below CNF of the fields whose grids R_Typ fills. */
	private static final String[] GRIDS = ("CMP.EXP.COD CMP.EXP.NAM CMP.CON.COD CMP.CON.NAM DEC.COD DEC.NAM IDE.MAN PTY.NBR.LDL"
		+ " PTY.NBR.PCK DEC.REF.NBR CMP.FIS.COD CMP.FIS.NAM GEN.CTY.FLT GEN.CTY.TRD GEN.CAP GEN.CTY.EPT.COD GEN.CTY.EPT.CRG"
		+ " GEN.CTY.DES.COD GEN.CTY.DES.CRG TPT.MOT.DPA.NAM TPT.MOT.DPA.CTY TPT.CTF TPT.MOT.BRD.NAM TPT.MOT.BRD.CTY"
		+ " TPT.MOT.BRD.COD TPT.MOT.INL TPT.LOP.COD TPT.CUO.COD TPT.LOC TPT.TOD.COD TPT.TOD.PLC TPT.TOD.SIT VGS.INV.CUR.COD"
		+ " VGS.INV.AMT.FCX FIN.TRA.NA1 FIN.TRA.NA2 FIN.BNK.COD FIN.TOP.COD FIN.BNK.BRA FIN.BNK.FRE ITM.PCK.MRK.MK1"
		+ " ITM.PCK.MRK.MK2 ITM.PCK.NBR ITM.PCK.TYP.COD ITM.GDS.CTN.CT1 ITM.GDS.CTN.CT2 ITM.GDS.CTN.CT3 ITM.GDS.CTN.CT4"
		+ " ITM.TAR.HSC.NB2 ITM.TAR.HSC.NB3 ITM.TAR.HSC.NB4 ITM.TAR.HSC.NB5 ITM.GDS.DSC ITM.GDS.ORG.CRG ITM.VIT.WGT.GRS"
		+ " ITM.TAR.PRF ITM.TAR.PRC.NAT ITM.VIT.WGT.NET ITM.TAR.QUO ITM.LNK.TPT ITM.TAR.VMT ITM.LIC.COD ITM.LIC.AMT.VAL"
		+ " ITM.LIC.AMT.QTY ITM.TXT.FRE ITM.TXT.RSV FIN.ACC ITM.GDS.DS3").split(" ");

	//==========================================================================
	/**
	 * Each grid field stands under CNF, where R_Typ reads its name, and under normal.CNF, where
	 * R_Typ fills its own grid of 2 rows and 4 columns.
	 */
	public DS_SAD(KNumberedSubDataSet parent) {
		super(parent);
		R_CtlTypDec typDec = new R_CtlTypDec();
		D_Cfg.field(this, "IDE.TYP.SAD", String.class, R_Typ.sharedInstance(), typDec);
		D_Cfg.field(this, "IDE.TYP.PRC", String.class, R_Typ.sharedInstance(), typDec);
		D_Cfg.field(this, "PTY.FLW", String.class);
		D_Cfg.field(this, "CNF.SADF.MAP", HashMap.class);
		D_Cfg.field(this, "CNF.SADF.GLB", byte[].class);
		for (String path : GRIDS) {
			for (String root : new String[] {"CNF.", "normal.CNF."}) {
				D_Cfg.field(this, root + path, String[][].class).tryToSetOriginalContent(new String[][] {{"", "", "", ""}, {"", "", "", ""}});
			}
		}
	}
}
