package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Documenti per i campi di testo che accettano solo i caratteri ammessi e al
 * massimo un certo numero di caratteri. Un inserimento che viola la regola, anche
 * da setText, viene scartato per intero: il testo resta quello di prima.
 */
public class CheckDocument {

	private CheckDocument() {
	}

	/** Qualunque carattere, al massimo max. */
	public static Document fixedDocument(int max) {
		return new DocumentoControllato(max);
	}

	/** Solo cifre. */
	public static Document fixedNumericDocument(int max) {
		return new DocumentoControllato(max) {
			protected boolean accetta(char c) {
				return c >= '0' && c <= '9';
			}
		};
	}

	/**
	 * Importo con al massimo cifreIntere cifre prima del separatore decimale
	 * (virgola o punto, uno solo) e cifreDecimali dopo.
	 */
	public static Document fixedDecimalDocument(int cifreIntere, int cifreDecimali) {
		final int intere = cifreIntere;
		final int decimali = cifreDecimali;
		return new DocumentoControllato(cifreIntere + (cifreDecimali > 0 ? 1 + cifreDecimali : 0)) {
			protected boolean accetta(String risultato) {
				int separatore = -1;
				for (int i = 0; i < risultato.length(); i++) {
					char c = risultato.charAt(i);
					if (c == ',' || c == '.') {
						if (separatore != -1 || decimali == 0)
							return false;
						separatore = i;
					} else if (c < '0' || c > '9')
						return false;
				}
				if (separatore == -1)
					return risultato.length() <= intere;
				return separatore <= intere && risultato.length() - separatore - 1 <= decimali;
			}
		};
	}

	/** Solo lettere, scritte in maiuscolo (codici paese, condizioni di consegna). */
	public static Document fixedAlphaDocument(int max) {
		return new DocumentoMaiuscolo(max) {
			protected boolean accetta(char c) {
				return c >= 'A' && c <= 'Z';
			}
		};
	}

	/** Qualunque carattere tranne gli spazi. */
	public static Document fixedDocumentSenzaSpazi(int max) {
		return new DocumentoControllato(max) {
			protected boolean accetta(char c) {
				return !Character.isWhitespace(c);
			}
		};
	}

	/** Numeri di telefono e fax: cifre e i separatori + - / . e spazio. */
	public static Document fixedDocumentTelefono(int max) {
		return new DocumentoControllato(max) {
			protected boolean accetta(char c) {
				return (c >= '0' && c <= '9') || "+-/. ".indexOf(c) != -1;
			}
		};
	}

	/** Modo di trasporto: 1-5 e 7-9. */
	public static Document fixedDocumentModoTrasporto(int max) {
		return new DocumentoControllato(max) {
			protected boolean accetta(char c) {
				return (c >= '1' && c <= '5') || (c >= '7' && c <= '9');
			}
		};
	}

	/** Natura della transazione: 1-9 e, per le operazioni triangolari, A-I. */
	public static Document fixedNaturaTransazioneDocument(int max) {
		return new DocumentoMaiuscolo(max) {
			protected boolean accetta(char c) {
				return (c >= '1' && c <= '9') || (c >= 'A' && c <= 'I');
			}
		};
	}

	/** Natura della transazione dei soli elenchi annuali e trimestrali: A-I. */
	public static Document fixedNaturaTransazioneDocument_ANN_TRIM(int max) {
		return new DocumentoMaiuscolo(max) {
			protected boolean accetta(char c) {
				return c >= 'A' && c <= 'I';
			}
		};
	}

	/**
	 * Delimitatore di un formato di import: un segno che non sia una lettera o
	 * una cifra, che comparirebbero nei dati.
	 */
	public static Document fixedSeparatorDocument(int max) {
		return new DocumentoControllato(max) {
			protected boolean accetta(char c) {
				return !Character.isLetterOrDigit(c);
			}
		};
	}

	/**
	 * Base: controlla la lunghezza massima e, carattere per carattere o sul testo
	 * risultante, la regola della sottoclasse.
	 */
	private static class DocumentoControllato extends PlainDocument {
		private int max;

		DocumentoControllato(int max) {
			this.max = max;
		}

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null)
				return;
			String inserito = converti(str);
			if (getLength() + inserito.length() > max)
				return;
			for (int i = 0; i < inserito.length(); i++) {
				if (!accetta(inserito.charAt(i)))
					return;
			}
			String risultato = getText(0, offs) + inserito + getText(offs, getLength() - offs);
			if (!accetta(risultato))
				return;
			super.insertString(offs, inserito, a);
		}

		protected String converti(String str) {
			return str;
		}

		protected boolean accetta(char c) {
			return true;
		}

		protected boolean accetta(String risultato) {
			return true;
		}
	}

	private static class DocumentoMaiuscolo extends DocumentoControllato {
		DocumentoMaiuscolo(int max) {
			super(max);
		}

		protected String converti(String str) {
			return str.toUpperCase();
		}
	}
}
