/*
 * Binds the four views with ids in the fragment_code layout to final fields under a
 * ConstraintLayout root. inflate builds the view tree and passes its root to bind. bind resolves
 * again, codeEditText, logo and title in that order. It constructs the object only when all four
 * are found, and otherwise throws naming the first id it did not find.
 */
package com.evrovik.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrovik.auth.R;
import com.evrovik.auth.widget.CodeEditText;

public final class FragmentCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView again;

  /**
   * bind needs only a view with this id that can be assigned to CodeEditText; any other class
   * under the id throws ClassCastException.
   */
  @NonNull
  public final CodeEditText codeEditText;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView title;

  private FragmentCodeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView again,
      @NonNull CodeEditText codeEditText, @NonNull ImageView logo, @NonNull TextView title) {
    this.rootView = rootView;
    this.again = again;
    this.codeEditText = codeEditText;
    this.logo = logo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Lookup order decides which id is reported: if again is missing, the error names again even
    // when the other three are missing too.
    missingId: {
      id = R.id.again;
      TextView again = ViewBindings.findChildViewById(rootView, id);
      if (again == null) {
        break missingId;
      }

      id = R.id.code_edit_text;
      CodeEditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new FragmentCodeBinding((ConstraintLayout) rootView, again, codeEditText, logo, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
