/*
 * Holds the state shared by all detail-line encoders: the presentation and its frontespizio, the
 * writer, the arrivi and spedizioni flags read from the obbligato's anagrafica at construction,
 * and the current detail with its progressive number. A caller sets each detail with setDettaglio,
 * then calls code(), and can reuse one encoder for many lines.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;

import java.io.BufferedWriter;
import java.io.IOException;

public abstract class EncoderDettaglio extends Encoder {

	protected AbstractPresentazione presentazione=null;
	protected Frontespizio frontespizio;
	protected int n;
	protected Dettaglio dettaglio;
	protected BufferedWriter wr;
	protected boolean arrivi=false;
	protected boolean spedizioni=false;

	public EncoderDettaglio(final AbstractPresentazione presentazione, final BufferedWriter wr, final boolean isArr, final boolean isSped) {
		super();
		this.presentazione = presentazione;
		// presentazione must be non-null, and so must its frontespizio and anagrafica, or
		// construction fails.
		this.frontespizio=presentazione.getFrontespizio();
		this.wr=wr;
		this.arrivi=frontespizio.getAnagraficaObbligato().getCheckArrivi();
		this.spedizioni=frontespizio.getAnagraficaObbligato().getCheckSpedizioni();
		
	}

	public void setDettaglio(final Dettaglio d, final int n) {
		this.n=n;
		this.dettaglio=d;
	}



	public abstract void code() throws IOException;
}
