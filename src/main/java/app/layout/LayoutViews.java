/*
 * Holds the views of one ad layout, indexed both by ViewId and by Android view id, so callers can
 * test for, fetch and map taps back to views the layout may lack. inflate() builds it from a
 * layout resource and a ViewId-to-resource-id map and adds the root as CONTAINER.
 */
package app.layout;

import banner.Layout2;
import banner.ViewBinding;
import banner.ViewId;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutViews implements Layout2 {
    private final Map<Integer, ViewBinding> viewsByKey;
    private final Map<ViewId, ViewBinding> viewsById;

    /**
     * Bindings with a null view are dropped, so hasView, getView and getViewById ignore ids the
     * layout lacks; a later binding with the same key replaces an earlier one.
     */
    public LayoutViews(List<ViewBinding> viewList) {
        viewsByKey = new HashMap<Integer, ViewBinding>();
        viewsById = new HashMap<ViewId, ViewBinding>();

        for(ViewBinding pair: viewList) {
            if(pair.view != null) {
                viewsByKey.put(pair.view.getId(), pair);
                viewsById.put(pair.id, pair);
            }
        }

    }

    public static LayoutViews inflate(Activity activity, int layoutId, Map<ViewId, Integer> binding) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent, so the caller can add the root to any container.
        ViewGroup container = (ViewGroup) inflater.inflate(layoutId, null, false);

        List<ViewBinding> viewBindings = new ArrayList<ViewBinding>();
        viewBindings.add(new ViewBinding(ViewId.CONTAINER, container));

        for(Map.Entry<ViewId, Integer> b: binding.entrySet()) {
            // findViewById returns null for ids this resource lacks; the constructor then drops
            // those bindings.
            viewBindings.add(new ViewBinding(b.getKey(), container.findViewById(b.getValue())));
        }

        return new LayoutViews(viewBindings);
    }

    @Override
    public <T extends View> T getView(ViewId<T> id) {
        // The cast is unchecked, so the ViewId's type must match the view stored under it.
        return viewsById.containsKey(id) ? (T) viewsById.get(id).view : null;
    }

    @Override
    public ViewBinding getViewById(int id) {
        return viewsByKey.get(id);
    }

    @Override
    public <T extends View> boolean hasView(ViewId<T> id) {
        return viewsById.containsKey(id) && viewsById.get(id).view != null;
    }
}
