/*
 * Forwards load, delete and restore requests for an obbligato record to
 * DomainFacadeProxy.executeMethod, naming the target by a class string and a method name and
 * passing parameter types that match the arguments array position by position. Each request
 * appends the connection type given at construction, boxed as Integer, and the load and delete
 * requests also pass the SnArcObbligato held by the instance.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;

import java.util.Vector;

public class SlgArcObbligato {

	private int tipoConnessione;
	/**
	 * Stays null when the connection-only constructor is used; loadArcObbl and delArcObbl then
	 * pass null in that argument slot.
	 */
	private SnArcObbligato snArcObbligato = null;
	/**
	 * Costruttore
	 */
	public SlgArcObbligato (SnArcObbligato snObbligato,int tipoConnessione)
	{
		this.snArcObbligato = snObbligato;
		this.tipoConnessione = tipoConnessione;

	}
	/**
	 * Costruttore
	 */
	public SlgArcObbligato (int tipoConnessione)
	{
		this.tipoConnessione = tipoConnessione;

	}

	private int getConnessione()
	{
		return tipoConnessione;
	}

	public SnArcObbligato loadArcObbl(String chiave)
	{
        String classe = "SlgDatiObbligato.loadArcObbl()";
        String metodo = "loadArcObbl";
        Class[] parameterTypes = { String.class, SnArcObbligato.class,Integer.class };
        Object[] arguments = { chiave,snArcObbligato,new Integer(getConnessione())};
        return ((SnArcObbligato) DomainFacadeProxy.executeMethod(classe, metodo, parameterTypes, arguments));

	}

	public Boolean delArcObbl(String chiave)
	{
		System.out.println("delArcObbl "+ chiave);
        String classe = "SlgDatiObbligato.delArcObbl()";
        String metodo = "delArcObbl";
        Class[] parameterTypes = { String.class, SnArcObbligato.class,Integer.class };
        Object[] arguments = { chiave,snArcObbligato,new Integer(getConnessione())};
        return ((Boolean) DomainFacadeProxy.executeMethod(classe, metodo, parameterTypes, arguments));

	}
	public boolean ripristinaArcObbligato(Vector elencoPres,Vector elencoDett,Vector elencoProp) {
        String classe = "ThreadStoricizza.ripristina()";
        String metodo = "ripristinaElencoObbl";
        Class[] parameterTypes = { Vector.class, Vector.class, Vector.class, Integer.class };
        Object[] arguments = { elencoPres, elencoDett, elencoProp, new Integer(getConnessione())};
        // The result is reduced to its string form, so only a value printing as "true" yields
        // true; a null result makes toString throw NullPointerException.
        return ((DomainFacadeProxy.executeMethod(classe, metodo, parameterTypes, arguments)).toString()).equals("true");

    }

}
