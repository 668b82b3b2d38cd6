/*
 * Lets an implementing type supply its default value as an Object.
 */
package de.garvilor.project;

public interface DefaultInsertable {

	public Object defaultValue();
}
