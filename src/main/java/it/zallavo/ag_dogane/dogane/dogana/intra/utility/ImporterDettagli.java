/*
 * Reads delimited text lines from a ReaderDettagli, turns each into a NullDettaglio by pairing its
 * tokens with the column names of a FormatoImport, then checks and completes it before adding it
 * to the result. getDettagli drives the whole run; the helper methods work on the current detail
 * through the dettaglio field and share per-run state (periodicity value, years already
 * confirmed), which is reset at the start of each call. The checks depend on the section: section
 * 1 checks statistical data, section 2 checks periodicity and nomenclature year. Every section
 * then goes through the exchange-rate code, goods code and statistical-value formula steps. Most
 * failures show a message and make getDettagli return null, discarding the whole import. Numeric
 * values are stored as strings with a comma as the decimal separator.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.FormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.NullDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione4;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.CtrlFormula;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.MappaProprietaDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.BrokerNomenclature;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.ParserDecimal;
import it.zallavo.agenziadogane.intraweb.utility.StringUtility;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ImporterDettagli
{
	/**
	 * Shared by all instances; resolves a column name to its Property: maximum length, numeric or
	 * decimal kind, and integer and fraction digit limits.
	 */
	private static MappaProprietaDettaglio mappaproprieta = new MappaProprietaDettaglio();
	private ReaderDettagli parser;
	/**
	 * Presentation years for which the missing-nomenclature question was already answered, or the
	 * table was found, so the dialog appears at most once per year per import.
	 */
	private HashSet anniSegnalati;
	private Periodicita periodicita;
	/**
	 * Written by analisiToken when the "Valore periodicita" column is parsed and read by
	 * verificaPeriodicita. It is reset only once per import, so when the format has no such column
	 * it stays 0.
	 */
	private int        valorePeriodicita;

	private TipoDettaglio tipoDettaglio;
	/**
	 * Column names in file order; each line must have exactly this many tokens, and token k is
	 * stored under proprieta[k].
	 */
	private String[] proprieta;
	private FormatoImport formatoImport;
	private int annoPresFrontespizio;
	/**
	 * Detail currently being built; the verifica methods read and modify it rather than taking it
	 * as a parameter.
	 */
	private NullDettaglio dettaglio;
	private boolean warningDisplayed = false;

	public ImporterDettagli(ReaderDettagli parser)
	{
		this.parser = parser;
	}

	/**
	 * Returns the details produced by getDettaglio(tipoDuplicato), one per line, or null if any
	 * line is rejected or an exception escapes; the user has already been told why. Each line is
	 * handled in order: parse, section checks, exchange rate, goods code, formula, amount
	 * normalisation, then closing the detail.
	 */
	public Vector getDettagli(FormatoImport formatoImport, int annoPresFrontespizio)
	{
		long tempoInizio = System.currentTimeMillis();
		this.formatoImport		   = formatoImport;
		this.annoPresFrontespizio  = annoPresFrontespizio;

		Vector dettagli = new Vector();
		// Per-run state is reset here so a second call on the same importer starts clean.
		anniSegnalati   		   = new HashSet();
		valorePeriodicita  	   = 0;
		tipoDettaglio	   		   = formatoImport.getTipoDettaglio();
		periodicita		   		   = tipoDettaglio.getPeriodicita();

		try
		{
			proprieta = formatoImport.getProprietaFormato();


			int numeroDettaglio = 1;

			while (parser.hasNextLine() == true)
			{
				// format runs first because StringTokenizer merges consecutive delimiters, which
				// would drop empty fields and break the token count.
				dettaglio = acquisisciDettaglio( format(parser.getLine()) );

				// acquisisciDettaglio has already shown the reason, so the whole import is
				// abandoned.
				if(dettaglio == null)
					return null;

				if (isSez1())
				{
					// A failed statistical check only marks this detail as wrong and the import
					// continues; refusing the nomenclature question, by contrast, aborts it.
					if (verificaTrattDatiStatisticiSez1(tipoDettaglio.getSezione().getFrontespizio()
																   .getAnagraficaObbligato()) == false
					   )
					{
						dettaglio.setErrato();
					}

					if (verificaNomenclatureSez1() == false)
					{
						return null;
					}
				}
				else if (isSez2())
				{
					// A blank sign defaults to "+".
					if ((dettaglio.getSegno() == null) || (dettaglio.getSegno().trim().length() == 0))
					{
						dettaglio.setSegno("+");
					}

					if (verificaPeriodicita(dettaglio) == false)
					{
						return null;
					}

					if (verificaNomenclatureSez2() == false)
					{
						return null;
					}
				}

				if ((dettaglio.getCodiceTasso() != null) && ! dettaglio.getCodiceTasso().trim().equals(""))
				{
					// verificaCodiceTasso is false only for code 999 with exactly one of the two
					// amounts present; its ImportException is handled by the catch below.
					if (!verificaCodiceTasso())
					{
						MsgView.error("Formato del file di import errato: impossibile importare il codice cambio 999.");
						return null;
					}
				}

				if ((dettaglio.getCodiceMerce() != null) && !dettaglio.getCodiceMerce().trim().equals(""))
				{
					// The goods code is resolved only when the obligated party has a goods list;
					// otherwise the code is blanked. The list is fetched again for every line.
					Vector listaMerce = (Vector)DomainFacadeProxy.executeMethod("ImporterDettagli.getDettagli()",
																				"getListaMerce",
																				new Class[]{AnagraficaObbligato.class},
																				new Object[]{tipoDettaglio.getSezione()
																										  .getFrontespizio()
																										  .getAnagraficaObbligato()});

					if ((listaMerce != null) && (listaMerce.size() > 0))
					{
						verificaCodiceMerce();
					}
					else
					{
						dettaglio.setCodiceMerce("");
					}
				}

				// Reset for each line, then set true when a formula code is present but the
				// statistical value cannot be computed from it.
				dettaglio.setTassoErrato(false);

				if ((dettaglio.getCodiceFormula() != null) && !dettaglio.getCodiceFormula().trim().equals(""))
				{
					dettaglio.setTassoErrato(!verificaCodiceFormula());
				}

				// Normalisation comes after the rate and formula steps so that values computed
				// there are normalised too.
				dettaglio.setAmmontare(MetodiUtili.normalizzazioneImportiDecimali(dettaglio.getAmmontare()));
				dettaglio.setValoreStatistico(MetodiUtili.normalizzazioneImportiDecimali(dettaglio.getValoreStatistico()));
				dettaglio.setInValuta(MetodiUtili.normalizzazioneImportiDecimali(dettaglio.getInValuta()));


				// Closes the editing opened in acquisisciDettaglio before the detail is converted
				// and stored.
				dettaglio.chiudiModifica();
				dettagli.add(dettaglio.getDettaglio(this.tipoDettaglio.getTipoDuplicato()));
			}
		} catch (ImportException e) {
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("ImporterDettagli.getDettagli()",e);
			MsgView.error("Formato del file di import errato: " + e.getMessage());
			return null;
		} catch (Exception e) {
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("ImporterDettagli.getDettagli()",e);
			MsgView.error("Formato del file di import errato.");
			return null;
		}
		// Elapsed time in milliseconds is printed to standard output.
		long durata = System.currentTimeMillis() - tempoInizio;
		System.out.println("Tempo impiegato per l'import: " + durata );
		return dettagli;
	}

	// Inserts a space in empty fields (leading, trailing or between two delimiters) so the tokenizer keeps them
	private String format(String riga){
		Character c = new Character (this.formatoImport.getDelimitatore());
		if (riga.startsWith(c.toString())){
			riga = " " + riga;
		}


		String doppioDelimitatore = c.toString() + c.toString();
				   // Each pass finds a doubled delimiter and puts a space between the pair, so
				   // runs of three or more need several passes. Example with ';': ";a;;b;" becomes
				   // " ;a;;b;", then " ;a; ;b;", then " ;a; ;b; ", which yields five tokens: " ",
				   // "a", " ", "b", " ".
				   for (int indice = riga.indexOf(doppioDelimitatore) ; (indice!=-1) ; indice = riga.indexOf(doppioDelimitatore)){
					   riga = riga.substring(0,indice+1) + " " + riga.substring(indice+doppioDelimitatore.length()-1);
				   }

		if (riga.endsWith(c.toString())){
			riga += " ";
		}

		return riga;
	}

	private boolean isSez1()
	{
		return (tipoDettaglio.getSezione() instanceof Sezione1);
	}

	private boolean isSez2()
	{
		return (tipoDettaglio.getSezione() instanceof Sezione2);
	}

	private boolean isSez3()
	{
		return (tipoDettaglio.getSezione() instanceof Sezione3);
	}

	private boolean isSez4()
	{
		return (tipoDettaglio.getSezione() instanceof Sezione4);
	}

	private boolean isNomenclaturaPresente()
	{
		boolean trovata = false;

		// Stops at the first column named "Nomenclatura combinata".
		for (int i = 0; (i < proprieta.length) && (trovata == false); i++)
		{
			if (proprieta[i].equals("Nomenclatura combinata"))
			{
				trovata = true;
			}
		}

		return trovata;
	}

	private boolean verificaNomenclatureSez1()
	{
		boolean esito = true;

		// Section 1 asks the user only for an annual periodicity, a frontispiece year of 2000 or
		// earlier, and a missing nomenclature table. Periodicity type strings are compared with
		// their trailing spaces.
		if ((isNomenclaturaPresente() == true) &&
			   formatoImport.getTipoDettaglio().getPeriodicita().getTipo().equals("Annuale    ") && (annoPresFrontespizio <=  2000) &&
			   (BrokerNomenclature.getInstance().isYearPresent(this.annoPresFrontespizio) == false)
			   )
		{
			esito = confermaMessaggioNomenclatureNonPresenti(annoPresFrontespizio);
		}

		return esito;
	}

	/**
	 * Returns null after showing a message when the token count is wrong or a token fails
	 * analisiToken; exceptions from analisiToken, such as a bad periodicity value, propagate to
	 * getDettagli.
	 */
	private NullDettaglio acquisisciDettaglio(String line) throws Exception
	{
		boolean errore = false;
		NullDettaglio dettaglio = null;

		StringTokenizer st = new StringTokenizer(line, String.valueOf(formatoImport.getDelimitatore()));

		// Example: a format with five columns and the line "a;b;c" gives three tokens and is
		// rejected. When the delimiter is a comma, a decimal comma adds an extra token, hence the
		// hint in the message.
		if (st.countTokens() != proprieta.length)
		{
			MsgView.error("Formato del file di import errato.\nIl numero dei campi e' diverso dal previsto oppure si e'\nutilizzato la virgola come separatore delle cifre decimali");
			errore = true;
		}
		else
		{
			dettaglio = new NullDettaglio();
			dettaglio.apriInModifica();

			int i = 0;

			// The i++ keeps token k paired with proprieta[k]; the loop stops at the first token
			// that reports an error.
			while (st.hasMoreTokens() && (i < proprieta.length) && (errore == false))
			{
				errore = analisiToken(st.nextToken(), i++, dettaglio, formatoImport.getDelimitatore());
			}
		}

		if (errore == true)
		{
			return null;
		}

		return dettaglio;
	}

	/**
	 * Returns true on error, after showing a message, and false when the token was accepted. A
	 * column name with no Property in the map is skipped without storing anything.
	 */
	private boolean analisiToken(String value, int prop, NullDettaglio dettaglio, char delimitatore)
	{
		MappaProprietaDettaglio.Property property = mappaproprieta.getProperty(proprieta[prop]);

		if (property != null)
		{
			// Overlong values are cut to the property length without any message.
			if (value.length() > property.getDim())
			{
				if (!warningDisplayed) {
					warningDisplayed = true;
				}
				value = value.substring(0, property.getDim());
			}

			if (property.isNumeric())
			{
				// Only a single space, which is what format inserts for an empty field, becomes
				// "0". The value must then parse as a long, but it is kept as the original string.
				if (value.equals(" "))
				{
					value = "0";
				}

				try
				{
					Long.parseLong(value);
				}
				catch (Throwable e)
				{
					new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("ImporterDettagli.getDettagli()",e);
					MsgView.error("Formato del file di import errato.\nIl valore del campo " + property.getName() + " non e' numerico");

					return true;
				}
			}
			else if (property.isDecimal())
			{
				// A blank decimal is stored as an empty string; a lone "," or "." is rejected. A
				// comma is rejected unless the delimiter is Character.MAX_VALUE.
				if (value.trim().equals(""))
				{
					value = "";
				}
				else if (
					(value.equals(",") == true)
				   || (value.equals(".") == true)
				   )
				{
					MsgView.error(
						"Formato del file di import errato.\nIl valore del campo " + property.getName() + " non e' valido");

					return true;
				}
				else if (value.indexOf(",") > -1 && delimitatore != Character.MAX_VALUE)
				{
					MsgView.error(
						"Formato del file di import errato.\nIl valore del campo " + property.getName() + " puo' avere solo il punto come separatore decimale");

					return true;
				}

				// Dots become commas, the form ParserDecimal checks and the form in which the
				// detail stores decimals.
				value = value.replace('.', ',');

				ParserDecimal parserDecimal = new ParserDecimal(value);

				if (parserDecimal.isDecimal() == false)
				{
					MsgView.error(
						"Formato del file di import errato.\nIl valore del campo " + property.getName() + " non e' decimale");

					return true;
				}

				// Example: with three integer digits allowed, "12345" is cut to "123".
				if (parserDecimal.getNumberIntegerDigits() > property.getDimIntero())
				{
					value = value.substring(0, property.getDimIntero());
				}

				if (parserDecimal.getNumberFractionDigits() > property.getDimDecimale())
				{
					// Truncates rather than rounds: with two fraction digits allowed, "10,456"
					// becomes "10,45".
					value = value.substring(
							0,
							value.lastIndexOf(",") + property.getDimDecimale() + 1);
				}
			}

			// A few columns go to dedicated setters or fields; every other column is stored by
			// name through set.
			if (proprieta[prop].equals("Valore periodicita"))
			{
				// A blank or non-numeric value throws NumberFormatException, which ends the import
				// with the generic format message.
				valorePeriodicita = Integer.parseInt(value);
			}
			else if (proprieta[prop].equals("Codice Tasso di cambio"))
			{
				dettaglio.setCodiceTasso(value);
			}
			else if (proprieta[prop].equals("Codice Formula Valore Statistico"))
			{
				dettaglio.setCodiceFormula(value);
			}
			else if (proprieta[prop].equals("Data Fattura"))
			{

				// The invoice date must be eight digits in year-month-day order and is stored with
				// hyphens. The year must be at least 1990 and the month 1 to 12; the day is not
				// range-checked.
				if (value.length() != 8)
				{
					MsgView.error(
						"Formato del file di import errato.\nIl valore del campo " + property.getName() + " non e' valido");

					return true;
				}

				try
				{
					Integer.parseInt(value);
				}
				catch (NumberFormatException e)
				{
					MsgView.error(
						"Formato del file di import errato.\nIl valore del campo " + property.getName() + " non e' valido");

					return true;
				}

				String giorno = value.substring(6, 8);
				String mese = value.substring(4, 6);
				String anno = value.substring(0, 4);

				if ((Integer.parseInt(anno) < 1990) || (Integer.parseInt(mese) > 12) ||
					   (Integer.parseInt(mese) < 1)
					   )
				{
					MsgView.error(
						"Formato del file di import errato.\nIl formato del campo " + property.getName() + " non e' valido");

					return true;
				}

				dettaglio.setDataFattura(anno + "-" + mese + "-" + giorno);
			}
			else if (proprieta[prop].equals("Sezione Doganale"))
			{
				// Padded with zeros to six characters by StringUtility.fillZeri.
				dettaglio.setSezDoganalePresentazione(StringUtility.fillZeri(6,value));
			}
			else if (proprieta[prop].equals("Codice Servizio"))
			{
				dettaglio.setCodiceServizio(StringUtility.fillZeri(6,value));
			}
			else
			{
				dettaglio.set(proprieta[prop], value);
			}
		}

		return false;
	}

	/**
	 * Builds a fresh Periodicita from the type's own, checks the value for its kind, then stores
	 * the value and installs the periodicity on tipoDettaglio. Any type other than annual or
	 * monthly is treated as quarterly, range 1 to 4.
	 */
	private boolean verificaPeriodicita(Dettaglio dettaglio)
	{
		periodicita = Periodicita.create(tipoDettaglio.getPeriodicita());

		if (periodicita.getTipo().equals("Annuale    ") == true)
		{
			int annoCorrente = Calendar.getInstance().get(Calendar.YEAR);
			// A blank or non-numeric presentation year throws here and ends the import with the
			// generic message.
			int anno		 = Integer.parseInt(dettaglio.getAnnoPresentazione());

			if ((anno < 1993) || (anno > annoCorrente))
			{
				MsgView.error(
					"L'anno di presentazione deve essere compreso tra il 1993 ed il " + annoCorrente +
					" inclusi.");

				return false;
			}
		}
		else if (periodicita.getTipo().equals("Mensile    ") == true)
		{
			if ((valorePeriodicita > 12) || (valorePeriodicita < 1))
			{
				MsgView.error("Il valore di una periodicita Mensile deve essere compreso tra 1 e 12.");

				return false;
			}
		}
		else
		{
			if ((valorePeriodicita > 4) || (valorePeriodicita < 1))
			{
				MsgView.error("Il valore di una periodicita Trimestrale deve essere compreso tra 1 e 4.");

				return false;
			}
		}

		// For an annual periodicity the value is still written, even if it is 0.
		periodicita.setValore(valorePeriodicita);
		tipoDettaglio.cambiaPeriodicita(periodicita);

		return true;
	}

	/**
	 * Runs only when the format has a nomenclature column. With a blank year nothing is checked.
	 * For an annual period after 2000 the nomenclature is cleared. Otherwise the user is asked
	 * once per year when that year's table is missing, and refusing aborts the import.
	 */
	private boolean verificaNomenclatureSez2()
	{
		boolean esito = true;

		if (isNomenclaturaPresente() == true)
		{
			String annoPresentazione = dettaglio.getAnnoPresentazione();
			int    anno			     = vuoto(annoPresentazione) ? 0 : Integer.parseInt(annoPresentazione);

			if ((periodicita == null) || vuoto(annoPresentazione))
			{
			}
			else if (periodicita.getTipo()
									.equals("Annuale    ") && (anno > 2000))
			{
				dettaglio.setNomenclatura(null);
			}
			else
			{
				if (
					anniSegnalati.contains(annoPresentazione) == false &&
						(BrokerNomenclature.getInstance().isYearPresent(anno) == false)
				   )
				{
					esito = confermaMessaggioNomenclatureNonPresenti(anno);
				}

				if (esito == true)
				{
					// Years whose table exists are also recorded, so later lines with that year
					// skip the table lookup.
					anniSegnalati.add(annoPresentazione);
				}
			}
		}

		return esito;
	}

	private boolean confermaMessaggioNomenclatureNonPresenti(int anno)
	{
		// Modal yes/no warning over the main window; only Yes returns true, so closing the dialog
		// counts as No.
		return JOptionPane.showConfirmDialog(
			ControllorePrincipale.getGuiPrincipale(),
			"La tabella delle nomenclature dell'anno " + anno + " non è presente.\r\n" +
			"La validità di tale campo non può essere verificata.\r\n\r\n" + "Continuare?",
			"Nomenclatura Combinata", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE
		   ) == JOptionPane.YES_OPTION;
	}

	/**
	 * Completes whichever of euro amount and currency amount is missing, using the rate for the
	 * line's code. It returns true with no change when both or neither are present, or when no
	 * rate is found. It returns false for code 999. It throws ImportException when the computed
	 * value has more than 13 integer digits.
	 */
	private boolean verificaCodiceTasso() throws ImportException
	{
		String inValuta   = (dettaglio.getInValuta() == null) 		? "" :
											 dettaglio.getInValuta().trim();
		String ammontare  = (dettaglio.getAmmontare() == null) 	? "" :
												dettaglio.getAmmontare().trim();
		String codiceTasso;

		if ((!inValuta.equals("") && !ammontare.equals("")) ||
			   (inValuta.equals("") && ammontare.equals(""))
			   )
		{
			return true;
		}
		else
		{
			codiceTasso = dettaglio.getCodiceTasso().trim();

			if (codiceTasso.equals("999"))
			{
				return false;
			}
		}

		BigDecimal tasso = (BigDecimal)DomainFacadeProxy.executeMethod(
				"ImporterDettagli.verificaCodiceTasso", "getValoreTassoDiCambio",
				new Class[]{String.class}, new Object[]{codiceTasso}
			   );

		if (tasso != null)
		{
			if (inValuta.equals(""))
			{
				// Example: amount "100,00" and rate 1.5 give 150.00, stored as "150,00". Commas
				// are swapped for dots because BigDecimal parses only dots.
				BigDecimal risultato = new BigDecimal(ammontare.replace(',', '.')).multiply(tasso)
											 .setScale(2, BigDecimal.ROUND_HALF_UP
			);

				if (new ParserDecimal(risultato.toString()).getNumberIntegerDigits() > 13)
				{
					throw new ImportException(
						"valore calcolato eccede i limiti ammessi per il campo In Valuta");
				}

				dettaglio.setInValuta(risultato.toString().replace('.', ','));
			}
			else
			{
				// Divides to two decimals, rounding half up; a zero rate makes BigDecimal throw
				// ArithmeticException, which ends the import with the generic message.
				BigDecimal risultato = new BigDecimal(inValuta.replace(',', '.')).divide(
					tasso, 2, BigDecimal.ROUND_HALF_UP
				);

				if (new ParserDecimal(risultato.toString()).getNumberIntegerDigits() > 13)
				{
					throw new ImportException(
						"valore calcolato eccede i limiti ammessi per il campo Ammontare delle operazioni in euro");
				}

				dettaglio.setAmmontare(risultato.toString().replace('.', ','));
			}
		}

		return true;
	}

	/**
	 * When the line already has a nomenclature other than "0", the goods code is blanked and the
	 * nomenclature is kept. Otherwise the combined nomenclature is looked up for the party and
	 * goods code and stored if one is found, keeping the goods code.
	 */
	private void verificaCodiceMerce() throws ImportException
	{
		String codiceMerce = (dettaglio.getCodiceMerce() == null) ? ""
																  : dettaglio.getCodiceMerce()
																			 .trim();
		String nomenclatura = (dettaglio.getNomenclatura() == null) ? ""
																	: dettaglio.getNomenclatura()
																			   .trim();

		if ((nomenclatura.equals("") == false) && (nomenclatura.equals("0") == false))
		{
			dettaglio.setCodiceMerce("");

			return;
		}

		AnagraficaObbligato anagraficaObbligato = tipoDettaglio.getSezione().getFrontespizio()
															   .getAnagraficaObbligato();
		String nomenclaturaCombinata = (String)DomainFacadeProxy.executeMethod(
				"ImporterDettagli.verificaCodiceMerce", "getNomenclaturaCombinata",
				new Class[] { AnagraficaObbligato.class, String.class },
				new Object[] { anagraficaObbligato, codiceMerce }
			   );

		if ((nomenclaturaCombinata != null) && (nomenclaturaCombinata.equals("") == false))
		{
			dettaglio.setNomenclatura(nomenclaturaCombinata);
		}
	}

	/**
	 * Returns true without change when a statistical value is already present. Otherwise it
	 * evaluates the formula for the code, treating blank amount, net mass and supplementary units
	 * as 0. It stores the absolute result rounded half up to two decimals. It returns false when
	 * the formula is empty, contains D or E, fails to evaluate, or exceeds 13 integer digits.
	 */
	private boolean verificaCodiceFormula() throws ImportException
	{
		String ammontare	   = (dettaglio.getAmmontare() == null) ? ""
																: dettaglio.getAmmontare().trim();
		String massaNetta  	   = (dettaglio.getMassaNetta() == null) ? ""
																	: dettaglio.getMassaNetta()
																			   .trim();
		String unitaSupp   	   = (dettaglio.getUnitaSupplementare() == null) ? ""
																			 : dettaglio.getUnitaSupplementare()
																						.trim();
		String valoreStatistico = (dettaglio.getValoreStatistico() == null) ? ""
																												  : dettaglio.getValoreStatistico()
																								.trim();
		String codiceFormula    = (dettaglio.getCodiceFormula() == null) ? ""
																					 : dettaglio.getCodiceFormula()
																							.trim();

		if (valoreStatistico.equals("") == false)
		{
			return true;
		}

		boolean esito = true;

		String formula = (String)DomainFacadeProxy.executeMethod(
				"ImporterDettagli.verificaCodiceFormula", "getFormula",
				new Class[] { String.class }, new Object[] { codiceFormula }
			   );

		if (formula.equalsIgnoreCase("") == false)
		{
			BigDecimal importo  	= ammontare.equalsIgnoreCase("") 	? new BigDecimal("0") :
											new BigDecimal(ammontare.replace(',', '.'));
			BigDecimal massa  		= massaNetta.equalsIgnoreCase("") 	? new BigDecimal("0") :
												new BigDecimal(massaNetta.replace(',', '.'));
			BigDecimal unita  		= unitaSupp.equalsIgnoreCase("") 	? new BigDecimal("0") :
												new BigDecimal(unitaSupp.replace(',', '.'));
			BigDecimal operandoD    = new BigDecimal("0");
			BigDecimal operandoE    = new BigDecimal("0");
			// Only amount, supplementary units and net mass are supplied, and operands D and E are
			// fixed at zero. Formulas containing D or E, in either case, fail the
			// check and are not evaluated.
			boolean     hasD   		= (formula.indexOf("D") != -1) || (formula.indexOf("d") != -1);
			boolean     hasE   		= (formula.indexOf("E") != -1) || (formula.indexOf("e") != -1);

			if ((hasD == false) && (hasE == false))
			{
				CtrlFormula ctrl = new CtrlFormula(
						importo, unita, massa, operandoD, operandoE
					   );
				// trasfInNP turns the formula text into a stack that valutaExp evaluates with the
				// operands given to the constructor.
				Stack pila = ctrl.trasfInNP(formula);
				BigDecimal risultato = null;

				try
				{
					risultato = ctrl.valutaExp(pila).abs().setScale(2, BigDecimal.ROUND_HALF_UP);

					if (new ParserDecimal(risultato.toString()).getNumberIntegerDigits() > 13)
					{
						// Caught by the Throwable handler below, so an oversized result is only
						// logged and marks the detail through esito = false instead of aborting
						// the import.
						throw new ImportException(
							"valore calcolato eccede i limiti ammessi per il campo valore statistico");
					}

					dettaglio.setValoreStatistico(risultato.toString().replace('.', ','));
				}
				catch (Throwable t)
				{
					new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("ImporterDettagli.getDettagli()",t);
					esito = false;
				}
			}
			else
			{
				esito = false;
			}
		}
		else
		{
			esito = false;
		}

		return esito;
	}


	private boolean verificaTrattDatiStatisticiSez1(AnagraficaObbligato obbligato)
	{
		boolean esito = true;
		boolean acquisti = tipoDettaglio.getSezione()
									  .getFrontespizio()
									  .getTipoOperazione()
									  .getTipo().equals("Acquisti/Servizi ricevuti");


		if (acquisti)
		{
			if (tipoDettaglio.getSezione()
									 .getFrontespizio().getPeriodicita()
									 .getTipo()
									 .equals("Mensile    ")
			   )
			{
				if (obbligato.getCheckArrivi() &&
					   (
					   (
						acquisti && vuoto(dettaglio.getIva()) &&
							vuotoNumericoDecimale(dettaglio.getAmmontare()) &&
					   vuotoNumericoDecimale(dettaglio.getInValuta()) &&
						(alfabeticoAI(dettaglio.getTransazione()) == false) &&
						(campiVuotiDopoNomenclatura() == false)
					   ) ||
					   (
						vuoto(dettaglio.getIva()) &&
							vuotoNumericoDecimale(dettaglio.getAmmontare()) &&
					   (vuoto(dettaglio.getTransazione()) == false) &&
					   (alfabeticoAI(dettaglio.getTransazione()) == false) &&
					   (campiVuotiDopoNomenclatura() == true)
					   ) ||
					   (
						(
						 !vuoto(dettaglio.getIva()) ||
							 !vuotoNumericoDecimale(dettaglio.getAmmontare()) ||
							 !vuotoNumericoDecimale(dettaglio.getInValuta())
						) &&
						(isStato(dettaglio.getIva(), "SM") == false) &&
						(campiVuotiDopoNomenclatura() == false)
					   )
					   )
				   )
				{
					// A value of "0" counts as missing just like null or an empty string.
					if (
						(dettaglio.getCondizioniConsegna() == null) ||
							(dettaglio.getModoTrasporto() == null) ||
							(dettaglio.getValoreStatistico() == null) ||
							dettaglio.getCondizioniConsegna().equals("") ||
							dettaglio.getModoTrasporto().equals("") ||
							dettaglio.getValoreStatistico().equals("") ||
							dettaglio.getCondizioniConsegna().equals("0") ||
							dettaglio.getModoTrasporto().equals("0") ||
							dettaglio.getValoreStatistico().equals("0")
					   )
					{
						esito = false;
					}
				}
				else
				{
					if (obbligato.getCheckArrivi() == false)
					{
						dettaglio.setCondizioniConsegna("");
						dettaglio.setModoTrasporto("");

						if (dettaglio.getValoreStatistico() != null)
						{
							// With a partner VAT the statistical value is blanked; without one the
							// check fails.
							if ((dettaglio.getIva() != null) &&
								   !dettaglio.getIva().trim().equals(""))
							{
								if (dettaglio.getIva() != null)
								{
									System.out.println(
										"Riga importata con PIVA partner =" +
										dettaglio.getIva());
									dettaglio.setValoreStatistico("");
								}
							}
							else
							{
								System.out.println("Riga importata con PIVA partner null");
								esito = false;
							}
						}
					}
					else if (acquisti == false)
					{
						if (tipoDettaglio.getSezione()
												.getFrontespizio().getPeriodicita()
												.getTipo()
												.equals("Mensile    ")
						   )
						{
							if ((obbligato.getCheckSpedizioni()) &&
								   (
									(
									 vuoto(dettaglio.getIva()) &&
										 vuotoNumericoDecimale(dettaglio.getAmmontare()) &&
										 (alfabeticoAI(dettaglio.getTransazione()) == false) &&
										 (campiVuotiDopoNomenclatura() == false)
									) ||
									(
									 vuoto(dettaglio.getIva()) &&
										 vuotoNumericoDecimale(dettaglio.getAmmontare()) &&
										 (vuoto(dettaglio.getTransazione()) == false) &&
										 (alfabeticoAI(dettaglio.getTransazione()) == false) &&
										 (campiVuotiDopoNomenclatura() == true)
									) ||
									(
										 (!vuoto(dettaglio.getIva()) ||
													 !vuotoNumericoDecimale(dettaglio.getAmmontare())) &&
										 (isStato(dettaglio.getIva(), "SM") == false) &&
										 (campiVuotiDopoNomenclatura() == false)
									)
								   )
							   )
							{
								if (
									(dettaglio.getCondizioniConsegna() == null) ||
										(dettaglio.getModoTrasporto() == null) ||
										(dettaglio.getValoreStatistico() == null) ||
										dettaglio.getCondizioniConsegna().equals("") ||
										dettaglio.getModoTrasporto().equals("") ||
										dettaglio.getValoreStatistico().equals("") ||
										dettaglio.getCondizioniConsegna().equals("0") ||
										dettaglio.getModoTrasporto().equals("0") ||
										dettaglio.getValoreStatistico().equals("0")
								   )
								{
									esito = false;
								}
							}
							else
							{
								if (obbligato.getCheckSpedizioni() == false)
								{
									dettaglio.setCondizioniConsegna("");
									dettaglio.setModoTrasporto("");

									if (dettaglio.getValoreStatistico() != null)
									{
										if (dettaglio.getIva() != null)
										{
											dettaglio.setValoreStatistico("");
										}
										else if ((dettaglio.getIva() == null) ||
											   dettaglio.getIva().equals(""))
										{
											esito = false;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return esito;
	}

	/**
	 * Compares the first two characters ignoring case; null or shorter input gives false. Example:
	 * "sm123" with "SM" gives true.
	 */
	protected boolean isStato(String stringaPrimi, String stato)
	{
		boolean esito = false;

		if ((stringaPrimi != null)
		   && (stringaPrimi.length() >= 2)
		   && stringaPrimi.substring(0, 2)
							  .toUpperCase()
							  .equals(stato.toUpperCase()))
		{
			esito = true;
		}

		return esito;
	}

	protected boolean vuoto(String stringa)
	{
		return (stringa == null) || (stringa.trim().length() == 0);
	}

	/**
	 * Tests only the first character, untrimmed, against the inclusive range; " 5" fails because
	 * its first character is a space.
	 */
	protected boolean numericoFromTo(String stringa, char da, char a)
	{
		return !vuoto(stringa) && (stringa.charAt(0) >= da) && (stringa.charAt(0) <= a);
	}

	/**
	 * True when the first character, upper-cased, lies in A to I. Example: "b1" is true, while "
	 * b" is false because its first character is a space.
	 */
	protected boolean alfabeticoAI(String transazione)
	{
		boolean esito = false;

		if (!vuoto(transazione))
		{
			char c = transazione.toUpperCase().charAt(0);

			if ((c >= 'A') && (c <= 'I'))
			{
				esito = true;
			}
		}

		return esito;
	}

	/**
	 * True unless the value starts with one of the thirteen listed two-letter codes; null or
	 * one-character input gives true because isStato is false for each of them.
	 */
	protected boolean isAderenteEuro(String stato)
	{
		return !isStato(stato, "DK") && !isStato(stato, "GB") && !isStato(stato, "SE") &&
			   !isStato(stato, "CY") && !isStato(stato, "CZ") && !isStato(stato, "EE") &&
			   !isStato(stato, "HU") && !isStato(stato, "LT") && !isStato(stato, "LV") &&
			   !isStato(stato, "MT") && !isStato(stato, "PL") && !isStato(stato, "SI") &&
			   !isStato(stato, "SK");
	}

	protected boolean ammontareEuroEInValutaPresenti()
	{
		return ammontarePresente() && inValutaPresente();
	}

	protected boolean ammontareEuroEInValutaAssenti()
	{
		return !ammontarePresente() && !inValutaPresente();
	}

	protected boolean ammontarePresente()
	{
		return !vuotoNumericoDecimale(dettaglio.getAmmontare());
	}

	protected boolean inValutaPresente()
	{
		return !vuotoNumericoDecimale(dettaglio.getInValuta());
	}

	/**
	 * True only when all ten fields after the nomenclature are empty. Numeric fields also count as
	 * empty when they hold only zeros.
	 */
	protected boolean campiVuotiDopoNomenclatura()
	{
		return vuotoNumerico(dettaglio.getMassaNetta()) &&
			   vuotoNumerico(dettaglio.getUnitaSupplementare()) &&
			   vuotoNumericoDecimale(dettaglio.getValoreStatistico()) &&
			   vuoto(dettaglio.getCondizioniConsegna()) &&
			   vuotoNumerico(dettaglio.getModoTrasporto()) &&
			   vuoto(dettaglio.getPaeseProvenienza()) &&
			   vuoto(dettaglio.getPaeseDestinazione()) &&
			   vuoto(dettaglio.getPaeseOrigine()) &&
			   vuoto(dettaglio.getProvinciaDestinazione()) &&
			   vuoto(dettaglio.getProvinciaProvenienza());
	}

	protected boolean vuotoNumerico(String numero)
	{
		// Blank input, or any input StringUtility.soloZeri accepts, counts as empty.
		return vuoto(numero) || StringUtility.soloZeri(numero);
	}

	protected boolean vuotoNumericoDecimale(String numero)
	{
		return vuoto(numero) || StringUtility.soloZeriDecimale(numero);
	}

	/**
	 * Its message is appended to "Formato del file di import errato: " by getDettagli, which then
	 * returns null.
	 */
	private class ImportException extends Exception
	{
		public ImportException(String e)
		{
			super(e);
		}
	}
}
