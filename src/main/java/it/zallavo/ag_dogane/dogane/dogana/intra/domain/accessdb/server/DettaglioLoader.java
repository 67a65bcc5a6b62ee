/*
 * Reads the detail rows of one presentation from either the plain or the aggregated detail table
 * and flattens each row into string map entries, one entry per non-null column. Both methods
 * follow the same steps: pick the table, prepare a query through the inherited
 * setPreparedStatement and prepStmt, run execute, then walk the result set. Each of nineteen fixed
 * columns becomes a "label%value" string. Keys are the row id, an underscore and a running
 * position that counts only the non-null columns of that row, so a caller can rebuild each row's
 * property order from the suffix. loadAll covers every row of the presentation, while loadPropDett
 * keeps only rows that also match a given detail id.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/** Carica dal database le proprieta' dei dettagli di una presentazione,
nella forma "descrizione%valore" con chiave "id_posizione".
*/
public class DettaglioLoader extends DB{

	/**
	 * Returns every non-null property of every detail of the presentation, keyed "id_pos", in a
	 * raw HashMap holding String keys and values. The query orders rows by id, but the HashMap
	 * keeps no order, so the only ordering left in the result is the one encoded in the keys.
	 */
	public HashMap loadAll(boolean flagAggregato, int idPresentazione){
		String tabellaDettagli = "dettaglio";
		HashMap<String,String> dettagli = null;	
		
		// true selects the aggregated table; both tables are read below with the same column
		// names.
		if(flagAggregato)
			tabellaDettagli = "dettaglioaggregato";
		
		// 200 is only an initial capacity, and the map grows past it when a presentation yields
		// more entries.
		dettagli = new HashMap<String,String>(200);
		
		ResultSet rs = null;	
		try{
			System.out.println("In loadAll - prima del preparedStatement");
			// Only the presentation id is bound as a parameter. The table name is concatenated
			// into the query and can only be one of the two literals chosen above.
			setPreparedStatement("select * from "+tabellaDettagli
			+" where presentazione =? order by id",1);
			prepStmt.setInt(1, idPresentazione);
			System.out.println("In loadAll - dopo il preparedStatement");
			rs=execute();	
			System.out.println("In loadAll - dopo execute");
			if (rs!=null){
				// Position counter for the current row. It advances only when a column is present,
				// so positions stay dense (1, 2, 3 ...) with no gaps for null columns.
				int pos = 1;
				System.out.println("In loadAll - prima del while");
				while (rs.next()){
					System.out.println("Nel ciclo - id "+rs.getInt("id"));
					int idDettaglio = rs.getInt("id");
					// Every block below applies the same rule: getString returns null for SQL
					// NULL, so a NULL column is skipped entirely, while an empty string is still
					// stored as "label%".
					if(rs.getString("annopres") != null){
						String appo = new String("Anno presentazione%"+rs.getString("annopres"));
						// Example: row id 7 with annopres NULL, ivapartner "X" and segno "+" gives
						// "7_1" -> "Iva partner%X" and "7_2" -> "Segno%+". The suffix therefore
						// does not identify the column; the label before the '%' does.
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("ivapartner") != null){
						String appo = new String("Iva partner%"+rs.getString("ivapartner"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("segno") != null){
						String appo = new String("Segno%"+rs.getString("segno"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("ammeuro") != null){
						String appo = new String("Ammontare dell'operazione in Euro%"+rs.getString("ammeuro"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("ammvaluta") != null){
						String appo = new String("Ammontare in valuta%"+rs.getString("ammvaluta"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("naturatrans") != null){
						String appo = new String("Natura transazione%"+rs.getString("naturatrans"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("codicemag") != null){
						String appo = new String("Codice Magazzino%"+rs.getString("codicemag"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("nomenclatura") != null){
						String appo = new String("Nomenclatura combinata%"+rs.getString("nomenclatura"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("massa") != null){
						String appo = new String("Massa netta%"+rs.getString("massa"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("unitasuppl") != null){
						String appo = new String("Unita' supplementare%"+rs.getString("unitasuppl"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("valstat") != null){
						String appo = new String("Valore statistico%"+rs.getString("valstat"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("condconsegna") != null){
						String appo = new String("Condizioni consegna%"+rs.getString("condconsegna"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("modotrasporto") != null){
						String appo = new String("Modo trasporto%"+rs.getString("modotrasporto"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("paeseorig") != null){
						String appo = new String("Paese origine%"+rs.getString("paeseorig"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("paesedest") != null){
						String appo = new String("Paese destinazione%"+rs.getString("paesedest"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("paeseprov") != null){
						String appo = new String("Paese provenienza%"+rs.getString("paeseprov"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("provinciaprov") != null){
						String appo = new String("Provincia provenienza%"+rs.getString("provinciaprov"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("provinciadest") != null){
						String appo = new String("Provincia destinazione%"+rs.getString("provinciadest"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("note") != null){
						String appo = new String("Note%"+rs.getString("note"));
						dettagli.put(Integer.toString(idDettaglio) + "_" + pos, appo);
						pos++;
					}
					// Resets the numbering so the next row's keys start again at _1. Without it,
					// the second row would continue from the first row's last position.
					pos = 1;
				}	
			}
			System.out.println("In loadAll - dopo il while");
			rs =null;
		}catch(SQLException e){
			// On a database error endSelect receives the exception, and the method still returns
			// the map with whatever entries were added before the failure.
			endSelect(e);
		}
		return dettagli;
	}
	
	/**
	 * Applies the same mapping as loadAll, but the query also filters on the detail id, so the
	 * result holds only the properties of matching rows, keyed "idDettaglio_pos".
	 */
	public HashMap loadPropDett(boolean flagAggregato, int idPresentazione
								,int idDettaglio){
		String tabellaDettagli = "dettaglio";
		HashMap<String,String> dettagli = null;	
		
		if(flagAggregato)
			tabellaDettagli = "dettaglioaggregato";
		
		// Default capacity is enough here, since each matching row contributes at most nineteen
		// entries.
		dettagli = new HashMap<String,String>();
		
		ResultSet rs = null;	
		try{
			System.out.println("In loadPropDett - prima del preparedStatement");
			// Parameter 1 is the presentation and parameter 2 is the detail id, matching the two
			// setInt calls that follow.
			setPreparedStatement("select * from "+tabellaDettagli
			+" where presentazione =? and id = ?",1);
			prepStmt.setInt(1, idPresentazione);
			prepStmt.setInt(2, idDettaglio);
			rs=execute();
			if (rs!=null){
				int pos = 1;
				System.out.println("In loadPropDett - prima del while");
				while (rs.next()){
					System.out.println("Nel ciclo - id "+rs.getInt("id"));
					int id = rs.getInt("id");
					if(rs.getString("annopres") != null){
						String appo = new String("Anno presentazione%"+rs.getString("annopres"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("ivapartner") != null){
						String appo = new String("Iva partner%"+rs.getString("ivapartner"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("segno") != null){
						String appo = new String("Segno%"+rs.getString("segno"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("ammeuro") != null){
						String appo = new String("Ammontare dell'operazione in Euro%"+rs.getString("ammeuro"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("ammvaluta") != null){
						String appo = new String("Ammontare in valuta%"+rs.getString("ammvaluta"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("naturatrans") != null){
						String appo = new String("Natura transazione%"+rs.getString("naturatrans"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("codicemag") != null){
						String appo = new String("Codice Magazzino%"+rs.getString("codicemag"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("nomenclatura") != null){
						String appo = new String("Nomenclatura combinata%"+rs.getString("nomenclatura"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("massa") != null){
						String appo = new String("Massa netta%"+rs.getString("massa"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("unitasuppl") != null){
						String appo = new String("Unita' supplementare%"+rs.getString("unitasuppl"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("valstat") != null){
						String appo = new String("Valore statistico%"+rs.getString("valstat"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("condconsegna") != null){
						String appo = new String("Condizioni consegna%"+rs.getString("condconsegna"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("modotrasporto") != null){
						String appo = new String("Modo trasporto%"+rs.getString("modotrasporto"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("paeseorig") != null){
						String appo = new String("Paese origine%"+rs.getString("paeseorig"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("paesedest") != null){
						String appo = new String("Paese destinazione%"+rs.getString("paesedest"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("paeseprov") != null){
						String appo = new String("Paese provenienza%"+rs.getString("paeseprov"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("provinciaprov") != null){
						String appo = new String("Provincia provenienza%"+rs.getString("provinciaprov"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("provinciadest") != null){
						String appo = new String("Provincia destinazione%"+rs.getString("provinciadest"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					if(rs.getString("note") != null){
						String appo = new String("Note%"+rs.getString("note"));
						dettagli.put(Integer.toString(id) + "_" + pos, appo);
						pos++;
					}
					// If several rows shared the id, each would restart at _1 with the same
					// prefix, so a later row would overwrite the earlier row's entries at equal
					// positions.
					pos = 1;
				}	
			}
			System.out.println("In loadPropDett - dopo il while");
			rs =null;
		}catch(SQLException e){
			// As in loadAll, an SQLException ends the select through endSelect, and a possibly
			// partial map is returned.
			endSelect(e);
		}
		return dettagli;
	}
}
