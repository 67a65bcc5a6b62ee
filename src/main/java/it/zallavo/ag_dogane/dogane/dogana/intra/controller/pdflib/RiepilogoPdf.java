/*
 * Draws a summary page of an intra-community list declaration into a PDFlib document that the
 * caller supplies. The constructor stores the header data and the reference number, and copies the
 * delegates out of an Enumeration. print then opens a page and writes, in order: the title, the
 * period, the obligated party, the Si/No flags, the matching delegate, the totals of the four
 * sections, and the signature and office block. A single y coordinate moves down the page from 800
 * as it goes. print returns the same pdflib object, so the caller can keep writing to and
 * finishing the document.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller.pdflib;

import com.pdflib.pdflib;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Gestisce il riepilogo del pdf con i dati di riepilogo.
 * 
 */
public class RiepilogoPdf {

	/**
	 * Source of every printed value except the reference number and the delegate list; print
	 * dereferences it without a null check.
	 */
	private Frontespizio frontespizio;
	private String numRiferimento;
	/**
	 * Delegates are copied here so that print can scan them later; the Enumeration passed to the
	 * constructor is used up by the copy.
	 */
	private Vector listaDelegati = new Vector();
	private pdflib pdflibObj;
	private int riga;

	/**
	 * Costruttore della classe per inizializzare le variabili
	 * 
	 * @param frontespizio
	 * @param listaDelegati
	 */
	public RiepilogoPdf(pdflib pdflib, String numRiferimento, Frontespizio frontespizio,
			Enumeration listaDelegati) {
		// Only stores references; nothing is checked for null here, so a null argument shows up
		// later as a NullPointerException from print.
		this.frontespizio = frontespizio;
		this.numRiferimento = numRiferimento;
		this.pdflibObj = pdflib;
		while (listaDelegati.hasMoreElements())
			this.listaDelegati.add(listaDelegati.nextElement());

	}

	/**
	 * Stampa la pagina di riepilogo all'interno del pdf.
	 */
	public pdflib print() {
		// Fetched before the try block, so a null frontespizio throws NullPointerException without
		// going through the print-and-rethrow handlers below.
		AnagraficaObbligato anagraficaObbligato = frontespizio
				.getAnagraficaObbligato();
		// PDF coordinates start at the bottom-left corner, so subtracting from topOffset moves the
		// next row down the page; interRow is one 20-point row.
		float leftOffset = 20;
		float rightOffset = 550;
		float topOffset = 800;
		float interRow = 20;

		try {
			//inizio aggiunta di una pagina
			pdflibObj.begin_page(595,842);					

			// imposto la licenza della libreria
			pdflibObj.set_parameter("serial",	"PDFLIB-SERIAL-PLACEHOLDER");
			// The bold 10-point font is used only for the warning and the title; it is replaced at
			// 12 points before the boxed fields.
			pdflibObj.setfont(pdflibObj.findfont("Helvetica-Bold", "host", 0), 10);
			
			// AVVISO ALL' UTENTE CHE IL PROSPETTO PUO' ESSERE STAMPATO SOLO
			// PER CONTROLLO DATI MA NON PER LA PRESENTAZIONE ALLO SPORTELLO
			if (frontespizio.isModificabile()) {
				pdflibObj.set_text_pos(leftOffset, topOffset);
				pdflibObj
						.show("Prospetto di stampa non valido ai fini della presentazione in dogana");
				topOffset = topOffset - interRow - interRow;
			}

			// If the operation type matches neither string, only the generic heading is shown; a
			// null type throws NullPointerException.
			String operazione = "  ELENCO RIEPILOGATIVO ";

			if (frontespizio.getTipoOperazione().getTipo().equals("Acquisti/Servizi ricevuti")) {
				operazione = operazione
						+ "DEGLI ACQUISTI INTRACOMUNITARI DI BENI E DEI SERVIZI RICEVUTI";
			} else if (frontespizio.getTipoOperazione().getTipo().equals("Cessioni/Servizi resi")) {
				operazione = operazione
						+ "DELLE CESSIONI INTRACOMUNITARIE DI BENI E DEI SERVIZI RESI";
			}

			pdflibObj.set_text_pos(leftOffset, topOffset);
			pdflibObj.show(operazione);

			pdflibObj.setfont(pdflibObj.findfont("Helvetica", "host", 0), 12);

			// TIPO DI RIEPILOGO
			topOffset = topOffset - interRow - interRow;
			// show_boxed places the text in a box whose lower-left corner is at (x, y), here 500
			// wide and 20 high, aligned left.
			pdflibObj
					.show_boxed(" TIPO DI RIEPILOGO:"
							+ frontespizio.getPeriodicita().getTipo(),
							leftOffset, topOffset, 500, 20, "left", "");

			// Traces a closed rectangle from y to y+20 across the full 20 to 550 width and strokes
			// it, which frames the heading box just drawn.
			pdflibObj.moveto(leftOffset, topOffset);
			pdflibObj.lineto(rightOffset, topOffset);
			pdflibObj.lineto(rightOffset, topOffset + 20);
			pdflibObj.lineto(leftOffset, topOffset + 20);
			pdflibObj.lineto(leftOffset, topOffset);
			pdflibObj.stroke();

			// PERIODO DI RIFERIMENTO
			topOffset = topOffset - interRow - interRow;
			// The year is always printed; the period-specific part beside it depends on the
			// periodicity branch below.
			String periodo = Integer.toString(frontespizio
					.getAnnoPresentazione());
			String riferimento = "";
			pdflibObj.show_boxed("Periodo di Riferimento:    Anno "
					+ periodo, leftOffset + interRow, topOffset, 300, 20,
					"left", "");

			// Each branch compares the type ignoring case, against the literal including its
			// trailing spaces; a type matching none of the three adds no box, so the reference
			// number is not printed.
			if (frontespizio.getPeriodicita().getTipo().equalsIgnoreCase(
					"Annuale    ")) {
				pdflibObj.show_boxed("Numero Riferimento " + numRiferimento,
						300 + interRow, topOffset, 500, 20, "left",
						"");
			} else if (frontespizio.getPeriodicita().getTipo()
					.equalsIgnoreCase("Mensile    ")) {
				riferimento = Integer.toString(frontespizio.getPeriodicita()
						.getValore());
				pdflibObj.show_boxed("Mese " + riferimento
						+ "                  Numero Riferimento "
						+ numRiferimento, 300 + interRow, topOffset, 500,
						20, "left", "");
			} else if (frontespizio.getPeriodicita().getTipo()
					.equalsIgnoreCase("Trimestrale")) {
				riferimento = Integer.toString(frontespizio.getPeriodicita()
						.getValore());
				pdflibObj.show_boxed("Trimestre " + riferimento
						+ "             Numero Riferimento " + numRiferimento,
						300, topOffset, 500, 20, "left", "");
			}

			// DATI DI RIEPILOGO DEL SOGGETTO OBBLIGATO
			topOffset = topOffset - interRow - interRow;
			// Obligated-party block: labels sit at x=40 and values at x=150 (or x=100 for address
			// rows), one 20-point row apart.
			pdflibObj.show_boxed(" DATI DI RIEPILOGO DEL SOGGETTO OBBLIGATO",
					leftOffset, topOffset, 500, 20, "left", "");

			pdflibObj.moveto(leftOffset, topOffset);
			pdflibObj.lineto(rightOffset, topOffset);
			pdflibObj.lineto(rightOffset, topOffset + 20);
			pdflibObj.lineto(leftOffset, topOffset + 20);
			pdflibObj.lineto(leftOffset, topOffset);
			pdflibObj.stroke();

			topOffset = topOffset - interRow - interRow;
			pdflibObj.show_boxed("Partita Iva   ", leftOffset + interRow,
					topOffset, 150, 20, "left", "");
			// Both the tax number and the name are concatenated directly, so a null prints as the
			// text "null" instead of failing.
			pdflibObj.show_boxed(": " + anagraficaObbligato.getPIva(),
					leftOffset + 130, topOffset, 500, 20, "left", "");

			topOffset -= interRow;

			pdflibObj.show_boxed("Denominazione ", leftOffset + interRow,
					topOffset, 150, 20, "left", "");
			pdflibObj.show_boxed(": " + anagraficaObbligato.getDenominazione(),
					leftOffset + 130, topOffset, 500, 20, "left", "");

			topOffset = topOffset - interRow;			
			String indirizzo = " ";
			// Empty values are shown as a single space. CAP, city, phone and fax are dereferenced
			// directly, so a null there throws NullPointerException. The handler passes it on, and
			// end_page is never reached.
			if (!"".equals(anagraficaObbligato.getIndirizzo()))				
				indirizzo = anagraficaObbligato.getIndirizzo();
			String cap = " ";
			if (!anagraficaObbligato.getCAP().equals(""))				
				cap = anagraficaObbligato.getCAP();

			pdflibObj.show_boxed("Indirizzo", leftOffset + interRow, topOffset,
					100, 20, "left", "");
			pdflibObj.show_boxed(": " + indirizzo, leftOffset + 80, topOffset,
					500, 20, "left", "");

			topOffset -= interRow;

			String citta = " ";
			if (!anagraficaObbligato.getCitta().equals(""))				
				citta = anagraficaObbligato.getCitta();
						
			String tel = " ";
			if (!anagraficaObbligato.getTelefono().equals(""))				
				tel = anagraficaObbligato.getTelefono();
				
			pdflibObj.show_boxed("Citta'", leftOffset + interRow, topOffset,
					100, 20, "left", "");
			pdflibObj.show_boxed(": " + citta, leftOffset + 80, topOffset, 450,
					20, "left", "");

			topOffset -= interRow;
			pdflibObj.show_boxed("C.A.P.", leftOffset + interRow, topOffset,
					100, 20, "left", "");
			pdflibObj.show_boxed(": " + cap, leftOffset + 80, topOffset, 500,
					20, "left", "");

			topOffset -= interRow;
			String fax = " ";
			if (!anagraficaObbligato.getFax().equals(""))				
				fax =  anagraficaObbligato.getFax();
			
			pdflibObj.show_boxed("Telefono", leftOffset + interRow, topOffset,
					100, 20, "left", "");
			pdflibObj.show_boxed(": " + tel, leftOffset + 80, topOffset, 200,
					20, "left", "");

			pdflibObj.show_boxed("Fax", leftOffset + 230, topOffset, 350, 20,
					"left", "");
			pdflibObj.show_boxed(": " + fax, leftOffset + 330, topOffset, 500,
					20, "left", "");

			// PRIMA RIGA IN PAGINA per i dati ulteriori
			topOffset = topOffset - interRow - interRow;
			// Both boolean flags are rendered as Si or No on one row.
			String primoModello = "", cambioPIVA = "";

			if (frontespizio.getPrimoModello())
				primoModello = "Si";
			else
				primoModello = "No";

			if (frontespizio.getVarCess())
				cambioPIVA = "Si";
			else
				cambioPIVA = "No";

			// SECONDA RIGA IN PAGINA
			pdflibObj.show_boxed("Primo Modello Presentato : " + primoModello,
					leftOffset + interRow, topOffset, 250, 20, "left", "");
			pdflibObj.show_boxed("Cessazione Attivita'/Variazione P.Iva : "
					+ cambioPIVA, leftOffset + 230, topOffset, 500, 20,
					"left", "");

			// solo se di tipo Trimestrale sara' specificato il contenuto
			// dell'elenco
			topOffset = topOffset - interRow - interRow;
			// Unlike the period branch above, this comparison is exact and case-sensitive, so the
			// content row appears only for the exact string Trimestrale.
			if ("Trimestrale".equals(frontespizio.getPeriodicita().getTipo())) {
				String tipoElenco = "";

				// The flag strings 8 and 9 select the two partial-quarter labels; any other value,
				// null included, prints the whole quarter.
				if ("8".equals(frontespizio.getFlagPeriodicita()))
					tipoElenco = "Primo mese del trimestre";
				else if ("9".equals(frontespizio.getFlagPeriodicita()))
					tipoElenco = "Primo e secondo mese del trimestre";
				else
					tipoElenco = "Intero trimestre";

				// TERZA RIGA IN PAGINA
				pdflibObj.show_boxed("Contenuto dell'elenco : " + tipoElenco, 
						leftOffset + interRow, topOffset, 350, 20, "left", "");

				// The extra two-row gap is applied only when the content row was written, so the
				// delegate header rises by 40 points otherwise.
				topOffset = topOffset - interRow - interRow;
			}

			// DATI DI RIEPILOGO DEL SOGGETTO DELEGATO
			pdflibObj.show_boxed(" DATI DI RIEPILOGO DEL SOGGETTO DELEGATO",
					leftOffset, topOffset, 500, 20, "left", "");

			pdflibObj.moveto(leftOffset, topOffset);
			pdflibObj.lineto(rightOffset, topOffset);
			pdflibObj.lineto(rightOffset, topOffset + 20);
			pdflibObj.lineto(leftOffset, topOffset + 20);
			pdflibObj.lineto(leftOffset, topOffset);
			pdflibObj.stroke();

			topOffset = topOffset - interRow - interRow;
			AnagraficaDelegato delegato = null;
			// Scans every delegate; when several share the declared number, the last one wins, and
			// a delegate with a null number throws NullPointerException.
			Iterator iterator = listaDelegati.iterator();
			while (iterator.hasNext()) {
				AnagraficaDelegato ad = (AnagraficaDelegato) iterator.next();
				if (ad.getPIva().equals(frontespizio.getPIvaDelegato())) {
					delegato = ad;
				}
			}

			// With no match, the delegate heading is still drawn but no rows follow it, which
			// leaves about 120 more points for the rest of the page.
			if (delegato != null) {
				pdflibObj.show_boxed("Partita Iva   ", leftOffset + interRow,
						topOffset, 150, 20, "left", "");
				pdflibObj
						.show_boxed(": " + delegato.getPIva(), leftOffset + 130,
								topOffset, 500, 20, "left", "");

				topOffset -= interRow;

				pdflibObj.show_boxed("Denominazione ", leftOffset + interRow,
						topOffset, 150, 20, "left", "");
				pdflibObj.show_boxed(": " + delegato.getDenominazione(),
						leftOffset + 130, topOffset, 500, 20, "left", "");
				topOffset = topOffset - interRow;
				indirizzo = " ";
				if (!delegato.getIndirizzo().equals(""))				
					indirizzo = delegato.getIndirizzo();
				
				pdflibObj.show_boxed("Indirizzo", leftOffset + interRow, topOffset,
						100, 20, "left", "");
				pdflibObj.show_boxed(": " + indirizzo, leftOffset + 80, topOffset,
						500, 20, "left", "");

				topOffset -= interRow;
				citta = " ";
				if (!delegato.getCitta().equals(""))							
					citta = delegato.getCitta();
				pdflibObj.show_boxed("Citta'", leftOffset + interRow, topOffset,
						100, 20, "left", "");
				pdflibObj.show_boxed(": " + citta, leftOffset + 80, topOffset,
						450, 20, "left", "");

				topOffset -= interRow;
				cap = " ";
				if (!delegato.getCAP().equals(""))				
					cap = delegato.getCAP();
				pdflibObj.show_boxed("C.A.P.", leftOffset + interRow, topOffset,
						100, 20, "left", "");
				pdflibObj.show_boxed(": " + cap, leftOffset + 80, topOffset,
						500, 20, "left", "");

				topOffset -= interRow;
				tel = " ";
				if (!delegato.getTelefono().equals(""))				
					tel = delegato.getTelefono();				
				pdflibObj.show_boxed("Telefono", leftOffset + interRow, topOffset,
						100, 20, "left", "");
				pdflibObj.show_boxed(": " + tel, leftOffset + 80, topOffset, 200,
						20, "left", "");

				topOffset -= interRow;
			}

			// DATI RIASSUNTIVI DELL'ELENCO
			topOffset = topOffset - interRow;
			// Summary block: each section has a label row, then a row with the detail count at
			// x=60 and the amount at x=250.
			pdflibObj.show_boxed(" DATI RIASSUNTIVI DELL'ELENCO", leftOffset,
					topOffset, 500, 20, "left", "");
			pdflibObj.moveto(leftOffset, topOffset);
			pdflibObj.lineto(rightOffset, topOffset);
			pdflibObj.lineto(rightOffset, topOffset + 20);
			pdflibObj.lineto(leftOffset, topOffset + 20);
			pdflibObj.lineto(leftOffset, topOffset);
			pdflibObj.stroke();

			topOffset = topOffset - interRow - interRow;
			pdflibObj.show_boxed("SEZIONE 1:", leftOffset + interRow,
					topOffset, 500, 20, "left", "");
			topOffset -= interRow;
			pdflibObj.show_boxed("Totale Righe Dettaglio:  "
					+ Long.toString(frontespizio.getTotDettagliS1()), leftOffset
					+ interRow + interRow, topOffset, 250, 20, "left", "");
			// The amount's toString has each dot replaced by a comma, so a value whose text is
			// 1234.5 prints as 1234,5.
			pdflibObj.show_boxed("Ammontare complessivo in euro:  "
					+ frontespizio.getAmmontareS1().toString().replace('.', ','),
					leftOffset + 230, topOffset, 500, 20, "left", "");

			topOffset = topOffset - interRow;
			pdflibObj.show_boxed("SEZIONE 2:", leftOffset + interRow,
					topOffset, 500, 20, "left", "");
			topOffset -= interRow;
			pdflibObj.show_boxed("Totale Righe Dettaglio:  "
					+ Long.toString(frontespizio.getTotDettagliS2()), leftOffset
					+ interRow + interRow, topOffset, 250, 20, "left", "");
			pdflibObj.show_boxed("Ammontare complessivo in euro:  "
					+ frontespizio.getAmmontareS2().toString().replace('.', ','),
					leftOffset + 230, topOffset, 500, 20, "left", "");

			topOffset = topOffset - interRow;
			pdflibObj.show_boxed("SEZIONE 3:", leftOffset + interRow,
					topOffset, 500, 20, "left", "");
			topOffset -= interRow;
			pdflibObj.show_boxed("Totale Righe Dettaglio:  "
					+ Long.toString(frontespizio.getTotDettagliS3()), leftOffset
					+ interRow + interRow, topOffset, 250, 20, "left", "");
			pdflibObj.show_boxed("Ammontare complessivo in euro:  "
					+ frontespizio.getAmmontareS3().toString().replace('.', ','),
					leftOffset + 230, topOffset, 500, 20, "left", "");

			topOffset = topOffset - interRow;
			pdflibObj.show_boxed("SEZIONE 4:", leftOffset + interRow,
					topOffset, 500, 20, "left", "");
			topOffset -= interRow;
			pdflibObj.show_boxed("Totale Righe Dettaglio:  "
					+ Long.toString(frontespizio.getTotDettagliS4()), leftOffset
					+ interRow + interRow, topOffset, 250, 20, "left", "");
			pdflibObj.show_boxed("Ammontare complessivo in euro:  "
					+ frontespizio.getAmmontareS4().toString().replace('.', ','),
					leftOffset + 230, topOffset, 500, 20, "left", "");

			// Worked trace for the page break: with no warning, a non-quarterly period and a
			// delegate found, the section 4 totals land at 100, so 100 - 60 = 40, which is below
			// 60 and moves the signature to a new page; without a delegate, topOffset is 160 here
			// and stays on the first page.
			topOffset = topOffset - interRow - interRow - interRow;
			// Se le ultime righe non entrano nella pagina, proseguono in cima a una nuova pagina.
			if (topOffset < 3 * interRow) {
				pdflibObj.end_page();
				pdflibObj.begin_page(595,842);
				// The font is set again because PDFlib does not carry the text state over from the
				// page just closed.
				pdflibObj.setfont(pdflibObj.findfont("Helvetica", "host", 0), 12);
				topOffset = 800;
			}
			// Date and signature blanks share one row; the office block follows on the next rows.
			pdflibObj.show_boxed("DATA :  _____________", leftOffset
					+ interRow + interRow, topOffset, 250, 20, "left", "");
			pdflibObj.show_boxed("FIRMA :______________________", leftOffset
					+ 230, topOffset, 500, 20, "left", "");

			topOffset = topOffset - interRow;
			// A full-width horizontal rule separates the signature row from the office area below.
			pdflibObj.moveto(leftOffset, topOffset);
			pdflibObj.lineto(rightOffset, topOffset);
			pdflibObj.stroke();

			topOffset = topOffset - interRow;
			// Centred within a 500-point box that starts at x=60.
			pdflibObj.show_boxed("SPAZIO RISERVATO ALL'UFFICIO", leftOffset
					+ interRow + interRow, topOffset, 500, 20, "center", "");

			topOffset -= interRow;
			pdflibObj.show_boxed("Data di Presentazione", leftOffset
					+ interRow + interRow, topOffset, 250, 20, "left", "");
			pdflibObj.show_boxed("Protocollo", leftOffset + 330, topOffset, 500,
					20, "left", "");
			
			//CHIUSURA DELLA PAGINA
			pdflibObj.end_page();
			
		} catch (OutOfMemoryError oomE) {
			// Failures are printed and then passed on to the caller, since after an exception
			// the page may be left open.
			oomE.printStackTrace();
			// Errors and runtime exceptions are rethrown as they are, so the caller sees the
			// original type.
			throw oomE;
		} catch (IllegalArgumentException iaE) {
			iaE.printStackTrace();
			throw iaE;
		} catch (IndexOutOfBoundsException ioobE) {
			ioobE.printStackTrace();
			throw ioobE;
		} catch (ClassCastException ccE) {
			ccE.printStackTrace();
			throw ccE;
		} catch (ArithmeticException aE) {
			aE.printStackTrace();
			throw aE;
		} catch (InternalError iE) {
			iE.printStackTrace();
			throw iE;
		} catch (UnknownError uE) {
			uE.printStackTrace();
			throw uE;
		} catch (IOException ioE) {
			ioE.printStackTrace();
			// Wrapping the checked IOException lets print declare no throws clause while still
			// stopping the caller.
			throw new RuntimeException(ioE);
		} catch (RuntimeException rE) {
			rE.printStackTrace();
			throw rE;
		}		
		// Reached only if the page was closed without error; the same object received in the
		// constructor is returned so the caller can keep using the document.
		return this.pdflibObj;
	}
}
