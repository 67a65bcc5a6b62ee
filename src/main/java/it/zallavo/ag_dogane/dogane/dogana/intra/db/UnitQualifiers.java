/*
 * Fills the UnitQualifiers table: ReadTab_UnitQualifiers parses the unit-qualifier file into
 * ISO-code and literal pairs, inserisci writes each pair as one row over a Conv_ConnessioneJdbc
 * connection opened for the call, and then a fixed insert follows the file rows.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.db;

import it.zallavo.ag_dogane.dogane.dogana.intra.txt.ElemTab_UnitQualifiers;
import it.zallavo.ag_dogane.dogane.dogana.intra.txt.ReadTab_UnitQualifiers;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class UnitQualifiers {
	private Connection connJdbcNew = null;
	private Conv_ConnessioneJdbc myConnJdbcNew = null;

	/**
	 * Loads ./update/UnitQualifiers.txt into UnitQualifiers, then adds one fixed row. Returns true
	 * once any file row is inserted, false after an SQL error. File, read and SQL errors are
	 * swallowed.
	 */
	public boolean inserisci() {
		boolean esito = false;

		try {
			myConnJdbcNew = new Conv_ConnessioneJdbc();
			connJdbcNew = myConnJdbcNew.getConn();

			String Isocode;
			String Literal;

			BufferedReader bufR = new BufferedReader(new FileReader("./update/UnitQualifiers.txt"));
			ReadTab_UnitQualifiers read = new ReadTab_UnitQualifiers(bufR);
			Vector vettTab = read.getVettTab();

			PreparedStatement stmtJdbcFormula = null;
			String sqlInsertFormula = "";
			ElemTab_UnitQualifiers unitQual;

			int ret = 0;

			for (int i = 0; i < vettTab.size(); i++) {
				unitQual = (ElemTab_UnitQualifiers) vettTab.elementAt(i);

				Isocode = unitQual.get_IsoCode();
				Literal = unitQual.get_Literal();


					sqlInsertFormula = "INSERT INTO UnitQualifiers (Isocode,Literal) VALUES (?,?)";

				stmtJdbcFormula = connJdbcNew.prepareStatement(sqlInsertFormula);
				// Both values are trimmed, so an ISO code read as " X " is stored as "X".
				stmtJdbcFormula.setString(1, Isocode.trim());
				stmtJdbcFormula.setString(2, Literal.trim());
				
				// Update counts sum in ret, and esito turns true at the first inserted file row.
				ret += stmtJdbcFormula.executeUpdate();
				stmtJdbcFormula.close();

				if (ret > 0)
					esito = true;


			}

				// extra row with no ISO code and a blank literal
				sqlInsertFormula = "INSERT INTO UnitQualifiers (Isocode,Literal) VALUES (null,' ')";

				// Runs even when the file yields no rows, so an empty file still adds this row
				// while esito stays false, since the flag is not re-checked after it.
				stmtJdbcFormula = connJdbcNew.prepareStatement(sqlInsertFormula);

			ret += stmtJdbcFormula.executeUpdate();
			stmtJdbcFormula.close();


			connJdbcNew.commit();
			connJdbcNew.close();
		} catch (FileNotFoundException e) {
		} catch (IOException ioe) {
		} catch (SQLException sqe) {
			// If only the fixed insert fails, the result is false although every file row was
			// already committed.
			esito = false;
			sqe.printStackTrace();
		} finally {
			Conv_ConnessioneJdbc.chiudi(connJdbcNew);
		}

		return (esito);
	}
}
