/*
 * Stand-in for the EU's offline VAT number check library (class cec.taxud.fiscalis.vies.common.VATValidation),
 * which no registry serves. Only the member FactoryControlloPIVA calls: check hands the number to the project's
 * own checker for that country (intra.domain.controlli.piva.ControlloXX) and answers whether it passes.
 */
package cec.taxud.fiscalis.vies.common;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva.*;

public class VATValidation {

	/**
	 * numero is the VAT number without its two-letter prefix, codiceStato the prefix (EL for
	 * Greece). An unknown prefix gives false.
	 */
	public static boolean check(String numero, String codiceStato) {
		ControlloPIVA controllo = controllo(codiceStato);
		return controllo != null && controllo.check(numero) == ControlloPIVA.CONTROLLO_POSITIVO;
	}

	// A new checker for each call: a checker keeps per-call state in its fields.
	private static ControlloPIVA controllo(String codiceStato) {
		switch (codiceStato) {
		case "AT": return new ControlloAT();
		case "BE": return new ControlloBE();
		case "BG": return new ControlloBG();
		case "CY": return new ControlloCY();
		case "CZ": return new ControlloCZ();
		case "DE": return new ControlloDE();
		case "DK": return new ControlloDK();
		case "EE": return new ControlloEE();
		case "EL": return new ControlloEL();
		case "ES": return new ControlloES();
		case "FI": return new ControlloFI();
		case "FR": return new ControlloFR();
		case "GB": return new ControlloGB();
		case "HU": return new ControlloHU();
		case "IE": return new ControlloIE();
		case "IT": return new ControlloIT();
		case "LT": return new ControlloLT();
		case "LU": return new ControlloLU();
		case "LV": return new ControlloLV();
		case "MT": return new ControlloMT();
		case "NL": return new ControlloNL();
		case "PL": return new ControlloPL();
		case "PT": return new ControlloPT();
		case "RO": return new ControlloRO();
		case "SE": return new ControlloSE();
		case "SI": return new ControlloSI();
		case "SK": return new ControlloSK();
		default: return null;
		}
	}
}
