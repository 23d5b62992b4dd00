/*
 * Binds the reaction menu layout, whose root is a LinearLayout with no child views kept as fields.
 * The inflate methods inflate R.layout.fragment_reaction_menu and pass the root to bind, which
 * only checks it for null and casts it.
 */
package com.evrovik.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evrovik.base.R;

public final class FragmentReactionMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentReactionMenuBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReactionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReactionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root by hand below; a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reaction_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReactionMenuBinding bind(@NonNull View rootView) {
    // No child ids are looked up here, so the only check made is that rootView is not null,
    // despite its NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new FragmentReactionMenuBinding((LinearLayout) rootView);
  }
}
