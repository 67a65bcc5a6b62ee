/*
 * Base for decoders of fixed-position detail records. A subclass's parse reads each field through
 * the tryReading helpers into the current IDettaglio, which comes from the section's
 * creaDettaglio. decode runs parse and then the detail's completoControlloScambi, and adds at most
 * one structural message, while field messages go straight into err. Messages accumulate across
 * records until resetErr, and get hands over the filled detail while creating a fresh one for the
 * next decode.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ParserBufferedReader;
import it.zallavo.agenziadogane.intraweb.utility.StringUtility;

import java.io.IOException;
import java.util.Vector;

abstract class DecoderDettaglio implements Decoder {
	protected ParserBufferedReader parser;
	protected IDettaglio dettaglio;
	protected Vector err;
	private boolean decodificaOk;
	private String errMsg;
	protected Sezione sez;

	public DecoderDettaglio(Sezione sezione, ParserBufferedReader parser) {
		sez = sezione;
		dettaglio = sez.creaDettaglio();
		this.parser = parser;
		err = new Vector();
	}

	/**
	 * The caller owns the returned detail, and the next decode starts on an empty one; calling get
	 * twice without a decode returns an unfilled detail.
	 */
	public Object get() {
		Object d = dettaglio;
		dettaglio = sez.creaDettaglio();
		return d;
	}

	public void resetErr() {
		err = new Vector();
	}

	public Vector getErr() {
		return err;
	}

	/**
	 * A record that is too short for parse and a length mismatch found by checkLen each produce
	 * one structural message. decodificaOk is only set to true here, so callers learn of problems
	 * through getErr.
	 */
	public boolean decode(boolean expertMode) throws IOException {
		final long p = 0;
		final long i = 0;
		decodificaOk = true;
		try {
			parse();
		}
		catch (IndexOutOfBoundsException e) {
			errMsg = "Errore di stuttura: lunghezza del record non conforme alla normativa.";
		}
		((Dettaglio) dettaglio).completoControlloScambi(expertMode);
		// errMsg is cleared after it is reported so it cannot carry over to the next record.
		if (errMsg != null) {
			err.add(errMsg);
		}
		errMsg = null;
		return(decodificaOk);
	}

	protected abstract void parse() throws IOException, IndexOutOfBoundsException;

	protected void checkLen(int lun) {
		if (parser.lineLength()!=lun) {
			errMsg = "Errore di struttura: lunghezza del record non conforme alla normativa.";
		}
	}
	
      /**
       * Integer.toString drops leading zeros, so fillZeri is applied with width 8 whatever len is.
       * The space stripping only affects raw text from the non-numeric fallback.
       */
      protected String tryReadingNomenclatura(int start, int len) throws IOException {
        String tmpCod = tryReadingIntField(start, len, "Nomenclatura Combinata");
        if (!tmpCod.trim().equals("")) {for (;tmpCod.startsWith(" ");tmpCod=tmpCod.substring(1));} /*Vengono eliminati eventuali spazi bianchi iniziali*/
        tmpCod = StringUtility.fillZeri(8, tmpCod);
        return tmpCod;
      }
	
      protected String tryReadingCodiceNumerico(int start, int len, String name) throws IOException {
        String tmpCod = tryReadingLongField(start, len, name);
        if (!tmpCod.trim().equals("")) {for (;tmpCod.startsWith(" ");tmpCod=tmpCod.substring(1));} /*Vengono eliminati eventuali spazi bianchi iniziali*/
        tmpCod = StringUtility.fillZeri(len, tmpCod);
        return tmpCod;
      }

	protected String tryReadingAlfaNumericField(int start, int len, String name) throws IOException {
		String valore;

		valore = parser.read(start, len);

		//Cerca se nel record esistono campi che contengono TAB.
		if (valore.indexOf("\t") != -1) {
		  err.add("Il campo " + name + " contiene caratteri di tipo TAB.");
		}
		return valore;
	}

	protected String tryReadingPartitaIva(int start, int len) throws IOException {
		String valore;

		valore = tryReadingAlfaNumericField(start, len, "Partita Iva");
		
		//Controlla che la Partita IVA non cominci con spazio.
		if (! (valore.trim().length() == 0) ){
		  // A non-blank value that starts with a space is reported with its first two characters.
		  if (valore.startsWith(" ")) err.add("Stato errato:" + "    - dato fornito " + valore.substring(0,2));
		}
		return valore;
	}

	/**
	 * A negative number is reported but still returned. A non-numeric field is reported and
	 * returned as raw text, so callers always get a string.
	 */
	protected String tryReadingLongField(int start, int len, String campo) throws IOException {
		long i;
		String valore;

		try {
			i = parser.readLong(start, len);
            if (i < 0)
			  err.add("Il campo " + campo + " deve essere senza segno.");
               valore = Long.toString(i);
		}
		catch(NumberFormatException e) {
			err.add("Il campo " + campo + " contiene caratteri alfabetici.");
			valore = parser.read(start, len);
		}
		return valore;
	}

	protected String tryReadingIntField(int start, int len, String campo) throws IOException {
		int i;
		String valore;

		try {
			i = parser.readInt(start, len);
            if (i < 0)
			err.add("Il campo " + campo + " deve essere senza segno.");
            valore = Integer.toString(i);
		}
		catch(NumberFormatException e) {
			err.add("Il campo " + campo + " contiene caratteri alfabetici.");
			valore = parser.read(start, len);
		}
		return valore;
	}
}
