/*
 * Redeclares the Segno accessors already declared in IDettaglio.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

public interface IDettaglioSezione2 extends IDettaglio
{
	public String getSegno();
	public void setSegno(String segno);
}
