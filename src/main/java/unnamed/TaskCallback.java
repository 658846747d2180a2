/*
 * Item callback fixed to DbTask states, for the results of database operations.
 */
package unnamed;

public interface TaskCallback<T> extends ItemCallback<T, DbTask> {
}
