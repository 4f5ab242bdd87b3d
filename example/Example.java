/*
 * Does the host application's part: opens a configuration document, applies the lines typed on
 * standard input to it and prints the errors that its rules raise.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import un.asycfg.configurator.D_Cfg;

public class Example {
	//==========================================================================
	/** Reads "PATH = VALUE", "PATH +" and "PATH" lines until standard input ends. */
	public static void main(String[] args) throws IOException, ParseException {
		D_Cfg doc = new D_Cfg();
		doc.init();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			int equals = line.indexOf('=');
			if (equals >= 0) {
				DataField d = (DataField) find(doc, line.substring(0, equals).trim(), false);
				d.tryToSetContent(value(d.getType(), line.substring(equals + 1).trim()));
			} else if (line.endsWith("+")) {
				KNumberedSubDataSet rows = (KNumberedSubDataSet) find(doc, line.substring(0, line.length() - 1).trim(), true);
				System.out.println(rows.addDocument().getLongName() + " added");
			} else {
				Object content = ((DataField) find(doc, line, false)).getContent();
				System.out.println(line + " = " + (content instanceof Object[] ? Arrays.deepToString((Object[]) content) : content));
			}
			for (String error : doc.getErrors()) {
				System.out.println("! " + error);
			}
			doc.getErrors().clear();
		}
	}

	//==========================================================================
	/** Walks a dotted path from the document to a field, or with dataSet to a data set. */
	private static Object find(DataSet ds, String path, boolean dataSet) {
		String[] names = path.split("\\.");
		for (int i = 0; i < names.length - 1; i++) {
			ds = ds.ds(names[i]);
		}
		String last = names[names.length - 1];
		return dataSet ? ds.ds(last) : ds.de(last);
	}

	//==========================================================================
	/** Turns a typed value into the field's type; an empty value is "" for a String, else null. */
	private static Object value(Class<?> type, String value) throws IOException, ParseException {
		if (type == String.class) {
			return value;
		} else if (value.isEmpty()) {
			return null;
		} else if (type == Integer.class) {
			return Integer.valueOf(value);
		} else if (type == Boolean.class) {
			return Boolean.valueOf(value);
		} else if (type == Date.class) {
			return new SimpleDateFormat("yyyy-MM-dd").parse(value);
		}
		return Files.readAllBytes(Paths.get(value));
	}
}
