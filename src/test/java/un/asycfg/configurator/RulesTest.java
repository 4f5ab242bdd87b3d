/*
 * Tests each rule through a D_Cfg opened as the host opens it, with reference tables read from
 * example/aref. Each test changes fields with tryToSetContent so their rules run, then checks
 * field contents or the error lines gathered on the document, clearing them between steps.
 */
package un.asycfg.configurator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;

/**
 * Each rule, through the document as the host opens it.
 */
public class RulesTest {
	/**
	 * JUnit 4 makes a new instance for each test, so every test gets its own document and error
	 * list.
	 */
	private final D_Cfg doc = new D_Cfg();

	//==========================================================================
	@BeforeClass
	public static void useExampleTables() {
		// The stub reads this property on each getVerifier call, so it must be set before any rule
		// looks up a table.
		System.setProperty("aref.dir", "example/aref");
	}

	//==========================================================================
	/** Opens the document as the host does. */
	@Before
	public void open() {
		// init applies the document's one data-set rule, the shared format verifier, with
		// DATA_INIT.
		doc.init();
	}

	//==========================================================================
	/** Adds a row to the numbered data set of that name. */
	private DataSet addRow(String name) {
		// The first row added to a data set is named 1, the next 2.
		return ((KNumberedSubDataSet) doc.ds(name)).addDocument();
	}

	//==========================================================================
	/** A serialised int[68][2][2] whose entry i, row j holds {flow, i}. */
	private static byte[] glb(int flow) throws IOException {
		// Entry i matches the i-th of the 68 GRIDS paths in DS_SAD: DEC.COD is entry 4 and
		// ITM.GDS.DS3 entry 67.
		int[][][] config = new int[68][2][2];
		for (int i = 0; i < 68; i++) {
			config[i][0] = config[i][1] = new int[] {flow, i};
		}
		return serialise(config);
	}

	//==========================================================================
	private static byte[] serialise(Object o) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(o);
		return bytes.toByteArray();
	}

	//==========================================================================
	/** Sets the declaration type of a SADF row. */
	private static void type(DataSet row, String sad, String prc) {
		// Each call runs that field's rules, so the row is checked again after each half of the
		// type.
		row.ds("IDE").ds("TYP").de("SAD").tryToSetContent(sad);
		row.ds("IDE").ds("TYP").de("PRC").tryToSetContent(prc);
	}

	//==========================================================================
	@Test
	public void numericDisplayFormatKeepsDecAndDisEqual() {
		// DEC and DIS share one verifier, and a change to either is copied to the other.
		DataSet sym = doc.ds("STD").ds("FMT").ds("SYM");
		assertEquals(Integer.valueOf(0), sym.de("DIS").getContent());
		sym.de("DEC").tryToSetContent(3);
		assertEquals(Integer.valueOf(3), sym.de("DIS").getContent());
		sym.de("DIS").tryToSetContent(5);
		assertEquals(Integer.valueOf(5), sym.de("DEC").getContent());
	}

	//==========================================================================
	@Test
	public void phytoLinkNeedsItsDocumentCode() {
		doc.ds("SAD").de("PHY").tryToSetContent(true);
		assertEquals(Collections.singletonList("SAD.PHY, SAD.ATT: For a the phyto-sanitary link, you should select the link to the phyto sanitary certificate and precise the attached document code that will be used"), doc.getErrors());
		doc.getErrors().clear();
		doc.ds("SAD").de("ATT").tryToSetContent("9035");
		assertEquals(Collections.emptyList(), doc.getErrors());
	}

	//==========================================================================
	@Test
	public void declarationTypesAreUniqueAndMandatory() throws IOException {
		DataSet first = addRow("SADF");
		first.ds("CNF").ds("SADF").de("GLB").tryToSetContent(glb(1));
		type(first, "IM", "4");
		DataSet second = addRow("SADF");
		// The field starts as null, so setting "" is a change and its rules run.
		second.ds("IDE").ds("TYP").de("SAD").tryToSetContent("");
		assertEquals(Collections.singletonList("SADF.2.IDE.TYP.SAD: Type of declaration is mandatory"), doc.getErrors());
		doc.getErrors().clear();
		type(second, "IM", "4");
		// The duplicate error names the SAD and PRC fields of both rows.
		assertEquals(Collections.singletonList("SADF.1.IDE.TYP.SAD, SADF.2.IDE.TYP.PRC, SADF.2.IDE.TYP.SAD, SADF.1.IDE.TYP.PRC: Configuration Type of declaration IM4 already exists"), doc.getErrors());
	}

	//==========================================================================
	@Test
	public void officeNameFollowsItsCode() {
		// CTN01 fills the name from the example tables, OLD01 leaves it as it was, and an empty
		// code empties it.
		DataSet office = addRow("OFC");
		office.de("COD").tryToSetContent("CTN01");
		assertEquals("Container terminal", office.de("NAM").getContent());
		office.de("COD").tryToSetContent("OLD01");
		assertEquals("Container terminal", office.de("NAM").getContent());
		office.de("COD").tryToSetContent("");
		assertEquals("", office.de("NAM").getContent());
	}

	//==========================================================================
	@Test
	public void newOfficeGetsItsStartingValues() {
		// These values are in place right after addDocument, before any field is set.
		DataSet office = addRow("OFC");
		assertEquals(Arrays.asList(2, true, true, true, 0, 2), Arrays.asList(office.de("MAN").getContent(), office.de("TRS").getContent(),
			office.ds("EXP").de("SEL").getContent(), office.ds("IMP").de("SEL").getContent(), office.ds("EXP").de("RRT").getContent(), office.ds("IMP").de("RRT").getContent()));
	}

	//==========================================================================
	@Test
	public void typeCopiesTheGridOfItsFlowRow() throws IOException {
		// Row 3 takes its flow, map and GLB bytes from row 1 or row 2 by its declaration type.
		DataSet flow1 = addRow("SADF");
		DataSet flow0 = addRow("SADF");
		flow1.ds("CNF").ds("SADF").de("GLB").tryToSetContent(glb(1));
		flow0.ds("CNF").ds("SADF").de("GLB").tryToSetContent(glb(0));
		DataSet row = addRow("SADF");
		type(row, "IM", "4");
		assertEquals("1", row.ds("PTY").de("FLW").getContent());
		assertEquals(68, ((Map<?, ?>) row.ds("CNF").ds("SADF").de("MAP").getContent()).size());
		assertSame(flow1.ds("CNF").ds("SADF").de("GLB").getContent(), row.ds("CNF").ds("SADF").de("GLB").getContent());
		// With flow 1, the DEC.COD grid reads [, 1, , 4] in both rows.
		assertEquals("[[, 1, , 4], [, 1, , 4]]", Arrays.deepToString((Object[]) row.ds("normal").ds("CNF").ds("DEC").de("COD").getContent()));
		type(row, "EX", "1");
		assertEquals("0", row.ds("PTY").de("FLW").getContent());
		assertEquals("[[, 0, , 67], [, 0, , 67]]", Arrays.deepToString((Object[]) row.ds("normal").ds("CNF").ds("ITM").ds("GDS").de("DS3").getContent()));
	}

	//==========================================================================
	@Test
	public void gridBytesHoldOnlyIntArrays() throws IOException {
		// Bytes that deserialise to anything but an int array give null.
		assertNull(R_Typ.getObjectFromBytes(serialise(Integer.valueOf(1))));
	}
}
