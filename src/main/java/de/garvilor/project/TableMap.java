/*
 * Keeps a grid of values indexed by a row key and a column key. The row and column key sets are
 * registered separately, and the table map holds one cell per (row, column) Pair. Adding a key
 * creates null cells against every existing key on the other axis, and removing a key deletes
 * those cells. getValue and putValue only act when both keys are registered, and every public
 * entry point that takes keys rejects null ones with IllegalArgumentException.
 */
package de.garvilor.project;

import de.garvilor.data.Pair;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TableMap <K1, K2, V> implements Serializable {

	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Together with columnElements this defines which cells exist; table keeps one entry for each
	 * combination of a registered row key and a registered column key.
	 */
	protected final Set<K1> rowElements;
	protected final Set<K2> columnElements;
	protected final Map<Pair, V> table;
	
	public TableMap() {
		super();
		this.rowElements = new HashSet<K1>();
		this.columnElements = new HashSet<K2>();
		this.table = new HashMap<Pair, V>();
	}
	

	public void addRowElement(final K1 rowElement) {
		assertObjectNotNull((Object)rowElement);
		// Set.add returns false for a duplicate, so re-adding a known row leaves its stored values
		// untouched; with columns {a, b}, adding a new row r creates cells (r,a) and (r,b) holding
		// null.
		if(this.rowElements.add(rowElement)) {
			if(this.columnElements.size() > 0) {
				for(K2 columnElement : this.columnElements) {
					this.table.put(new Pair(rowElement, columnElement), null);
				}
			}
		}
	}
	
	public void addColumnElement(final K2 columnElement) {
		assertObjectNotNull((Object)columnElement);
		if(this.columnElements.add(columnElement)) {
			if(this.columnElements.size() > 0) {
				for(K1 rowElement : this.rowElements) {
					this.table.put(new Pair(rowElement, columnElement), null);
				}
			}
		}
	}
	
	public void removeRowElement(final K1 rowElement) {
		assertObjectNotNull((Object)rowElement);
		// Cells are only removed if the row was registered, and they are removed across every
		// current column so no orphaned cells remain.
		if(this.rowElements.remove(rowElement)) {
			if(this.columnElements.size() > 0) {
				for(K2 columnElement : this.columnElements) {
					this.table.remove(new Pair(rowElement, columnElement));
				}
			}
		}
	}
	
	public void removeColumnElement(final K2 columnElement) {
		assertObjectNotNull((Object)columnElement);
		if(this.columnElements.remove(columnElement)) {
			if(this.rowElements.size() > 0) {
				for(K1 rowElement : rowElements) {
					this.table.remove(new Pair(rowElement, columnElement));
				}
			}
		}
	}
	
	/**
	 * Returns null both for unregistered keys and for registered cells that were never set, so
	 * callers cannot tell these cases apart from the result.
	 */
	public V getValue(final K1 rowElement, final K2 columnElement) {
		assertObjectNotNull((Object)rowElement);
		assertObjectNotNull((Object)columnElement);
		if(this.rowElements.contains(rowElement) && this.columnElements.contains(columnElement)) {
			return this.table.get(new Pair(rowElement, columnElement));
		}
		return null;
	}
	
	public void putValue(final K1 rowElement, final K2 columnElement, final V value) {
		assertObjectNotNull((Object)rowElement);
		assertObjectNotNull((Object)columnElement);
		// Values for unregistered keys are dropped without an error, so addRowElement and
		// addColumnElement must come first.
		if(this.rowElements.contains(rowElement) && this.columnElements.contains(columnElement)) {
			this.table.put(new Pair(rowElement, columnElement), value);
		}
	}
	
	/**
	 * Files the elements and values anew after an element's hash changed, e.g. by a rename.
	 */
	public void rehash() {
		// Copies are taken first because the same set and map instances are cleared and refilled;
		// re-adding every entry files it under the hash its key reports now.
		Set<K1> rows = new HashSet<K1>(this.rowElements);
		Set<K2> columns = new HashSet<K2>(this.columnElements);
		Map<Pair, V> values = new HashMap<Pair, V>(this.table);
		this.rowElements.clear();
		this.rowElements.addAll(rows);
		this.columnElements.clear();
		this.columnElements.addAll(columns);
		this.table.clear();
		this.table.putAll(values);
	}
	
	public void clear() {
		this.rowElements.clear();
		this.columnElements.clear();
		this.table.clear();
	}
	
	/**
	 * Shared null guard for all key parameters; its message names a generic parameter rather than
	 * the caller's.
	 */
	static void assertObjectNotNull(final Object object) {
		if (object == null) {
            throw new IllegalArgumentException("parameter 'object' must not be null");
        }
	}
	
	

}
