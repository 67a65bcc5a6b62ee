package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain;

import java.util.Vector;

/**
 * Vettore dei testi dei codici servizi (TestoServiziUfficiale o
 * TestoServiziAutoEsplicativo) di un anno di validita'.
 */
public class VectorCodiciServizi extends Vector {

	private static final long serialVersionUID = -7719238457001638201L;

	private int annoValidita;

	public VectorCodiciServizi(int anno) {
		super();
		this.annoValidita = anno;
	}

	public int getAnnoValidita() {
		return annoValidita;
	}
}
