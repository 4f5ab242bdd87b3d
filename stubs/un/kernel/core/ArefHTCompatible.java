/*
 * Stand-in for the reference-table server's verifier: each table is read from TABLE.csv in a
 * folder, separated by ';', with the column names on its first line. The optional columns
 * VALID_FROM and VALID_TO (yyyy-MM-dd, empty for open) bound the dates at which a row holds.
 */
package un.kernel.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ArefHTCompatible {
	private final File dir;

	//==========================================================================
	ArefHTCompatible(File dir) {
		this.dir = dir;
	}

	//==========================================================================
	/** Tells whether a row that holds at the date has the value in the column. */
	public boolean contains(String table, Date date, String column, Object value) {
		return find(table, date, column, column, value).hasNext();
	}

	//==========================================================================
	public Iterator<String> find(String table, Date date, String column, String keyColumn, Object keyValue) {
		return find(table, date, column, new String[] {keyColumn}, new Object[] {keyValue});
	}

	//==========================================================================
	/** Returns the column's values in the rows that hold at the date (today when null) and match every key. */
	public Iterator<String> find(String table, Date date, String column, String[] keyColumns, Object[] keyValues) {
		List<String> lines;
		try {
			lines = Files.readAllLines(new File(dir, table + ".csv").toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the reference table " + table, e);
		}
		List<String> names = Arrays.asList(lines.get(0).split(";", -1));
		String day = new SimpleDateFormat("yyyy-MM-dd").format(date == null ? new Date() : date);
		List<String> found = new ArrayList<String>();
		for (String line : lines.subList(1, lines.size())) {
			String[] row = line.split(";", -1);
			String validTo = cell(names, row, "VALID_TO");
			boolean match = cell(names, row, "VALID_FROM").compareTo(day) <= 0 && (validTo.isEmpty() || validTo.compareTo(day) >= 0);
			for (int k = 0; k < keyColumns.length; k++) {
				match &= String.valueOf(keyValues[k]).equals(cell(names, row, keyColumns[k]));
			}
			if (match) {
				found.add(cell(names, row, column));
			}
		}
		return found.iterator();
	}

	//==========================================================================
	/** The rows are read at once, so there is nothing to close. */
	public void closeIterator(Iterator<?> it) {
	}

	//==========================================================================
	/** Returns the row's value in the column, or "" when the table has no such column. */
	private static String cell(List<String> names, String[] row, String column) {
		int i = names.indexOf(column);
		return i < 0 || i >= row.length ? "" : row[i];
	}
}
