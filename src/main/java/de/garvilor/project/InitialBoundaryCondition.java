/*
 * Adds a system state (equilibrium or non-equilibrium) and a phase (solid or aqueous) to a
 * boundary condition, keeping all of the inherited value table and lookup behaviour.
 */
package de.garvilor.project;

import java.io.Serializable;

/**
 * Boundary-Condition
 * <p>
 * <br/><br/>
 *
 */
public class InitialBoundaryCondition extends BoundaryCondition implements Serializable
{
	private final static long serialVersionUID = 1L;

	public enum Equilibrium {
		EQUILIBRIUM, NON_EQUILIBRIUM
	};

	public enum Phase {
		SOLID, AQUEOUS
	}

	private Equilibrium systemState;
	private Phase systemPhase;

	/**
	 * Runs after the superclass constructor has set up the empty lists; starts as EQUILIBRIUM and
	 * SOLID.
	 */
	public InitialBoundaryCondition() {
		this.setSystemState(Equilibrium.EQUILIBRIUM);
		this.setSystemPhase(Phase.SOLID);
	}

	public Equilibrium getSystemState() {
		return systemState;
	}
	public void setSystemState(Equilibrium systemState) {
		this.systemState = systemState;
	}

	public Phase getSystemPhase() {
		return this.systemPhase;
	}
	public void setSystemPhase(Phase systemPhase) {
		this.systemPhase = systemPhase;
	}

}
