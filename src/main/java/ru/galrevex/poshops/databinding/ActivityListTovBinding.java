/*
 * Binds the activity_list_tov layout to typed final fields: a Button, an EditText, a ListView and
 * a ProgressBar inside a ConstraintLayout. inflate creates the tree and hands it to bind. bind
 * looks the four children up by ID in a fixed order and throws NullPointerException naming the
 * first one absent, so a returned binding never has a null field.
 */
package ru.galrevex.poshops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galrevex.poshops.R;

public final class ActivityListTovBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnIsbn;

  @NonNull
  public final EditText etIsbn;

  @NonNull
  public final ListView lvListTov;

  @NonNull
  public final ProgressBar pbListTov;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private ActivityListTovBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnIsbn,
      @NonNull EditText etIsbn, @NonNull ListView lvListTov, @NonNull ProgressBar pbListTov) {
    this.rootView = rootView;
    this.btnIsbn = btnIsbn;
    this.etIsbn = etIsbn;
    this.lvListTov = lvListTov;
    this.pbListTov = pbListTov;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListTovBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build layout params for the root, so its layout_
    // attributes go unused until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListTovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added once below only if requested. attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_list_tov, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListTovBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id first, and a null result breaks straight to the message code with id
    // still set. Example: if etIsbn is absent, btnIsbn is found, id becomes R.id.etIsbn, and the
    // message ends with that ID's resource name.
    missingId: {
      id = R.id.btnIsbn;
      Button btnIsbn = ViewBindings.findChildViewById(rootView, id);
      if (btnIsbn == null) {
        break missingId;
      }

      id = R.id.etIsbn;
      EditText etIsbn = ViewBindings.findChildViewById(rootView, id);
      if (etIsbn == null) {
        break missingId;
      }

      id = R.id.lvListTov;
      ListView lvListTov = ViewBindings.findChildViewById(rootView, id);
      if (lvListTov == null) {
        break missingId;
      }

      id = R.id.pbListTov;
      ProgressBar pbListTov = ViewBindings.findChildViewById(rootView, id);
      if (pbListTov == null) {
        break missingId;
      }

      return new ActivityListTovBinding((ConstraintLayout) rootView, btnIsbn, etIsbn, lvListTov,
          pbListTov);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
