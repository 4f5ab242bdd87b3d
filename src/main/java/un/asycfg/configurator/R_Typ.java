/*
 * Configures a SAD row once both its SAD and PRC type codes are set. It looks up the row's flow in
 * UN_MOD_TAB and stores it, then uses the flow to pick SADF row 1 or 2 as a template. A map gives
 * 68 CNF fields the numbers 0 to 67 and is stored on the row. The template's serialized GLB bytes
 * are copied to the row and decoded to an int[][][], and slice i fills two columns of the
 * String[][] held by field number i.
 */
package un.asycfg.configurator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_Typ extends Rule implements C_Cfg {

	/**
	 * One shared instance, handed out by sharedInstance(). apply reads and writes no fields of its
	 * own.
	 */
	private static R_Typ sharedInstance = new R_Typ();
	//==========================================================================
	public static final R_Typ sharedInstance() {
		return sharedInstance;
	}
	
	//==========================================================================
	public void apply(KernelEvent e) {
		String modTab = "UN_MOD_TAB";
		DataField d = e.getDataField();
		// The verified field's subdocument is the SAD row being configured, and both codes are
		// read from its IDE.TYP.
		String fld_cod = d.getSubDocument().ds("IDE").ds("TYP").de("SAD").getString("").trim();
		String fld_gpc = d.getSubDocument().ds("IDE").ds("TYP").de("PRC").getString("").trim();
		
		// Without both codes the lookup key is incomplete, so nothing changes.
		if ("".equals(fld_cod) || "".equals(fld_gpc)) {
			return;
		}
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(d.getDocument());
		Date wde = (Date) d.getDocument().de("WDE").getContent();
		// Asks for MOD_FLW where MOD_COD equals the SAD code and CP1_COD equals the PRC code, with
		// WDE passed as the date. Only the first row found is used.
		Iterator<?> it = verifier.find(modTab,  wde, "MOD_FLW", new String[]{ "MOD_COD", "CP1_COD" }, new Object[]{ fld_cod, fld_gpc });
			
		if (it.hasNext()) {
			String typ = (String) it.next();
			
			d.getSubDocument().ds("PTY").de("FLW").tryToSetOriginalContent(typ);
			
			D_Cfg doc = (D_Cfg) d.getDocument();
			
			// A flow of "0" picks SADF row 2 as the template. Any other value, such as "1", picks
			// row 1.
			int idxFlow = "0".equals(typ) ? 2 : 1;
			DS_SAD sad_ds_flow =  (DS_SAD) ((KNumberedSubDataSet) doc.ds("SADF")).at(idxFlow); 
			DS_SAD sad_ds = (DS_SAD) d.getSubDocument();
			// Keys are field long names cut from "CNF" onward. Values are positions in the first
			// dimension of the GLB array, so each number must match the array layout. Inserting or
			// reordering entries shifts which slice each field receives.
			HashMap hashmap = new HashMap();
			
			hashmap.put(getKey(sad_ds.ds("CNF").ds("CMP").ds("EXP").de("COD")),new Integer(0));	
			hashmap.put(getKey(sad_ds.ds("CNF").ds("CMP").ds("EXP").de("NAM")),new Integer(1));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("CMP").ds("CON").de("COD")),new Integer(2));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("CMP").ds("CON").de("NAM")),new Integer(3));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("DEC").de("COD"))          ,new Integer(4));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("DEC").de("NAM"))          ,new Integer(5));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("IDE").de("MAN"))          ,new Integer(6));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("PTY").ds("NBR").de("LDL")),new Integer(7));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("PTY").ds("NBR").de("PCK")),new Integer(8));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("DEC").ds("REF").de("NBR")),new Integer(9));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("CMP").ds("FIS").de("COD")),new Integer(10));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("CMP").ds("FIS").de("NAM")),new Integer(11));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("GEN").ds("CTY").de("FLT")),new Integer(12));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("GEN").ds("CTY").de("TRD")),new Integer(13));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("GEN").de("CAP"))          ,new Integer(14));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("GEN").ds("CTY").ds("EPT").de("COD")),new Integer(15));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("GEN").ds("CTY").ds("EPT").de("CRG")),new Integer(16));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("GEN").ds("CTY").ds("DES").de("COD")),new Integer(17));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("GEN").ds("CTY").ds("DES").de("CRG")),new Integer(18));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("TPT").ds("MOT").ds("DPA").de("NAM")),new Integer(19));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("TPT").ds("MOT").ds("DPA").de("CTY")),new Integer(20));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("TPT").de("CTF")),new Integer(21));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("TPT").ds("MOT").ds("BRD").de("NAM")),new Integer(22));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("TPT").ds("MOT").ds("BRD").de("CTY")),new Integer(23));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("TPT").ds("MOT").ds("BRD").de("COD")),new Integer(24));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("TPT").ds("MOT").de("INL")),new Integer(25));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("TPT").ds("LOP").de("COD")),new Integer(26));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("TPT").ds("CUO").de("COD")),new Integer(27));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("TPT").de("LOC")),new Integer(28));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("TPT").ds("TOD").de("COD")),new Integer(29));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("TPT").ds("TOD").de("PLC")),new Integer(30));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("TPT").ds("TOD").de("SIT")),new Integer(31));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("VGS").ds("INV").ds("CUR").de("COD")),new Integer(32));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("VGS").ds("INV").ds("AMT").de("FCX")),new Integer(33));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("FIN").ds("TRA").de("NA1")),new Integer(34));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("FIN").ds("TRA").de("NA2")),new Integer(35));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("FIN").ds("BNK").de("COD")),new Integer(36));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("FIN").ds("TOP").de("COD")),new Integer(37));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("FIN").ds("BNK").de("BRA")),new Integer(38));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("FIN").ds("BNK").de("FRE")),new Integer(39));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("PCK").ds("MRK").de("MK1")),new Integer(40));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("PCK").ds("MRK").de("MK2")),new Integer(41));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("PCK").de("NBR")),new Integer(42));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("PCK").ds("TYP").de("COD")),new Integer(43));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("GDS").ds("CTN").de("CT1")),new Integer(44));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("GDS").ds("CTN").de("CT2")),new Integer(45));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("GDS").ds("CTN").de("CT3")),new Integer(46));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("GDS").ds("CTN").de("CT4")),new Integer(47));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("TAR").ds("HSC").de("NB2")),new Integer(48));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("TAR").ds("HSC").de("NB3")),new Integer(49));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("TAR").ds("HSC").de("NB4")),new Integer(50));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("TAR").ds("HSC").de("NB5")),new Integer(51));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("GDS").de("DSC")),new Integer(52));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("GDS").ds("ORG").de("CRG")),new Integer(53));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("VIT").ds("WGT").de("GRS")),new Integer(54));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("TAR").de("PRF")),new Integer(55));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("TAR").ds("PRC").de("NAT")),new Integer(56));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("VIT").ds("WGT").de("NET")),new Integer(57));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("TAR").de("QUO")),new Integer(58));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("LNK").de("TPT")),new Integer(59));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("TAR").de("VMT")),new Integer(60));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("LIC").de("COD")),new Integer(61));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("LIC").ds("AMT").de("VAL")),new Integer(62));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("LIC").ds("AMT").de("QTY")),new Integer(63));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("TXT").de("FRE")),new Integer(64));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("TXT").de("RSV")),new Integer(65));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("FIN").de("ACC")),new Integer(66));
			hashmap.put(getKey(sad_ds.ds("CNF").ds("ITM").ds("GDS").de("DS3")),new Integer(67));

			sad_ds.ds("CNF").ds("SADF").de("MAP").tryToSetOriginalContent(hashmap);

			// GLB is read from the template row, not from this row. It is copied over before
			// decoding, so this row ends with its template's bytes.
			byte[] bytes = (byte[])sad_ds_flow.ds("CNF").ds("SADF").de("GLB").getContent();
			sad_ds.ds("CNF").ds("SADF").de("GLB").tryToSetOriginalContent(bytes);
			int[][][] dbConfig = getObjectFromBytes(bytes);
			DataField data;

			// The loop bound is hashmap.size(), which is 68 only if all keys are distinct. Each
			// pass finds the key holding value i by linear search, resolves that key to a field,
			// and rewrites the field's String[][] row by row.
			for (int i=0; i< hashmap.size(); i++)
				{

					data = StringToDataField(sad_ds, getHashMapKeyFromValue(hashmap,new Integer(i)).toString());
	
					// The content is expected to be a String[][] with at least four columns. Its
					// row count sets how many entries of dbConfig[i] are read.
					String[][] conf=(String [][])data.getContent();
					for (int j=0; j < conf.length; j++) {
						// If dbConfig[i][j] is {1, 0}, row j gets "1" in column 1 and "0" in
						// column 3. The other columns are kept.
						conf[j][1] = ""+dbConfig[i][j][0];
						conf[j][3] = ""+dbConfig[i][j][1];
					}
	
					// The array from getContent is changed in place and then set back as the
					// original content.
					data.tryToSetOriginalContent(conf);
				} 
			
			// The lookup iterator is closed on both branches once it has been read.
			if (it != null) {
				verifier.closeIterator(it);
			}
			return;
		} else {
			if (it != null) {
				verifier.closeIterator(it);
			}
		}
	}
	/**
	 * Returns the long name from its first "CNF" onward, or "" when there is none. Fields without
	 * CNF therefore share the key "" and overwrite each other in the map.
	 */
	private String getKey(DataField data) {
		String datalong = data.getLongName();
		int i= datalong.indexOf("CNF");
		if (i== -1) return "";
		return datalong.substring(i);
	}
	
	/**
	 * Walks a dotted key starting from the row's "normal" data set. Every token but the last
	 * selects a nested data set, and the last selects the field. For CNF.CMP.EXP.COD the count is
	 * 4, so the walk goes ds("CNF"), ds("CMP"), ds("EXP"), then de("COD"). An empty key has no
	 * tokens and returns null.
	 */
	private DataField StringToDataField(DS_SAD sad, String dataString){
		StringTokenizer st = new StringTokenizer(dataString,".");
		DataSet ds = sad.ds("normal");
		DataField d = null;
		String inside;

		int count = st.countTokens();

		for (int i=1; i<=count; i++) {
			inside = st.nextToken();
			if (i<=count-1)
				ds = ds.ds(inside);
			else
				d = ds.de(inside);
		}
	return d;
	}

    /**
     * Decodes a Java-serialized int[][][]. The stream resolves only int array classes of one to
     * three dimensions and refuses any proxy, raising InvalidClassException. That exception is an
     * IOException, so it is printed like other read failures and ClassNotFoundException, and the
     * method returns null. Null input also returns null.
     */
    public static int[][][] getObjectFromBytes(byte[] bytes) {
	if (bytes == null) return null;
	
	int[][][] object = null;
	
	try {
	    ByteArrayInputStream bais = new ByteArrayInputStream (bytes);
	    ObjectInputStream ois = new ObjectInputStream(bais) {
	    	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
	    		String name = desc.getName();
	    		if (!"[[[I".equals(name) && !"[[I".equals(name) && !"[I".equals(name)) {
	    			throw new InvalidClassException(name, "Unexpected class in configuration data");
	    		}
	    		return super.resolveClass(desc);
	    	}
	    	protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
	    		throw new InvalidClassException("proxy", "Unexpected class in configuration data");
	    	}
	    };
	    object =  (int[][][])ois.readObject();
	} catch (IOException e) {
	    e.printStackTrace();
	} catch (ClassNotFoundException e) { 
	    e.printStackTrace();
	}

	return object;
    }
	/**
	 * Reverse lookup by a linear scan of the key set using equals, so each call costs one pass
	 * over the map. When no value matches, it returns the last key visited, or null for an empty
	 * map.
	 */
	private Object getHashMapKeyFromValue(HashMap hm, Object value) {
		Set cles = hm.keySet();
		Iterator it = cles.iterator();
		Object cle = null;
		
		while(it.hasNext()){
			 cle = it.next();
			 if (value.equals(hm.get(cle)))
				 return cle;
		} 
		return cle;
	}
}
