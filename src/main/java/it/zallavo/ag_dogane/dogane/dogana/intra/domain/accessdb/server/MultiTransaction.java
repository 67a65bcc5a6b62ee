/*
 * Keeps one JDBC connection in manual-commit mode across several operations, so that the ordinary
 * commit does nothing and work is committed or rolled back only through multiCommit or rollback.
 * The constructors turn auto-commit off and save the connection's isolation level in the field.
 * Both ending paths switch auto-commit back on and restore that saved level before handing over to
 * the parent class. The connection setters skip a null connection and print any SQLException
 * instead of throwing it.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import java.sql.SQLException;

public class MultiTransaction extends Transaction {

    /**
     * Isolation level the connection had when this object was built; it is put back whenever the
     * transaction ends.
     */
    private int isolation;

    public MultiTransaction(int isolation, int tipo) {
        super(tipo);
        setAutoCommit(false);
        setIsolation();
        setTransactionIsolation(isolation);
    }

    public MultiTransaction(int tipo) {
        super(tipo);
        setAutoCommit(false);
        setIsolation();
    }

    /**
     * Left empty: the constructors have already switched auto-commit off.
     */
    protected void attivaTransazione() {
    }

    /**
     * Does nothing unless a transaction is active. A failed con.rollback is only printed, so
     * auto-commit and the isolation level are still restored before the parent sees the original
     * exception.
     */
    protected void rollback(SQLException se) {
        if (isTransactionActive()) {
            try {
                con.rollback();

            } catch (SQLException se1) {
                System.err.println(se1.getMessage());
            }
            setAutoCommit(true);
            setTransactionIsolation(isolation);
            super.rollback(se);
        }
    }


    // il commit avviene solo tramite multiCommit
    protected void commit() {
    }

    /**
     * The only place a commit happens: it commits when active and rolls back otherwise. On failure
     * an active transaction goes through rollback, while an inactive one restores state here,
     * because rollback ignores inactive transactions.
     */
    protected void multiCommit() {
        try {
            if (isTransactionActive()) {
                con.commit();
            } else {
                con.rollback();
            }
            setAutoCommit(true);

            setTransactionIsolation(isolation);
            super.commit();
        } catch (SQLException se) {
            System.err.println(se.getMessage());
            if (isTransactionActive()) {
                rollback(se);
            } else {
                setAutoCommit(true);
                setTransactionIsolation(isolation);
                super.rollback(se);
            }
        }
    }

    /**
     * Hands back this same object, so callers share its uncommitted state.
     */
    protected Transaction fornisciTransaction() {
        return this;
    }

    private void setAutoCommit(boolean value) {
        try {
            if (con != null) con.setAutoCommit(value);
        } catch (SQLException se) {
            System.err.println(se.getMessage());
        }
    }

    private void setTransactionIsolation(int livello) {
        try {
            if (con != null) con.setTransactionIsolation(livello);
        } catch (SQLException se) {
            System.err.println(se.getMessage());
        }
    }

    private void setIsolation() {
        try {
            isolation = con.getTransactionIsolation();
        } catch (SQLException se) {
            System.err.println(se.getMessage());
        }
    }
}
