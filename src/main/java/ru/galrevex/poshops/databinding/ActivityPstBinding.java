/*
 * Binds the 32 child views of the activity_pst layout to public final fields on a ConstraintLayout
 * root: nine Buttons, four EditTexts, a ProgressBar, a Spinner and seventeen TextViews. A binding
 * comes either from inflate, which creates the tree from the layout, or from bind on an existing
 * root. Both paths end in the same lookup sequence. bind checks each ID in turn and either returns
 * a binding with every field filled or throws on the first absent view, so it never returns a
 * half-built binding. Adding or removing a view ID in the layout means changing the fields, the
 * constructor, the lookups and the final constructor call together.
 */
package ru.galrevex.poshops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galrevex.poshops.R;

public final class ActivityPstBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ConstraintLayout so callers can use
   * its methods without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The nine Buttons, listed in the same order in which bind looks them up and the constructor
   * takes them.
   */
  @NonNull
  public final Button btnFrom1S;

  @NonNull
  public final Button btnKPachFM;

  @NonNull
  public final Button btnKPachFP;

  @NonNull
  public final Button btnKRossFM;

  @NonNull
  public final Button btnKRossFP;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPrev;

  @NonNull
  public final Button btnPstIsbn;

  @NonNull
  public final Button btnSave;

  /**
   * The four EditTexts. The field references are fixed once bound, but the text and state of the
   * views behind them stay mutable.
   */
  @NonNull
  public final EditText etPstIsbn;

  @NonNull
  public final EditText etPstKPachf;

  @NonNull
  public final EditText etPstKRossf;

  @NonNull
  public final EditText etPstKolup;

  @NonNull
  public final ProgressBar pbPst;

  @NonNull
  public final Spinner spAddr;

  /**
   * textView3 to textView7 are required like every other field. Removing any of their IDs from the
   * layout makes bind throw, even if no code reads them.
   */
  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvPst2;

  @NonNull
  public final TextView tvPstAkol;

  @NonNull
  public final TextView tvPstDt;

  @NonNull
  public final TextView tvPstGrup;

  @NonNull
  public final TextView tvPstInf;

  @NonNull
  public final TextView tvPstKodtov;

  @NonNull
  public final TextView tvPstKol1s;

  @NonNull
  public final TextView tvPstKolf;

  @NonNull
  public final TextView tvPstKolfa;

  @NonNull
  public final TextView tvPstKolm;

  @NonNull
  public final TextView tvPstPricer;

  @NonNull
  public final TextView tvPstRem;

  /**
   * Parameter order must match the argument order of the call at the end of bind. With 33
   * arguments of only five view types, swapping two arguments of the same type would still compile
   * and bind the wrong view to a field.
   */
  private ActivityPstBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFrom1S,
      @NonNull Button btnKPachFM, @NonNull Button btnKPachFP, @NonNull Button btnKRossFM,
      @NonNull Button btnKRossFP, @NonNull Button btnNext, @NonNull Button btnPrev,
      @NonNull Button btnPstIsbn, @NonNull Button btnSave, @NonNull EditText etPstIsbn,
      @NonNull EditText etPstKPachf, @NonNull EditText etPstKRossf, @NonNull EditText etPstKolup,
      @NonNull ProgressBar pbPst, @NonNull Spinner spAddr, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView tvPst2, @NonNull TextView tvPstAkol,
      @NonNull TextView tvPstDt, @NonNull TextView tvPstGrup, @NonNull TextView tvPstInf,
      @NonNull TextView tvPstKodtov, @NonNull TextView tvPstKol1s, @NonNull TextView tvPstKolf,
      @NonNull TextView tvPstKolfa, @NonNull TextView tvPstKolm, @NonNull TextView tvPstPricer,
      @NonNull TextView tvPstRem) {
    this.rootView = rootView;
    this.btnFrom1S = btnFrom1S;
    this.btnKPachFM = btnKPachFM;
    this.btnKPachFP = btnKPachFP;
    this.btnKRossFM = btnKRossFM;
    this.btnKRossFP = btnKRossFP;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.btnPstIsbn = btnPstIsbn;
    this.btnSave = btnSave;
    this.etPstIsbn = etPstIsbn;
    this.etPstKPachf = etPstKPachf;
    this.etPstKRossf = etPstKRossf;
    this.etPstKolup = etPstKolup;
    this.pbPst = pbPst;
    this.spAddr = spAddr;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.tvPst2 = tvPst2;
    this.tvPstAkol = tvPstAkol;
    this.tvPstDt = tvPstDt;
    this.tvPstGrup = tvPstGrup;
    this.tvPstInf = tvPstInf;
    this.tvPstKodtov = tvPstKodtov;
    this.tvPstKol1s = tvPstKol1s;
    this.tvPstKolf = tvPstKolf;
    this.tvPstKolfa = tvPstKolfa;
    this.tvPstKolm = tvPstKolm;
    this.tvPstPricer = tvPstPricer;
    this.tvPstRem = tvPstRem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPstBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach. The root then has no layout params from a container
    // until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches once below if asked. A non-null parent only supplies
    // layout params here. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_pst, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPstBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: id is set before each lookup, so any break lands after the block with id
    // naming the view that was missing.
    missingId: {
      // Buttons are checked first, in field order.
      id = R.id.btnFrom1S;
      Button btnFrom1S = ViewBindings.findChildViewById(rootView, id);
      if (btnFrom1S == null) {
        break missingId;
      }

      id = R.id.btnKPachFM;
      Button btnKPachFM = ViewBindings.findChildViewById(rootView, id);
      if (btnKPachFM == null) {
        break missingId;
      }

      id = R.id.btnKPachFP;
      Button btnKPachFP = ViewBindings.findChildViewById(rootView, id);
      if (btnKPachFP == null) {
        break missingId;
      }

      id = R.id.btnKRossFM;
      Button btnKRossFM = ViewBindings.findChildViewById(rootView, id);
      if (btnKRossFM == null) {
        break missingId;
      }

      id = R.id.btnKRossFP;
      Button btnKRossFP = ViewBindings.findChildViewById(rootView, id);
      if (btnKRossFP == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      Button btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btnPstIsbn;
      Button btnPstIsbn = ViewBindings.findChildViewById(rootView, id);
      if (btnPstIsbn == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // Lookups continue with the EditTexts, then the ProgressBar and the Spinner. Checking stops
      // at the first null, so a layout missing several views reports only the earliest one in this
      // order.
      id = R.id.etPstIsbn;
      EditText etPstIsbn = ViewBindings.findChildViewById(rootView, id);
      if (etPstIsbn == null) {
        break missingId;
      }

      id = R.id.etPstKPachf;
      EditText etPstKPachf = ViewBindings.findChildViewById(rootView, id);
      if (etPstKPachf == null) {
        break missingId;
      }

      id = R.id.etPstKRossf;
      EditText etPstKRossf = ViewBindings.findChildViewById(rootView, id);
      if (etPstKRossf == null) {
        break missingId;
      }

      id = R.id.etPstKolup;
      EditText etPstKolup = ViewBindings.findChildViewById(rootView, id);
      if (etPstKolup == null) {
        break missingId;
      }

      id = R.id.pbPst;
      ProgressBar pbPst = ViewBindings.findChildViewById(rootView, id);
      if (pbPst == null) {
        break missingId;
      }

      id = R.id.spAddr;
      Spinner spAddr = ViewBindings.findChildViewById(rootView, id);
      if (spAddr == null) {
        break missingId;
      }

      // Example: if only textView5 were absent, the seventeen lookups before it would succeed and
      // id would become R.id.textView5. The break would skip every remaining lookup, and the
      // exception message would end with that ID's resource name.
      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tvPst2;
      TextView tvPst2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPst2 == null) {
        break missingId;
      }

      id = R.id.tvPstAkol;
      TextView tvPstAkol = ViewBindings.findChildViewById(rootView, id);
      if (tvPstAkol == null) {
        break missingId;
      }

      id = R.id.tvPstDt;
      TextView tvPstDt = ViewBindings.findChildViewById(rootView, id);
      if (tvPstDt == null) {
        break missingId;
      }

      id = R.id.tvPstGrup;
      TextView tvPstGrup = ViewBindings.findChildViewById(rootView, id);
      if (tvPstGrup == null) {
        break missingId;
      }

      id = R.id.tvPstInf;
      TextView tvPstInf = ViewBindings.findChildViewById(rootView, id);
      if (tvPstInf == null) {
        break missingId;
      }

      id = R.id.tvPstKodtov;
      TextView tvPstKodtov = ViewBindings.findChildViewById(rootView, id);
      if (tvPstKodtov == null) {
        break missingId;
      }

      id = R.id.tvPstKol1s;
      TextView tvPstKol1s = ViewBindings.findChildViewById(rootView, id);
      if (tvPstKol1s == null) {
        break missingId;
      }

      id = R.id.tvPstKolf;
      TextView tvPstKolf = ViewBindings.findChildViewById(rootView, id);
      if (tvPstKolf == null) {
        break missingId;
      }

      id = R.id.tvPstKolfa;
      TextView tvPstKolfa = ViewBindings.findChildViewById(rootView, id);
      if (tvPstKolfa == null) {
        break missingId;
      }

      id = R.id.tvPstKolm;
      TextView tvPstKolm = ViewBindings.findChildViewById(rootView, id);
      if (tvPstKolm == null) {
        break missingId;
      }

      id = R.id.tvPstPricer;
      TextView tvPstPricer = ViewBindings.findChildViewById(rootView, id);
      if (tvPstPricer == null) {
        break missingId;
      }

      id = R.id.tvPstRem;
      TextView tvPstRem = ViewBindings.findChildViewById(rootView, id);
      if (tvPstRem == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeed. The cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new ActivityPstBinding((ConstraintLayout) rootView, btnFrom1S, btnKPachFM, btnKPachFP,
          btnKRossFM, btnKRossFP, btnNext, btnPrev, btnPstIsbn, btnSave, etPstIsbn, etPstKPachf,
          etPstKRossf, etPstKolup, pbPst, spAddr, textView3, textView4, textView5, textView6,
          textView7, tvPst2, tvPstAkol, tvPstDt, tvPstGrup, tvPstInf, tvPstKodtov, tvPstKol1s,
          tvPstKolf, tvPstKolfa, tvPstKolm, tvPstPricer, tvPstRem);
    }
    // getResourceName gives a string of the form package:type/entry, so the message names the view
    // as the layout declares it rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
