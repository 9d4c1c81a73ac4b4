/*
 * Binds the login layout's views to typed fields: inflate builds the tree from activity_login and
 * finds both buttons and both text fields by id, and getRoot returns the top LinearLayout for
 * setContentView. The fields are final and set once by the private constructor, which only inflate
 * calls.
 */
package com.example.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.example.myapplication.R;

/** Written the way view binding generates it for res/layout/activity_login.xml. */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button lpLoginBtn;

  @NonNull
  public final EditText lpPassword;

  @NonNull
  public final Button lpRegisterBtn;

  @NonNull
  public final EditText lpUsrname;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button lpLoginBtn,
      @NonNull EditText lpPassword, @NonNull Button lpRegisterBtn, @NonNull EditText lpUsrname) {
    this.rootView = rootView;
    this.lpLoginBtn = lpLoginBtn;
    this.lpPassword = lpPassword;
    this.lpRegisterBtn = lpRegisterBtn;
    this.lpUsrname = lpUsrname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, inflate returns the layout's own root, which the
    // next line casts to LinearLayout; any other root type throws ClassCastException.
    View root = inflater.inflate(R.layout.activity_login, null, false);
    return new ActivityLoginBinding((LinearLayout) root, root.findViewById(R.id.lp_login_btn),
        root.findViewById(R.id.lp_password), root.findViewById(R.id.lp_register_btn),
        root.findViewById(R.id.lp_usrname));
  }
}
