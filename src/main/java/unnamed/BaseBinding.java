package unnamed;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * What the data-binding compiler would generate for each binding class, once: a binding is dirty
 * until bind() has put the bound values on the views, and again when an observable it registered
 * with updateRegistration changes.
 */
public abstract class BaseBinding extends ViewDataBinding {
    private boolean dirty = true;

    protected BaseBinding(View root, int observableCount) {
        super(null, root, observableCount);
        // The root keeps its binding, as generated bindings do: the observables' listeners hold it
        // only weakly, and a rebind waiting for the root's attach looks it up there.
        setRootTag(root);
    }

    /** Puts the current values on the views, registering each observable it reads. */
    protected void bind() {
    }

    /** Registers the observables as local fields first, first + 1, ... */
    protected final void register(int first, android.databinding.Observable... observables) {
        for (int i = 0; i < observables.length; i++) {
            updateRegistration(first + i, observables[i]);
        }
    }

    /** Marks the binding dirty and schedules bind(), as a generated variable setter does. */
    protected final void changed() {
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        dirty = true;
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        bind();
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }
}
