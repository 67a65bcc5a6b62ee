package it.zallavo.ag_dogane.dogane.dogana.intra.db;

import it.zallavo.ag_dogane.dogane.dogana.intra.txt.ElemTab_FootNoteCodes;
import it.zallavo.ag_dogane.dogane.dogana.intra.txt.ReadTab_FootNoteCodes;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class FootNoteCodes {
	private Connection connJdbcNew = null;
	private Conv_ConnessioneJdbc myConnJdbcNew = null;

	/**
	 * Loads ./update/FootNoteCodes.txt into FootNoteCodes, one row per parsed entry. Returns true
	 * once at least one row is inserted, false after an SQL error. A missing file, read error or SQL
	 * error is swallowed, and rows inserted before it stay in the table.
	 */
	public boolean inserisci() {
		boolean esito = false;

		try {
			myConnJdbcNew = new Conv_ConnessioneJdbc();
			connJdbcNew = myConnJdbcNew.getConn();

			String sqlLiteral = "";
			String KeyWord    = "";
			String Key        = "";

			BufferedReader bufR = new BufferedReader(new FileReader("./update/FootNoteCodes.txt"));
			ReadTab_FootNoteCodes read = new ReadTab_FootNoteCodes(bufR);
			Vector vettTab = read.getVettTab();

			PreparedStatement stmtJdbcFormula;
			String sqlInsertFormula;
			ElemTab_FootNoteCodes elemTab;

			int ret = 0;

			for (int i = 0; i < vettTab.size(); i++) {
				elemTab = (ElemTab_FootNoteCodes) vettTab.elementAt(i);

				KeyWord = elemTab.get_KeyWord();
				Key     = elemTab.get_Key();

					sqlInsertFormula = "INSERT INTO FootNoteCodes (refliteral,offkey) VALUES (?,?)";

				stmtJdbcFormula = connJdbcNew.prepareStatement(sqlInsertFormula);
				try {
					stmtJdbcFormula.setString(1, Key.trim());
					// Key goes to refliteral and KeyWord to offkey. Both are trimmed, so neither may
					// be null.
					stmtJdbcFormula.setString(2, KeyWord.trim());
					
					ret += stmtJdbcFormula.executeUpdate();
				} finally {
					stmtJdbcFormula.close();
				}

				if (ret > 0)
					esito = true;


			}
			connJdbcNew.commit();
			connJdbcNew.close();
		} catch (FileNotFoundException e) {
	
		} catch (IOException ioe) {
		} catch (SQLException sqe) {
			esito = false;
			sqe.printStackTrace();
		} finally {
			Conv_ConnessioneJdbc.chiudi(connJdbcNew);
		}

		return (esito);
	}
}
