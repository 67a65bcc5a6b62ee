/*
 * Looks up and maintains the modalita erogazione table through DomainFacadeProxy, using a single
 * shared instance. The lookup methods pass a date range or a code straight to the proxy and wrap
 * the returned list in the table model inherited from BrokerCampoRicerca. updateModalitaErogazione
 * reads a file line by line, checks each record's date and year fields and builds one bean per
 * line. It sends the whole list in one proxy call, so a bad line stops the update before anything
 * is sent.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.agenziadogane.intraweb.beans.ModalitaErogazioneBean;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Vector;

public class BrokerModalitaErogazione extends BrokerCampoRicerca {

	/**
	 * Created eagerly with the class; the private constructor makes instance() the only way to get
	 * it.
	 */
	private final static BrokerModalitaErogazione broker = new BrokerModalitaErogazione();

	public static final BrokerModalitaErogazione instance() {
		return broker;
	}

	private BrokerModalitaErogazione() {
	}

	public TableModelItem getCampoRicercaTableModel(String dataInizio,
			String dataFine) {
		Vector lista = (Vector) DomainFacadeProxy
				.executeMethod(
						"BrokerModalitaErogazione.getCampoRicercaTableModel()",
						"getListaModalitaErogazione", new Class[] {
								String.class, String.class }, new Object[] {
								dataInizio, dataFine });
		return new BrokerCampoRicerca.MyTableModel(lista);
	}

	/**
	 * Arguments reach the proxy in the order code, end date, start date, matching this method's
	 * parameter order.
	 */
	public boolean isCodiceValido(String codice, String dataFine,
			String dataInizio) {
		return ((Boolean) DomainFacadeProxy.executeMethod(
				"BrokerModalitaErogazione.isCodiceValido()",
				"isModalitaErogazioneValida", new Class[] { String.class,
						String.class, String.class }, new Object[] {
						codice, dataFine, dataInizio })).booleanValue();
	}
	
	/**
	 * è il metodo che effettua l'aggiornamento della tabella con le modalita di erogazione
	 * @param file -- file oggetto dell'aggiornamento
	 * @return true se l'operazione è andata a buon fine,false altrimenti
	 * @throws Throwable
	 */
	public boolean updateModalitaErogazione(File file) throws Throwable{
		
		int i = 0;
		boolean esito = false;
		String currentLine = null;
		FileReader fr = null;
		BufferedReader r = null;
		
		ParserBufferedReader p = null;
		final ArrayList modalita = new ArrayList();
		
		try{
			
			fr = new FileReader(file);
			r = new BufferedReader(fr);
			p = new ParserBufferedReader(r);
			while (p.hasNextLine()) {
				
				ModalitaErogazioneBean bean = new ModalitaErogazioneBean();
				// The year and the start date are both read with first argument 2, and the end
				// date with 10. Each date's month is taken from characters 4–5, so "20110315"
				// gives 3, which passes the 1 to 12 check.
				String campoAnno = p.read(2,4);
				String campoInizioValidita = p.read(2,8);
				String campoFineValidita = p.read(10,8);
				// Each date must parse as an int; otherwise the whole update aborts with a message
				// naming the file and the field.
				try{
					Integer.parseInt(campoInizioValidita);
				}
				catch (NumberFormatException e) {
					throw new Throwable("Il file "+file.getAbsolutePath()+"\n"+
					"contiene caratteri non numerici per la Data Inizio Validità");
				}
				try{
					Integer.parseInt(campoFineValidita);
				}
				catch (NumberFormatException e) {
					throw new Throwable("Il file "+file.getAbsolutePath()+"\n"+
					"contiene caratteri non numerici per la Data Fine Validità");
				}
				// A year below the accepted minimum or a month outside 1 to 12 aborts the update.
				// A NumberFormatException here, from the year or either month, is reported as a
				// wrong year field.
				try{
					int anno = Integer.parseInt(campoAnno);
					if(anno<2010){
						throw new Throwable("Il file "+file.getAbsolutePath()+"\n"+
						"contiene record riferiti ad un anno non valido ("+anno+").");
					}
					int mese = Integer.parseInt(campoInizioValidita.substring(4,6));
					int mese_fine = Integer.parseInt(campoFineValidita.substring(4,6));
					if(mese<1 || mese >12){
						throw new Throwable("Il file "+file.getAbsolutePath()+"\n"+
						"contiene record con data inizio validità non valida ("+campoInizioValidita+").");
					}
					if(mese_fine<1 || mese_fine >12){
						throw new Throwable("Il file "+file.getAbsolutePath()+"\n"+
						"contiene record con data fine validità non valida ("+campoFineValidita+").");
					}
				}
				catch (NumberFormatException e) {
					throw new Throwable("Il file "+file.getAbsolutePath()+"\n"+
					"contiene un'indicazione errata per il campo Anno");
				}
				

				bean.setCodice(p.read(1, 1).trim());
				bean.setDataInizio(campoInizioValidita);
				bean.setDataFine(campoFineValidita);
				// The description is read from position 18 with a length derived from the line
				// length, then trimmed.
				String descrizione= p.read(18, p.lineLength()-17);
				bean.setDescrizione(descrizione.trim());
				
				modalita.add(bean);
				i++;
			
			}
			// A file with no records is rejected instead of sending an empty list to the proxy.
			if(i==0){
				throw new Throwable("Il file "+file.getAbsolutePath()+"\n"+
				"e' vuoto");
			}
			Boolean esito_edit = ((Boolean) DomainFacadeProxy.executeMethod(
					"BrokerModalitaErogazione.updateModalitaErogazione()",
					"updateModalitaErogazione", new Class[] { ArrayList.class },
					new Object[] { modalita }));

			esito = esito_edit.booleanValue();
			
		}
		
		catch (StringIndexOutOfBoundsException e) {
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BrokerModalitaErogazione.updateModalitaErogazione()", e);
			
			throw e;
		}
		catch (Throwable e) {
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BrokerModalitaErogazione.updateModalitaErogazione()", e);
			throw e;
		}
		finally{
			if (fr != null) {
				fr.close();
				fr = null;
			}
			if (r != null) {
				r.close();
				r = null;
			}
			if (p != null) {
				p.close();
				p = null;
			}
		}
		
		return esito;
	}
}
