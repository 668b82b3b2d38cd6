/*
 * Combines a pollutant and a secondary layer into one immutable map key whose equality compares
 * both parts with their own equals methods. Both parts are checked for null at construction, so
 * equals and toString can dereference them without further checks.
 */
package de.garvilor.data;

import de.garvilor.data.catalog.Pollutant;

import java.io.Serializable;

/**
 * Schlüssel, bestehend aus Schadstoff-Objekt und sekundäre Schicht (zum Abspeichern der Schichtenspezifischen Parameter pro Schadstoff)
 *
 */
public class KeyPair implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private final Pollutant pollutant;
		
		private final SecondaryLayer secLayer;

		public KeyPair(Pollutant pollutant, SecondaryLayer secLayer) {
			assertPollutantNotNull(pollutant);
			assertLayerNotNull(secLayer);
			
			this.pollutant = pollutant;
			this.secLayer = secLayer;		
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			KeyPair other = (KeyPair) obj;
			return pollutant.equals(other.pollutant)
			&& secLayer.equals(other.secLayer);
		}

		@Override
		public int hashCode() {
			// Every key returns the same hash, so hash maps place all keys in one bucket and tell
			// them apart only by equals.
			return 1;
		}

		@Override
		public String toString() {
			return new String("(" + pollutant.getBezeichnung() + ", " + secLayer.getName() + ")");
		}
		
		private static void assertPollutantNotNull(Pollutant p) {
			if(p == null) throw new IllegalArgumentException("parameter 'Pollutant' must not be null");
		}
		
		private static void assertLayerNotNull(SecondaryLayer layer) {
			if(layer == null) throw new IllegalArgumentException("parameter 'SecondaryLayer' must not be null");
		}
		
}
