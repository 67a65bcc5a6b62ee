/*
 * Stand-in for com.pdflib.pdflib, the Java class of the commercial PDFlib library, which no
 * registry serves. It has only the members that intra.controller.pdflib (UtilityPdf,
 * FrontespizioPdf, ElencoPdf, RiepilogoPdf) call, and draws through iText 2.1.7.
 *
 * Coordinates are points with y counted from the bottom of the page, as in PDFlib. The pages are
 * kept as lists of drawing steps; every end_page writes the whole document (all pages ended so
 * far) into the file named by open_file, so the file is a finished PDF after each page even
 * though the callers never close the document. A begin_page while a page is still open ends that
 * page first: UtilityPdf opens a page that FrontespizioPdf writes on and nobody ends.
 */
package com.pdflib;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

public final class pdflib {

	/** One drawing step on a page, replayed each time the document is written. */
	private interface Passo {
		void esegui(PdfContentByte cb);
	}

	private static class Pagina {
		float larghezza;
		float altezza;
		Vector passi = new Vector();
	}

	private String nomeFile;
	private Vector pagineChiuse = new Vector();
	private Pagina paginaCorrente;
	private HashMap parametri = new HashMap();

	private Vector chiaviFont = new Vector();
	private Vector fonts = new Vector();
	private BaseFont font;
	private float dimensione;
	private float testoX;
	private float testoY;

	/**
	 * Opens the output file: it is created empty now and written at each end_page.
	 * @return -1 if the file cannot be created, 1 otherwise
	 */
	public int open_file(String filename) throws IOException {
		try {
			new FileOutputStream(filename).close();
		} catch (IOException e) {
			return -1;
		}
		nomeFile = filename;
		return 1;
	}

	/** Starts a page of the given size in points; font and text position start afresh. */
	public void begin_page(float width, float height) throws IOException {
		if (paginaCorrente != null)
			end_page();
		paginaCorrente = new Pagina();
		paginaCorrente.larghezza = width;
		paginaCorrente.altezza = height;
		font = null;
		dimensione = 0;
		testoX = 0;
		testoY = 0;
	}

	/** Ends the open page and writes the document with every page ended so far. */
	public void end_page() throws IOException {
		if (paginaCorrente == null)
			throw new IllegalStateException("end_page senza begin_page");
		pagineChiuse.add(paginaCorrente);
		paginaCorrente = null;
		scriviDocumento();
	}

	/** Keeps the value under its key; nothing else depends on it. */
	public void set_parameter(String key, String value) throws IOException {
		parametri.put(key, value);
	}

	/**
	 * @return the handle of the font; the same name and encoding give the same handle
	 */
	public int findfont(String fontname, String encoding, int embed) throws IOException {
		String chiave = fontname + "/" + encoding + "/" + embed;
		int handle = chiaviFont.indexOf(chiave);
		if (handle == -1) {
			// "host" is the platform's own 8-bit encoding, WinAnsi outside the Mac.
			String codifica = "host".equals(encoding) ? BaseFont.WINANSI : encoding;
			try {
				fonts.add(BaseFont.createFont(fontname, codifica, embed != 0));
			} catch (DocumentException e) {
				throw new IOException(e.getMessage());
			}
			chiaviFont.add(chiave);
			handle = chiaviFont.size() - 1;
		}
		return handle;
	}

	public void setfont(int font, float fontsize) throws IOException {
		this.font = (BaseFont) fonts.elementAt(font);
		this.dimensione = fontsize;
	}

	public void set_text_pos(float x, float y) throws IOException {
		testoX = x;
		testoY = y;
	}

	/** Draws the text at the text position, which then moves to the end of the text. */
	public void show(String text) throws IOException {
		testo(text, testoX, testoY);
		testoX += font.getWidthPoint(text, dimensione);
	}

	/**
	 * Draws the text inside the box, aligned by hmode ("left", "right" or "center"), from its top
	 * down: lines are one font size apart (PDFlib's default leading), the first baseline one line
	 * below the top, and a line breaks at the last blank that fits or else inside a word.
	 * @return the number of characters that did not fit in the box
	 */
	public int show_boxed(String text, float left, float bottom, float width, float height,
			String hmode, String feature) throws IOException {
		float y = bottom + height - dimensione;
		String resto = text;
		while (resto.length() > 0 && y >= bottom) {
			int fine = resto.length();
			while (fine > 1 && font.getWidthPoint(resto.substring(0, fine), dimensione) > width)
				fine--;
			String riga = resto.substring(0, fine);
			if (fine < resto.length()) {
				int spazio = riga.lastIndexOf(' ');
				if (spazio > 0) {
					riga = riga.substring(0, spazio);
					fine = spazio + 1;
				}
			}
			float larghezzaRiga = font.getWidthPoint(riga, dimensione);
			float x = left;
			if ("right".equals(hmode))
				x = left + width - larghezzaRiga;
			else if ("center".equals(hmode))
				x = left + (width - larghezzaRiga) / 2;
			testo(riga, x, y);
			resto = resto.substring(fine);
			y -= dimensione;
		}
		return resto.length();
	}

	public void moveto(final float x, final float y) throws IOException {
		paginaCorrente.passi.add(new Passo() {
			public void esegui(PdfContentByte cb) {
				cb.moveTo(x, y);
			}
		});
	}

	public void lineto(final float x, final float y) throws IOException {
		paginaCorrente.passi.add(new Passo() {
			public void esegui(PdfContentByte cb) {
				cb.lineTo(x, y);
			}
		});
	}

	public void stroke() throws IOException {
		paginaCorrente.passi.add(new Passo() {
			public void esegui(PdfContentByte cb) {
				cb.stroke();
			}
		});
	}

	private void testo(final String s, final float x, final float y) {
		final BaseFont f = font;
		final float d = dimensione;
		paginaCorrente.passi.add(new Passo() {
			public void esegui(PdfContentByte cb) {
				cb.beginText();
				cb.setFontAndSize(f, d);
				cb.setTextMatrix(x, y);
				cb.showText(s);
				cb.endText();
			}
		});
	}

	private void scriviDocumento() throws IOException {
		Document documento = new Document();
		try {
			PdfWriter writer = PdfWriter.getInstance(documento, new FileOutputStream(nomeFile));
			for (int i = 0; i < pagineChiuse.size(); i++) {
				Pagina p = (Pagina) pagineChiuse.elementAt(i);
				documento.setPageSize(new Rectangle(p.larghezza, p.altezza));
				if (i == 0)
					documento.open();
				else
					documento.newPage();
				PdfContentByte cb = writer.getDirectContent();
				for (int j = 0; j < p.passi.size(); j++)
					((Passo) p.passi.elementAt(j)).esegui(cb);
				writer.setPageEmpty(false);
			}
		} catch (DocumentException e) {
			throw new IOException(e.getMessage());
		} finally {
			if (documento.isOpen())
				documento.close();
		}
	}
}
