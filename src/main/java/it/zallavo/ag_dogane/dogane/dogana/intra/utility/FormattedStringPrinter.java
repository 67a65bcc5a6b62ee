package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;

import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Stampa un testo formattato: il costruttore prepara le pagine, mostra la
 * finestra di stampa e, se l'utente conferma, stampa.
 */
public class FormattedStringPrinter {

	public FormattedStringPrinter(PrintableFormattedString testo) {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		// Tutte le pagine del testo con il formato di pagina predefinito
		Book book = new Book();
		book.append(testo, printJob.defaultPage(), testo.getTotalePagine());
		printJob.setPageable(book);
		if (printJob.printDialog()) {
			try {
				printJob.print();
			}
			catch (PrinterException e) {
				MsgView.info("Errore di stampa");
			}
		}
	}
}
