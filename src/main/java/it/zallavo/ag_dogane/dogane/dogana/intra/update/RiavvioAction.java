/*
 * Swing action that, when triggered, calls riavvio on the Updateto503 it was built with, labelled
 * with name.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RiavvioAction extends AbstractAction
{
 private final Updateto503 owner;
 RiavvioAction(Updateto503 owner, String name)
 {
  super(name);
  this.owner = owner;
 }

 public void actionPerformed( ActionEvent e )
 {
  owner.riavvio( );
 }
}
