package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * The installation folder an update program starts from: the tests' working directory, with the
 * intradb databases, resources/run.properties and update/ as the programs read them.
 */
final class CartellaAggiornamento {

	/** The nomenclature texts table of intraser, as the loaders and the updates write it. */
	static final String OFFICIALTEXT = "CREATE CACHED TABLE OFFICIALTEXT(CN8CODE VARCHAR, DESCRIPTION VARCHAR, "
			+ "SUQUALIFIER VARCHAR, ISNEWORCHANGED VARCHAR, FOOTNOTEREF VARCHAR, ISOTHER BIT, VALIDFROM INTEGER, "
			+ "VALIDTO INTEGER, OFFKEY VARCHAR, SELECTED BIT, SELFEXPTEXT VARCHAR)";

	private CartellaAggiornamento() {
	}

	/** Empties the folder's databases, resources, update and lib, and writes run.properties. */
	static void prepara(String versione) throws IOException {
		String[] cartelle = {"intradb", "resources", "update", "lib"};
		for (int i = 0; i < cartelle.length; i++) {
			elimina(new File(cartelle[i]));
			new File(cartelle[i]).mkdirs();
		}
		if (versione != null)
			scrivi("resources/run.properties", "Versione=" + versione + "\nRunning=No\n");
	}

	static void scrivi(String percorso, String testo) throws IOException {
		FileWriter fw = new FileWriter(percorso);
		fw.write(testo);
		fw.close();
	}

	/** Runs each statement on ./intradb/&lt;db&gt;. */
	static void sql(String db, String[] istruzioni) throws Exception {
		Connection conn = connetti(db);
		Statement st = conn.createStatement();
		for (int i = 0; i < istruzioni.length; i++)
			st.execute(istruzioni[i]);
		st.close();
		conn.close();
	}

	/** The first column of the first row of the query, or null when there is no row. */
	static String valore(String db, String query) throws Exception {
		Connection conn = connetti(db);
		ResultSet rs = conn.createStatement().executeQuery(query);
		String valore = rs.next() ? rs.getString(1) : null;
		conn.close();
		return valore;
	}

	private static Connection connetti(String db) throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		return DriverManager.getConnection("jdbc:hsqldb:./intradb/" + db, "sa", "");
	}

	private static void elimina(File f) {
		File[] figli = f.listFiles();
		for (int i = 0; figli != null && i < figli.length; i++)
			elimina(figli[i]);
		f.delete();
	}
}
