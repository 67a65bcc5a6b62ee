/*
 * Stand-in for the JDBC-ODBC bridge (sun.jdbc.odbc.JdbcOdbcDriver, removed from Java in version 8)
 * together with the Windows ODBC data sources it reached, the Access (.mdb) files of the old
 * product registered by ConODBC.exe. A plain java.sql.Driver for jdbc:odbc:<name> URLs: it opens
 * the HSQLDB file database <name> in the folder named by the system property odbc.dir (default:
 * the folder odbc under the working directory). Tests and tries build the old product's tables
 * there through this driver. The user name and password are not checked, as the Access driver
 * does not check them on a file without workgroup security; a name with no database yet gives a
 * new, empty one.
 */
package sun.jdbc.odbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

	private static final String PREFISSO = "jdbc:odbc:";

	// Class.forName("sun.jdbc.odbc.JdbcOdbcDriver") registers the driver, as the bridge did.
	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String cartella = System.getProperty("odbc.dir", System.getProperty("user.dir") + File.separator + "odbc");
		File db = new File(cartella, url.substring(PREFISSO.length()).trim());
		try {
			Class.forName("org.hsqldb.jdbcDriver");
		} catch (ClassNotFoundException e) {
			throw new SQLException(e.getMessage());
		}
		return DriverManager.getConnection("jdbc:hsqldb:" + db.getPath(), "sa", "");
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFISSO);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
