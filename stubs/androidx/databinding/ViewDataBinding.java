// Stand-in for androidx.databinding.ViewDataBinding (the app's binding classes don't build against
// the served runtime): the base of the app's binding classes. Only what they call: the root view,
// mapBindings, setRootTag, requestRebind and the two abstract members
// executeBindings/hasPendingBindings. No component, no observables.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    /** Runs the pending bindings on the main thread, as the real runtime does on the next frame. */
    protected void requestRebind() {
        UI_HANDLER.post(() -> {
            if (hasPendingBindings()) {
                executeBindings();
            }
        });
    }

    /** Lets DataBindingUtil find this binding again from its root view. */
    protected void setRootTag(View view) {
        // The stub uses the plain tag and replaces the view's own; the real class keeps the
        // binding under its own tag key.
        view.setTag(this);
    }

    /**
     * Walks the view tree from root and returns an array of numBindings views: slot 0 the root, a view
     * tagged "binding_N" at slot N, and a view whose id is in viewsWithIds at the slot mapped to that id.
     */
    protected static Object[] mapBindings(View root, int numBindings, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String && ((String) tag).startsWith(BINDING_TAG_PREFIX)) {
            index = Integer.parseInt(((String) tag).substring(BINDING_TAG_PREFIX.length()));
        } else if (view.getId() != View.NO_ID && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index > 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }
}
