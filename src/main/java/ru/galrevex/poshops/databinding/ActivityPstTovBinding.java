/*
 * Binds the single ListView of the activity_pst_tov layout under a ConstraintLayout root. inflate
 * builds the tree, and bind looks the list up and throws if it is absent.
 */
package ru.galrevex.poshops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galrevex.poshops.R;

public final class ActivityPstTovBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView lvPstTov;

  /**
   * Private; bind is the only caller, and only after lvPstTov was found.
   */
  private ActivityPstTovBinding(@NonNull ConstraintLayout rootView, @NonNull ListView lvPstTov) {
    this.rootView = rootView;
    this.lvPstTov = lvPstTov;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPstTovBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPstTovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to parent only when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_pst_tov, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPstTovBinding bind(@NonNull View rootView) {
    // With one required view, no labeled block is needed: the null check throws directly with the
    // resource name of lvPstTov.
    int id = R.id.lvPstTov;
    ListView lvPstTov = ViewBindings.findChildViewById(rootView, id);
    if (lvPstTov == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Fails with ClassCastException if the layout root is not a ConstraintLayout.
    return new ActivityPstTovBinding((ConstraintLayout) rootView, lvPstTov);
  }
}
