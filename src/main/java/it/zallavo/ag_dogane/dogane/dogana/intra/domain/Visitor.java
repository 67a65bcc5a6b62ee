/*
 * Visitor collects three indices from the Visitable objects it visits, each accept calling back a
 * setter, and then looks up a detail interface name in a table indexed by section, operation type
 * and period. It also derives a control name from the same indices. The indices default to 0, so
 * anything not visited counts as section 1, purchase and annual.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

public class Visitor {

	public final static String DETTAGLIO_S1_ACQ_A = "IDettaglioS1AcqA";
	public final static String DETTAGLIO_S1_ACQ_T = "IDettaglioS1AcqT";
	public final static String DETTAGLIO_S1_ACQ_M = "IDettaglioS1AcqM";
	
	public final static String DETTAGLIO_S1_CES_A = "IDettaglioS1CesA";
	public final static String DETTAGLIO_S1_CES_T = "IDettaglioS1CesT";
	public final static String DETTAGLIO_S1_CES_M = "IDettaglioS1CesM";
	
	public final static String DETTAGLIO_S2_ACQ_A = "IDettaglioS2AcqA";
	public final static String DETTAGLIO_S2_ACQ_T = "IDettaglioS2AcqT";
	public final static String DETTAGLIO_S2_ACQ_M = "IDettaglioS2AcqM";
	
	public final static String DETTAGLIO_S2_CES_A = "IDettaglioS2CesA";
	public final static String DETTAGLIO_S2_CES_T = "IDettaglioS2CesT";
	public final static String DETTAGLIO_S2_CES_M = "IDettaglioS2CesM";
	
	public final static String DETTAGLIO_S3_ACQ_A = "IDettaglioS3AcqA";
	public final static String DETTAGLIO_S3_ACQ_T = "IDettaglioS3AcqT";
	public final static String DETTAGLIO_S3_ACQ_M = "IDettaglioS3AcqM";
	
	public final static String DETTAGLIO_S3_CES_A = "IDettaglioS3CesA";
	public final static String DETTAGLIO_S3_CES_T = "IDettaglioS3CesT";
	public final static String DETTAGLIO_S3_CES_M = "IDettaglioS3CesM";
	
	public final static String DETTAGLIO_S4_ACQ_A = "IDettaglioS4AcqA";
	public final static String DETTAGLIO_S4_ACQ_T = "IDettaglioS4AcqT";
	public final static String DETTAGLIO_S4_ACQ_M = "IDettaglioS4AcqM";
	public final static String DETTAGLIO_S4_CES_A = "IDettaglioS4CesA";
	public final static String DETTAGLIO_S4_CES_T = "IDettaglioS4CesT";
	public final static String DETTAGLIO_S4_CES_M = "IDettaglioS4CesM";
	
	/**
	 * Indexed as [sez][tipoOp][period]: Sezione2 (1), cessione (1) and trimestrale (1) select
	 * IDettaglioS2CesT.
	 */
	private final static String[][][] mappaInterfacce = {
	{            /* Annuale                           Trimestrale                           Mensile          */
/*Acquisto*/ { DETTAGLIO_S1_ACQ_A			, DETTAGLIO_S1_ACQ_T				, DETTAGLIO_S1_ACQ_M						},
/*Cessione*/ { DETTAGLIO_S1_CES_A			, DETTAGLIO_S1_CES_T				, DETTAGLIO_S1_CES_M						}
	},
	{
/*Acquisto*/ { DETTAGLIO_S2_ACQ_A			, DETTAGLIO_S2_ACQ_T				, DETTAGLIO_S2_ACQ_M						},
/*Cessione*/ { DETTAGLIO_S2_CES_A			, DETTAGLIO_S2_CES_T				, DETTAGLIO_S2_CES_M						}
	},
	{
/*Acquisto*/ { DETTAGLIO_S3_ACQ_A			, DETTAGLIO_S3_ACQ_T				, DETTAGLIO_S3_ACQ_M						},
/*Cessione*/ { DETTAGLIO_S3_CES_A			, DETTAGLIO_S3_CES_T				, DETTAGLIO_S3_CES_M						}
	},
	{
/*Acquisto*/ { DETTAGLIO_S4_ACQ_A			, DETTAGLIO_S4_ACQ_T				, DETTAGLIO_S4_ACQ_M						},
/*Cessione*/ { DETTAGLIO_S4_CES_A			, DETTAGLIO_S4_CES_T				, DETTAGLIO_S4_CES_M						}
	}
		
	};
	
	/**
	 * These are set only by the callbacks below, so a reused Visitor keeps the values from earlier
	 * visits.
	 */
	private int sez, tipoOp, period;
	
public void mensile(){
	period = 2;
}

public void trimestrale(){
	period = 1;
}

public void annuale(){
	period = 0;
}

public void acquisto(){
	tipoOp = 0;
}

public void cessione(){
	tipoOp = 1;
}

public void sezione1(){
	sez = 0;
}

public void sezione2(){
	sez = 1;
}

public void sezione3(){
	sez = 2;
}

public void sezione4(){
	sez = 3;
}

public String getInterfaccia(){
	// Reads the indices as they stand, so for the result to reflect the visited objects it must
	// follow visita or the callbacks.
	return mappaInterfacce[sez][tipoOp][period];
}

Visitor visita(Visitable[] visitabili){

	// Each section calls back its own sezioneN setter; returning this lets the caller chain
	// getInterfaccia, as TipoDettaglio does.
	for( int i = 0; i < visitabili.length; i++ )
		(visitabili[i]).accept(this);	
	
	return this;
}

public String getTipoControllo(){
	
	// Section index 1 takes precedence; otherwise operation index 0 gives ctrlAnnualeTrimestrale
	// and any other gives ctrlMensile.
	if(this.sez == 1)
		return "ctrlSezione2";
		
	if(this.tipoOp == 0)
		return "ctrlAnnualeTrimestrale";
	
	return "ctrlMensile";
}
	
}
