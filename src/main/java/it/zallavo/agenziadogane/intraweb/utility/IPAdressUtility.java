package it.zallavo.agenziadogane.intraweb.utility;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Nome e indirizzo della postazione su cui gira il programma.
 */
public class IPAdressUtility {

	/**
	 * Il nome della postazione; stringa vuota se non si puo' ricavare.
	 */
	public static String getNomePC()
	{
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}//E: try
		catch (UnknownHostException e)
		{
			return "";
		}//E: try - catch
	}//F: getNomePC

	/**
	 * L'indirizzo IP della postazione (es. "192.168.1.10").
	 */
	public static String getIPAdress() throws UnknownHostException
	{
		return InetAddress.getLocalHost().getHostAddress();
	}//F: getIPAdress
}
