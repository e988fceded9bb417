/*
 * Binds the views of the activity_list_mol layout to typed final fields: a ListView, a ProgressBar
 * and a TextView under a ConstraintLayout root. Both inflate overloads build the tree from the
 * layout and pass its root to bind. bind finds each child by ID and throws with the resource name
 * of the first view it cannot find.
 */
package ru.galrevex.poshops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galrevex.poshops.R;

public final class ActivityListMolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView lvListMol;

  @NonNull
  public final ProgressBar pbListMol;

  @NonNull
  public final TextView tvInf;

  /**
   * Private, so every instance comes from bind with all three views already found non-null.
   */
  private ActivityListMolBinding(@NonNull ConstraintLayout rootView, @NonNull ListView lvListMol,
      @NonNull ProgressBar pbListMol, @NonNull TextView tvInf) {
    this.rootView = rootView;
    this.lvListMol = lvListMol;
    this.pbListMol = pbListMol;
    this.tvInf = tvInf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListMolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListMolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and the addView below attaches it only when asked.
    // A non-null parent still supplies the root's layout params. Passing attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_list_mol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListMolBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves id holding the ID that was
    // not found.
    missingId: {
      id = R.id.lvListMol;
      ListView lvListMol = ViewBindings.findChildViewById(rootView, id);
      if (lvListMol == null) {
        break missingId;
      }

      id = R.id.pbListMol;
      ProgressBar pbListMol = ViewBindings.findChildViewById(rootView, id);
      if (pbListMol == null) {
        break missingId;
      }

      id = R.id.tvInf;
      TextView tvInf = ViewBindings.findChildViewById(rootView, id);
      if (tvInf == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityListMolBinding((ConstraintLayout) rootView, lvListMol, pbListMol, tvInf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
