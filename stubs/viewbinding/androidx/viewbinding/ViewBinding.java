// Stand-in for androidx.viewbinding:viewbinding, which no registry here serves: only the member
// that the binding classes call.
package androidx.viewbinding;

import android.view.View;

/** A class that binds the views of one layout; getRoot() is the layout's root view. */
public interface ViewBinding {
    View getRoot();
}
