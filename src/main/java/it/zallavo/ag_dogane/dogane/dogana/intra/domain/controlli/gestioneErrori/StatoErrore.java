/*
 * Collects Errore objects grouped by their concrete class name, remembers the most recent one and
 * notifies observers on each addition. Callers add through addErrore, drop groups with
 * nuovaCorrezione or removeAll, and read every stored error through elements(), which flattens the
 * per-class vectors into one sequence.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Vector;

public abstract class StatoErrore extends Observable implements Serializable {
    /**
     * Maps an error class name to a Vector of its errors; a Vector is created only together with
     * its first element and removed only as a whole, so none is ever stored empty.
     */
    private Hashtable tableErrori = new Hashtable();
    private Errore lastError;

    public void addErrore(Errore err) {
        lastError = err;
        insertErrore(err);
        setChanged();
        notifyObservers();
    }

    private void insertErrore(Errore errore) {
        String chiaveErrore = errore.getClass().getName();
        Vector vErrori = (Vector) tableErrori.get(chiaveErrore);
        if (vErrori == null) {
            vErrori = new Vector();
            vErrori.add(errore);
            tableErrori.put(chiaveErrore, vErrori);
        } else
            vErrori.add(errore);
    }

    public boolean isEmpty() {
        return tableErrori.isEmpty();
    }

    protected Vector getErrori(String chiaveErrore) {
        return (Vector) tableErrori.get(chiaveErrore);
    }

    /**
     * Removes the whole group stored under errore.getKey(); it matches a group only when that key
     * equals the class name insertErrore used.
     */
    public void nuovaCorrezione(Errore errore) {
        tableErrori.remove(errore.getKey());
    }

    /**
     * Replaces the table without notifying observers, and lastError keeps its value.
     */
    public void removeAll() {
        tableErrori = new Hashtable();
    }

    public Errore getLast() {
        return lastError;
    }

    public Enumeration elements() {
        return new StatoErroreEnumeration();
    }

    private class StatoErroreEnumeration implements Enumeration {
        private Enumeration enumVect;
        private Enumeration enumErr;

        StatoErroreEnumeration() {
            enumVect = tableErrori.elements();
            if (enumVect.hasMoreElements())
                enumErr = ((Vector) enumVect.nextElement()).elements();
        }

        public boolean hasMoreElements() {
            return (enumErr != null && enumErr.hasMoreElements()) || enumVect.hasMoreElements();
        }

        public Object nextElement() throws NoSuchElementException {
            // Moves to the next class group once the current one is spent; because groups are
            // never empty, the next element exists whenever hasMoreElements returned true.
            if (enumErr == null || !enumErr.hasMoreElements())
                enumErr = ((Vector) enumVect.nextElement()).elements();
            return enumErr.nextElement();
        }
    }
}
