/*
 * Binds one row of the list_item_mol layout, four TextViews in a LinearLayout root, to typed
 * fields. A row is built through inflate or taken from an existing view through bind. Either way
 * all four children must be present, otherwise bind throws NullPointerException with the resource
 * name of the first missing one.
 */
package ru.galrevex.poshops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galrevex.poshops.R;

public final class ListItemMolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvInf;

  @NonNull
  public final TextView tvKol;

  @NonNull
  public final TextView tvKolM;

  @NonNull
  public final TextView tvMol;

  /**
   * Private, so the only instances are those bind returns with all four views found.
   */
  private ListItemMolBinding(@NonNull LinearLayout rootView, @NonNull TextView tvInf,
      @NonNull TextView tvKol, @NonNull TextView tvKolM, @NonNull TextView tvMol) {
    this.rootView = rootView;
    this.tvInf = tvInf;
    this.tvKol = tvKol;
    this.tvKolM = tvKolM;
    this.tvMol = tvMol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is a ListView, attachToParent must stay false because AdapterView rejects
    // addView with UnsupportedOperationException. Passing the ListView as parent still gives the
    // row its layout params.
    View root = inflater.inflate(R.layout.list_item_mol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMolBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run tvInf, tvKol, tvKolM, tvMol. id always holds the one being checked, so the break
    // reports exactly the first absent view.
    missingId: {
      id = R.id.tvInf;
      TextView tvInf = ViewBindings.findChildViewById(rootView, id);
      if (tvInf == null) {
        break missingId;
      }

      id = R.id.tvKol;
      TextView tvKol = ViewBindings.findChildViewById(rootView, id);
      if (tvKol == null) {
        break missingId;
      }

      id = R.id.tvKolM;
      TextView tvKolM = ViewBindings.findChildViewById(rootView, id);
      if (tvKolM == null) {
        break missingId;
      }

      id = R.id.tvMol;
      TextView tvMol = ViewBindings.findChildViewById(rootView, id);
      if (tvMol == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ListItemMolBinding((LinearLayout) rootView, tvInf, tvKol, tvKolM, tvMol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
