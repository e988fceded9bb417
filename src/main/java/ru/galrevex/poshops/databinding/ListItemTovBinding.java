/*
 * Binds a row of the list_item_tov layout, four TextViews under a LinearLayout root, to typed
 * fields. inflate builds the row and passes it to bind. bind finds each child by ID and throws on
 * the first missing one, so a returned binding has every field non-null.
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

public final class ListItemTovBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the other fields, this name differs from its view ID: it is bound to R.id.id_tov.
   * Renaming that ID in the layout requires changing the lookup in bind as well.
   */
  @NonNull
  public final TextView idTov;

  @NonNull
  public final TextView tvInfTov;

  @NonNull
  public final TextView tvKodtov;

  @NonNull
  public final TextView tvKol;

  private ListItemTovBinding(@NonNull LinearLayout rootView, @NonNull TextView idTov,
      @NonNull TextView tvInfTov, @NonNull TextView tvKodtov, @NonNull TextView tvKol) {
    this.rootView = rootView;
    this.idTov = idTov;
    this.tvInfTov = tvInfTov;
    this.tvKodtov = tvKodtov;
    this.tvKol = tvKol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTovBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As with any AdapterView parent, keep attachToParent false for a ListView parent, since its
    // addView throws UnsupportedOperationException.
    View root = inflater.inflate(R.layout.list_item_tov, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTovBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before every lookup. If the id_tov view is absent, the break leaves id at
      // R.id.id_tov and the message shows its resource name.
      id = R.id.id_tov;
      TextView idTov = ViewBindings.findChildViewById(rootView, id);
      if (idTov == null) {
        break missingId;
      }

      id = R.id.tvInfTov;
      TextView tvInfTov = ViewBindings.findChildViewById(rootView, id);
      if (tvInfTov == null) {
        break missingId;
      }

      id = R.id.tvKodtov;
      TextView tvKodtov = ViewBindings.findChildViewById(rootView, id);
      if (tvKodtov == null) {
        break missingId;
      }

      id = R.id.tvKol;
      TextView tvKol = ViewBindings.findChildViewById(rootView, id);
      if (tvKol == null) {
        break missingId;
      }

      // A ClassCastException here means the layout root is not a LinearLayout.
      return new ListItemTovBinding((LinearLayout) rootView, idTov, tvInfTov, tvKodtov, tvKol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
