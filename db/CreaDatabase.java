import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs an SQL file, statement by statement, on a new HSQLDB file database and shuts it down.
 * Statements end with ';' at the end of a line; lines starting with "--" are comments.
 * Arguments: the SQL file and the database path without extension (e.g. installazione/intradb/intradb).
 */
public class CreaDatabase {

	public static void main(String[] args) throws Exception {
		File sql = new File(args[0]);
		String db = args[1];
		for (String est : new String[] {".properties", ".script", ".data", ".backup", ".log", ".lck"}) {
			new File(db + est).delete();
		}
		Class.forName("org.hsqldb.jdbcDriver");
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:" + db, "sa", "");
		Statement st = conn.createStatement();
		StringBuilder corrente = new StringBuilder();
		int numero = 0;
		for (String riga : Files.readAllLines(sql.toPath(), StandardCharsets.UTF_8)) {
			String r = riga.trim();
			if (r.isEmpty() || r.startsWith("--")) {
				continue;
			}
			corrente.append(riga).append('\n');
			if (r.endsWith(";")) {
				String s = corrente.toString().trim();
				s = s.substring(0, s.length() - 1);
				try {
					st.execute(s);
				} catch (SQLException e) {
					System.err.println(sql + ": " + e.getMessage() + "\n" + s);
					System.exit(1);
				}
				numero++;
				corrente.setLength(0);
			}
		}
		st.execute("SHUTDOWN");
		conn.close();
		System.out.println(db + ": " + numero + " statements");
	}
}
