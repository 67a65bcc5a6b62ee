package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.io.File;
import java.util.Vector;

/**
 * <strong>Title: </strong> LeggiFileBean.java <br>
 * <strong>Description: </strong> Java Bean che serve a cercare i file con
 * estensione .mdb di IDEP. La ricerca viene effettuata nella cartella di
 * partenza e in tutte le sue sottocartelle.<br>
 */
public class LeggiFileBean {
	/**
	 * After the constructor holds only .mdb paths; getNomiFile returns this vector itself.
	 */
	private Vector nomiFile = new Vector(0);

	/**
	 * Costruttore con passaggio di stringa parametro.
	 * 
	 * @param partenza Stringa cartella in cui iniziare la ricerca
	 */
	public LeggiFileBean(String partenza) {
		Vector files = new Vector(0);
		Vector cartelle = new Vector(0);
		Vector daEsplorare = new Vector(0);
		String[] prima;
		// list() returns null when partenza is not a readable directory; that case is treated as
		// an empty listing.
		prima = (new File(partenza)).list();
		int primaSize = (prima == null) ? 0 : prima.length;
		for (int k = 0; k < primaSize; k++) {
			// At the top level a name containing a dot counts as a file; a name without one is a
			// folder candidate, confirmed by isDirectory below.
			if (prima[k].lastIndexOf(".") != -1) {
				files.addElement(partenza + it.zallavo.agenziadogane.intraweb.utility.Costanti.FILE_SEPARATOR + prima[k]);
			} else {
				cartelle.addElement(prima[k]);
			} // end else
		} // end for

		for (int i = 0; i < cartelle.size(); i++) {
			String temp = (String) cartelle.elementAt(i);
			temp = partenza + File.separator + temp;
			File f = new File(temp);
			if (f.isDirectory()) {
				daEsplorare.addElement(temp);
			}
		} // end for	   
		Vector sottocartelle = new Vector(0);
		int conta = 0;
		String cartellaCorrente = "";
		boolean primavolta = true;
		// esplorazione per livelli: le sottocartelle trovate diventano il livello successivo
		while (conta < daEsplorare.size()) {
			// cartellaCorrente is reset to empty at the end of each pass, so both branches set it to the
			// same path.
			if (primavolta) {
				cartellaCorrente = cartellaCorrente + daEsplorare.elementAt(conta);
			} else {
				cartellaCorrente = (String) daEsplorare.elementAt(conta);
			} //end else
			File cartella = new File(cartellaCorrente);
			String[] contenuto = cartella.list();
			if (contenuto != null) {
				for (int i = 0; i < contenuto.length; i++) {
					File voce = new File(contenuto[i]);
					if (voce.isDirectory()) {
						contenuto[i] = new String(voce.toString());
					}
					// Names with a dot are taken as files and names without one as subfolders for
					// the next level, so a folder whose name contains a dot is not descended into.
					if (contenuto[i].indexOf(".") != -1) //trovato un file scrivilo
						{
						files.addElement(cartellaCorrente + File.separator + contenuto[i]);
					} //end if
					else { //e' una cartella mettila in salva
						sottocartelle.addElement(
							cartellaCorrente + File.separator + contenuto[i]);
					} // end else
				} // end for
			} //end if
			conta++;
			// When the current level is exhausted, the collected subfolders become the next level
			// and scanning restarts at index 0; the loop ends when a level yields no subfolders.
			if (conta == daEsplorare.size()) {
				if (sottocartelle.size() >= 0) {
					conta = 0;
					daEsplorare.removeAllElements();
					for (int j = 0; j < sottocartelle.size(); j++) {
						daEsplorare.addElement(sottocartelle.elementAt(j));
					} //end for
					sottocartelle.removeAllElements();
					primavolta = false;
				} // end if
			} // end if 
			cartellaCorrente = "";
		} // end while
		// filtra i soli file mdb
		this.setNomiFile(files);
	} //END CONSTRUTTORE***************************************************

	/**
	 * Metodo per la restituzione del vettore dei file trovati.
	 * 
	 * @return  vettore a stringhe contenente i nomi dei file trovati
	 */
	public Vector getNomiFile() {
		return nomiFile;
	}

	/**
	 * Metodo che va a discriminare i file solamente appartenenti al formato mdb.
	 * 
	 * @param nomiFile vettore di stringhe contenente i nomi dei file (tutti i file:estensione senza
	 discriminare)
	 */

	public void setNomiFile(Vector nomiFile) {
		Vector soloMdb = new Vector(0);
		for (int i = 0; i < nomiFile.size(); i++) {
			String temp = (String) nomiFile.elementAt(i);
			// The extension is taken after the first dot, so "dati.MDB" matches while "a.b.mdb"
			// does not.
			if ((temp.substring(temp.indexOf(".") + 1)).equalsIgnoreCase("mdb")) {
				soloMdb.addElement(temp.trim());
			} // end if
		} //END ciclo
		this.nomiFile = soloMdb;
	}

} // FINE classe LeggiFileBean
