package de.garvilor.data;

import java.io.Serializable;
import java.util.Objects;

/**
 * Key of two objects for the table maps. The order of the two matters.
 */
public class Pair<A, B> implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private final A first;
	
	private final B second;
	
	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Pair<?, ?> other = (Pair<?, ?>) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}
}
