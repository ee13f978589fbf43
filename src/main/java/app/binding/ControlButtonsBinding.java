/*
 * Binds the playback control layout, which has no variables and no observables. The constructor
 * locates the root and five ids through mapBindings, hands the five views to the base class, then
 * marks itself dirty. Its rebind only clears that dirty state, so hasPendingBindings reports true
 * from construction until the first executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import solnoto.net.huawei.R;

public class ControlButtonsBinding extends ControlButtonsBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    
    static {
        // Maps each view id to its slot in the six-entry array that mapBindings fills; slot 0 is
        // the root, so only slots 1 to 5 are used here.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.replay_button, 1);
        viewsWithIds.put(R.id.rewind_back, 2);
        viewsWithIds.put(R.id.play_pause_control_button, 3);
        viewsWithIds.put(R.id.rewind_forward, 4);
        viewsWithIds.put(R.id.shuffle_button, 5);
    }
    
    /**
     * Nonzero means a rebind is pending: invalidateAll sets it to 1 and executeBindings resets it
     * to 0.
     */
    private long dirtyFlags = -1L;
    // views
    private final ConstraintLayout rootLayout;
    
    public ControlButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings( bindingComponent, root, 6, includes, viewsWithIds));
    }
    
    private ControlButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields because nothing is registered for change tracking. Array slots
        // are reordered to the base constructor's order, so slot 3 (play/pause) goes first.
        super(bindingComponent, root, 0
                , (ImageButton) bindings[3]
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag( root);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(
            int localFieldId
            , Object object
            , int fieldId
    ) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Sets a layout variable by its id (the ids this binding's setters notify); false for an id
     * this layout doesn't declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return false;
    }
}
