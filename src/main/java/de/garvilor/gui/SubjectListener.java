package de.garvilor.gui;

/**
 * This interface is responsible to mark classes as listeners to the DataProvider.
 *
 * The "update()" function has a parameter which is an instance of the DataProvider, also known as subject.
 * The subject keeps the relevant data, which can be shared with the listening parties through the accessor
 * methods provided in the subject class.
 */
public interface SubjectListener {
    /**
     * Called with the subject, so listeners read shared data through its accessors.
     */
    void update(DataProvider dataProvider);
}
