package it.zallavo.agenziadogane.intraweb.utility;

/**
 * Impostazioni della connessione a Internet usate per gli aggiornamenti online:
 * se passare da un proxy, e quale (server, porta, utente, password).
 */
public class ObjectProxy {

	private boolean proxy = false;
	private String serverProxy = "";
	private String portaProxy = "";
	private String userProxy = "";
	private String passProxy = "";

	public ObjectProxy(boolean proxy, String serverProxy, String portaProxy, String userProxy, String passProxy)
	{
		this.proxy = proxy;
		this.serverProxy = serverProxy;
		this.portaProxy = portaProxy;
		this.userProxy = userProxy;
		this.passProxy = passProxy;
	}//F

	public boolean getProxy()
	{
		return proxy;
	}

	public String getServerProxy()
	{
		return serverProxy;
	}

	public String getPortaProxy()
	{
		return portaProxy;
	}

	public String getUserProxy()
	{
		return userProxy;
	}

	public String getPassProxy()
	{
		return passProxy;
	}
}
