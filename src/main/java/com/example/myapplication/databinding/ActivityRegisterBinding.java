/*
 * Binds the register layout's views to typed fields: inflate builds the tree from
 * activity_register and finds the email, password and username fields and the register and sign-in
 * buttons by id, while getRoot returns the top LinearLayout. The fields are final and set once by
 * the private constructor, which only inflate calls.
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

/** Written the way view binding generates it for res/layout/activity_register.xml. */
public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText rpEmail;

  @NonNull
  public final EditText rpPassword;

  @NonNull
  public final Button rpRegisterBtn;

  @NonNull
  public final Button rpSignInBtn;

  @NonNull
  public final EditText rpUsrname;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull EditText rpEmail,
      @NonNull EditText rpPassword, @NonNull Button rpRegisterBtn, @NonNull Button rpSignInBtn,
      @NonNull EditText rpUsrname) {
    this.rootView = rootView;
    this.rpEmail = rpEmail;
    this.rpPassword = rpPassword;
    this.rpRegisterBtn = rpRegisterBtn;
    this.rpSignInBtn = rpSignInBtn;
    this.rpUsrname = rpUsrname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_register, null, false);
    // The lookups follow the constructor's parameter order: email, password, register button,
    // sign-in button, username; swapping two of the same type would still compile.
    return new ActivityRegisterBinding((LinearLayout) root, root.findViewById(R.id.rp_email),
        root.findViewById(R.id.rp_password), root.findViewById(R.id.rp_register_btn),
        root.findViewById(R.id.rp_sign_in_btn), root.findViewById(R.id.rp_usrname));
  }
}
