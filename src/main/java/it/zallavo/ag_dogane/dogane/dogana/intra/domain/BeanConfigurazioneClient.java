package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

/*
    configurazione del client letta da resources/clientproperty.properties
    (chiavi indirizzoipserver, tipoinstallazione, firma)
*/
// I valori sono statici: i chiamanti li leggono dalla classe
// (BeanConfigurazioneClient.getTipoInstallazione()) e DomainFacadeProxy li imposta
// attraverso l'istanza che poi restituisce.
public class BeanConfigurazioneClient {
	private static String indirizzoIP;
	// STAND-ALONE oppure CLIENT-SERVER
	private static String tipoInstallazione;
	// "si" abilita la firma digitale
	private static String firma;

	public BeanConfigurazioneClient() {
		super();
	} // BeanConfigurazioneClient

	public static String getIndirizzoIP() {
		return indirizzoIP;
	}

	public static void setIndirizzoIP(String ip) {
		indirizzoIP = ip;
	}

	public static String getTipoInstallazione() {
		return tipoInstallazione;
	}

	public static void setTipoInstallazione(String tipo) {
		tipoInstallazione = tipo;
	}

	public static String getFirma() {
		return firma;
	}

	public static void setFirma(String f) {
		firma = f;
	}

} // BeanConfigurazioneClient
