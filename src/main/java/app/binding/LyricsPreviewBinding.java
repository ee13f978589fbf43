/*
 * Binds a lyrics layout that declares no variables. The constructor locates the lyrics views and
 * passes them to LyricsBinding. The binding methods only keep a single dirty flag that
 * invalidateAll raises and executeBindings clears, since there are no expressions to evaluate.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import solnoto.net.huawei.R;

public class LyricsPreviewBinding extends LyricsBinding {
  private static final IncludedLayouts includes = null;
  /**
   * Maps each view id to its slot in the array that mapBindings fills; slot 0 has no entry here
   * and holds the root card.
   */
  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    viewIds.put(R.id.error_img, 1);
    viewIds.put(R.id.error_text, 2);
    viewIds.put(R.id.lyrics_button_preview, 3);
    viewIds.put(R.id.lyrics_triangle, 4);
    viewIds.put(R.id.lyrics_text_preview, 5);
    viewIds.put(R.id.lyrics_scrollview, 6);
    viewIds.put(R.id.lyrics_text, 7);
    viewIds.put(R.id.lyrics_gradient, 8);
    viewIds.put(R.id.pbLoading, 9);
    viewIds.put(R.id.pbWannaText, 10);
    viewIds.put(R.id.button_support, 11);
  }

  private long dirtyFlags = -1;
  public LyricsPreviewBinding(DataBindingComponent bindingComponent, final View root) {
    // The 12 is the slot count: the root in slot 0 plus the eleven ids above in slots 1 to 11.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, LyricsPreviewBinding.includes, LyricsPreviewBinding.viewIds));
  }
  private LyricsPreviewBinding(DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // The casts pass slots in the order LyricsBinding's constructor declares its views, not in
    // slot order, so slot 11 (button_support) goes first. The local field count is 0 because
    // nothing observable is registered.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[11]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.Button) bindings[3]
        , (androidx.cardview.widget.CardView) bindings[0]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ScrollView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ProgressBar) bindings[9]
        , (android.widget.ProgressBar) bindings[10]
        );
    // Clears the tag that mapBindings used to find the root card.
    this.lyricsCard.setTag(null);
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
