/*
 * Builds FormatoImport descriptions of the import formats stored in the database: goods formats
 * from FORMATO (sections 1 and 2) and services formats from FORMATOSERVIZI (sections 3 and 4).
 * Each row becomes a FormatoImport with the row's name, the first character of its delimiter and a
 * TipoDettaglio combining periodicity, operation type and section. After all formats are
 * collected, one CAMPI query per format name loads its field names, ordered by POSIZIONE, as the
 * format's properties. One overload returns every format; the other returns only those matching a
 * given TipoDettaglio and can drop some by year.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.FormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione4;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Acquisto;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Cessione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Annuale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Trimestrale;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class FormatoImportLoader extends DB{
	
	FormatoImport formatoImport = null;
	
	public FormatoImportLoader(){}

	public FormatoImportLoader(FormatoImport formatoImport){
		this.formatoImport=formatoImport;
	}
	
	/** restituisce tutti i formati importabili
	 * @return Vector
	 */
	public Vector getFormatoImport(){
		ResultSet rs=null;
		Vector<FormatoImport> vettore=new Vector<FormatoImport>();
		try{
			setPreparedStatement("select NOME, DELIMITATORE, TIPOOPERAZIONE, PERIODICITA, SEZIONE1" +
			" from FORMATO",1);	
			rs=execute();
			if (rs!=null){
				while (rs.next()){
					Sezione sezione;
					// SEZIONE1 true gives Sezione1, false gives Sezione2.
					if(rs.getBoolean("SEZIONE1"))
						sezione = new Sezione1();
					else
						sezione = new Sezione2();
					Periodicita per;
					// PERIODICITA is compared with equals on the column value, so the column must
					// not be NULL. Any value other than the annual and quarterly constants falls
					// through to Mensile.
					String p =  rs.getString("PERIODICITA"); 
					if(p.equals(Periodicita.ANNUALE)) per = new Annuale();
					else if(p.equals(Periodicita.TRIMESTRALE)) per = new Trimestrale();
						else per = new Mensile();					
					TipoOperazione  op;
					// Only the ACQUISTO constant maps to Acquisto; every other value becomes
					// Cessione. TIPOOPERAZIONE must not be NULL.
					if (rs.getString("TIPOOPERAZIONE").equals(TipoOperazione.ACQUISTO))  op=new Acquisto();
					else op=new Cessione();	
					// The delimiter is the first character of DELIMITATORE, so that column needs
					// at least one character.
					vettore.add(new FormatoImport(rs.getString("NOME"),
						rs.getString("DELIMITATORE").charAt(0),
						new TipoDettaglio(per,op,sezione)
						));
				}
			}
			// Services formats are appended after the goods formats with the same mapping, where
			// SEZIONE3 chooses Sezione3 over Sezione4.
			setPreparedStatement("select NOME, DELIMITATORE, TIPOOPERAZIONE, PERIODICITA, SEZIONE3" +
			" from FORMATOSERVIZI",1);	
			rs=execute();
			if (rs!=null){
				while (rs.next()){
					Sezione sezione;
					if(rs.getBoolean("SEZIONE3"))
						sezione = new Sezione3();
					else
						sezione = new Sezione4();
					Periodicita per;
					String p =  rs.getString("PERIODICITA"); 
					if(p.equals(Periodicita.ANNUALE)) per = new Annuale();
					else if(p.equals(Periodicita.TRIMESTRALE)) per = new Trimestrale();
						else per = new Mensile();					
					TipoOperazione  op;
					if (rs.getString("TIPOOPERAZIONE").equals(TipoOperazione.ACQUISTO))  op=new Acquisto();
					else op=new Cessione();	
					vettore.add(new FormatoImport(rs.getString("NOME"),
						rs.getString("DELIMITATORE").charAt(0),
						new TipoDettaglio(per,op,sezione)
						));
				}	
									
			}
					
			int dim = vettore.size(); 
			for(int i = 0; i < dim; i++){
				FormatoImport f = vettore.get(i);
				Vector<String> vettoreProp = new Vector<String>();
	
				setPreparedStatement("select NOME from CAMPI" +
				" where FORMATO = ? order by POSIZIONE",1);
				prepStmt.setString(1,f.getNome());
				rs=execute();
				
				if (rs!=null) 
					while (rs.next()){				
						vettoreProp.add(rs.getString("NOME"));
					}
				// When a format has no CAMPI rows, toArray on the empty Vector gives a zero-length
				// array rather than null.
				f.setProprietaFormato(vettoreProp.toArray(new String[0]));	
			}
			// After the last query endSelect is called. On an SQLException, endSelect(e) runs
			// instead and the partly filled vector is returned.
			endSelect();
		}catch(SQLException e){
			endSelect(e);
		}	
		rs=null;
		return vettore;
	}

	/** Cerco solo i record relativi a quel tipo di dettaglio
	 * @param dettaglio
	 * @return Vector
	 */
	public Vector getFormatoImport(TipoDettaglio dettaglio, int anno){
		ResultSet rs=null;
		
		Vector<FormatoImport> vettore = new Vector<FormatoImport>();
				
		try{
			// Sections 1 and 2 read FORMATO. Any other section falls to the else branch and reads
			// FORMATOSERVIZI.
			if (dettaglio.getSezione() instanceof Sezione1 ||
				dettaglio.getSezione() instanceof Sezione2 ){
				if (dettaglio.getSezione() instanceof Sezione1 ){
					
					// For Sezione1 the query matches operation type and periodicity exactly, and
					// every result shares the caller's dettaglio object.
					setPreparedStatement("select NOME, DELIMITATORE"
									+ " from FORMATO "
									+ "where TIPOOPERAZIONE = ? " 
									+ "and PERIODICITA = ? and SEZIONE1 = ?",1);
					prepStmt.setString(1,dettaglio.getTipoOperazione().getTipo());
					prepStmt.setString(2,dettaglio.getPeriodicita().getTipo());
					prepStmt.setBoolean(3,true);
					rs=execute();
					while (rs.next()) {			
						vettore.add(new FormatoImport(rs.getString("NOME"),
							rs.getString("DELIMITATORE").charAt(0),
							dettaglio
							));
					}  
				}else{
					// For Sezione2 periodicity is not filtered. Each row gets a new TipoDettaglio
					// whose periodicity comes from its own PERIODICITA column via
					// Periodicita.create, plus the caller's operation type and section.
					setPreparedStatement("select NOME, DELIMITATORE, PERIODICITA" +
					" from FORMATO where TIPOOPERAZIONE = ? and SEZIONE1 = ?",1);
					prepStmt.setString(1,dettaglio.getTipoOperazione().getTipo());
					prepStmt.setBoolean(2,false);
					rs=execute();
					while (rs.next()) {			
						vettore.add(new FormatoImport(rs.getString("NOME"),
							rs.getString("DELIMITATORE").charAt(0),
							new TipoDettaglio(Periodicita.create(rs.getString("PERIODICITA")),
							dettaglio.getTipoOperazione(),dettaglio.getSezione())
							));
					} 
				}
			}else{ 
				if (dettaglio.getSezione() instanceof Sezione3 ){
					// This branch mirrors the goods one: Sezione3 filters on periodicity and
					// reuses dettaglio, while any other section here takes periodicity from each
					// row.
					setPreparedStatement("select NOME, DELIMITATORE"
								+ " from FORMATOSERVIZI "
								+ "where TIPOOPERAZIONE = ? " 
								+ "and PERIODICITA = ? and SEZIONE3 = ?",1);
					prepStmt.setString(1,dettaglio.getTipoOperazione().getTipo());
					prepStmt.setString(2,dettaglio.getPeriodicita().getTipo());
					prepStmt.setBoolean(3,true);
					rs=execute();
					while (rs.next()) {			
						vettore.add(new FormatoImport(rs.getString("NOME"),
							rs.getString("DELIMITATORE").charAt(0),
							dettaglio
							));
					}      
				}
				else{
					setPreparedStatement("select NOME, DELIMITATORE, PERIODICITA" +
					" from FORMATOSERVIZI where TIPOOPERAZIONE = ? and SEZIONE3 = ?",1);
					prepStmt.setString(1,dettaglio.getTipoOperazione().getTipo());
					prepStmt.setBoolean(2,false);
					rs=execute();
					while (rs.next()) {			
						vettore.add(new FormatoImport(rs.getString("NOME"),
							rs.getString("DELIMITATORE").charAt(0),
							new TipoDettaglio(Periodicita.create(rs.getString("PERIODICITA")),
							dettaglio.getTipoOperazione(),dettaglio.getSezione())
							));
					}           
				}
			}     
			// Field names must be attached before the year filter below, which tests them.
			int dim = vettore.size(); 
			for(int i = 0; i < dim; i++){
				FormatoImport f = vettore.get(i);
				Vector<String> vettoreProp = new Vector<String>();
								
				setPreparedStatement("select NOME from CAMPI" +
				" where FORMATO = ? order by POSIZIONE",1);
				prepStmt.setString(1,f.getNome());
				rs=execute();
				if (rs!=null) 
					while (rs.next()){				
						vettoreProp.add(rs.getString("NOME"));
					}
				f.setProprietaFormato(vettoreProp.toArray(new String[0]));	
			}
			endSelect();
			// per la sezione 1 trimestrale con anno maggiore o uguale al 2003
			// si escludono i formati che contengono il campo "Codice Magazzino"
			if(vettore != null && vettore.size() != 0 &&
				dettaglio.getSezione() instanceof Sezione1 &&
				dettaglio.getPeriodicita().getTipo().equals(Periodicita.TRIMESTRALE) &&
				anno >= 2003){
				// per tutti i formati associati alla selezione faccio un ciclo e
				// controllo la proprieta
				for(int i = vettore.size()-1; i >= 0; i--){
					// Walking from the last index down means a removal shifts only already-checked
					// elements, so no format is skipped. Example: with anno 2004, a quarterly
					// Sezione1 request and formats A and B where only B lists "Codice Magazzino",
					// the result is just A; with anno 2002 both stay.
					FormatoImport formato = vettore.elementAt(i);
					String[] proprieta = formato.getProprietaFormato();
					for(int j = 0; j < proprieta.length; j++){
						if(proprieta[j].equals("Codice Magazzino")){
							vettore.remove(formato);
							break;
						}
					}
				}
			}
		}catch(SQLException e){
			endSelect(e);
		}	
		rs = null;
		return vettore;
	}
	
}
