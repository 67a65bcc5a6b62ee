package it.zallavo.ag_dogane.dogane.dogana.intra.bean.server;

/**
 * Impostazioni di avvio del server lette dal file di configurazione xml
 * (nodo connection): indirizzo del server, porta del registro RMI e porte dei
 * due server HSQLDB (dati e servizio).
 */
public class BeanConfigurazioneServer {

	private String indirizzoIP = "";
	private int portaRMI;
	private String portaDBDati = "";
	private String portaDBServizio = "";

	public BeanConfigurazioneServer() {
		super();
	}

	public String getIndirizzoIP() {
		return indirizzoIP;
	}

	public void setIndirizzoIP(String indirizzoIP) {
		this.indirizzoIP = indirizzoIP;
	}

	public int getPortaRMI() {
		return portaRMI;
	}

	public void setPortaRMI(int portaRMI) {
		this.portaRMI = portaRMI;
	}

	public String getPortaDBDati() {
		return portaDBDati;
	}

	public void setPortaDBDati(String portaDBDati) {
		this.portaDBDati = portaDBDati;
	}

	public String getPortaDBServizio() {
		return portaDBServizio;
	}

	public void setPortaDBServizio(String portaDBServizio) {
		this.portaDBServizio = portaDBServizio;
	}

}
