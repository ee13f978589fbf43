/*
 * Binds the player seek layout, which declares no variables. The constructor hands the seek bar
 * and two time labels to PlayerSeekBindingBase and keeps the root ConstraintLayout itself.
 * invalidateAll, hasPendingBindings and executeBindings only raise, test and clear one dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import solnoto.net.huawei.R;

public class PlayerSeekBinding extends PlayerSeekBindingBase {
  private static final IncludedLayouts includes = null;
  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(R.id.seekProgress, 1);
    viewIds.put(R.id.tvTotalTime, 2);
    viewIds.put(R.id.tvCurrentTime, 3);
  }

  // views
  private final ConstraintLayout rootLayout;

  private long dirtyFlags = -1;
  public PlayerSeekBinding(DataBindingComponent bindingComponent, final View root) {
    // Four slots: the root in slot 0 and the three ids from viewIds in slots 1 to 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, PlayerSeekBinding.includes, PlayerSeekBinding.viewIds));
  }
  private PlayerSeekBinding(DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // Arguments follow the base constructor's order (seek bar, current time, total time), so slot
    // 3 (tvCurrentTime) comes before slot 2 (tvTotalTime).
    super(bindingComponent, root, 0
        , (android.widget.SeekBar) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings used to locate the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }




  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of 0 nothing is registered, so this switch has no cases and every
    // change is reported as unhandled.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0x0L;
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
