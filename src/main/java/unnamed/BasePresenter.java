/*
 * Both fields start null, and presenters dereference them unchecked, so presenter calls need an
 * attached activity.
 */
package unnamed;

/**
 * Holds the view and controller that an activity attaches in onCreate and clears in onDestroy.
 */
public abstract class BasePresenter<V, C> {

    public V view;

    public C controller;
}
