/*
 * Holds the views of an upload screen: an edit text, buttons to choose a front file, a back file
 * and a selfie, text views that show the chosen paths, a logo, a signup layout and purchase and
 * skip texts. No data variable is declared; every field is final and set once by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IdUploadBinding extends ViewDataBinding {
  public final TextView backFilePathText;

  public final Button chooseBackFileButton;

  public final Button chooseFrontFileButton;

  public final EditText nidNumberEdit;

  public final TextView frontFilePathText;

  public final Button frontImageButton;

  public final ImageView logoImage;

  public final LinearLayout signupLayout;

  public final TextView selfiePathText;

  public final TextView purchaseText;

  public final TextView skipText;

  public final Button uploadSelfieButton;

  /**
   * Many arguments share a type, four Buttons and five TextViews, so the compiler cannot catch a
   * swapped pair; callers must follow this exact order.
   */
  protected IdUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backFilePathText, Button chooseBackFileButton, Button chooseFrontFileButton,
      EditText nidNumberEdit, TextView frontFilePathText, Button frontImageButton,
      ImageView logoImage, LinearLayout signupLayout, TextView selfiePathText,
      TextView purchaseText, TextView skipText, Button uploadSelfieButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backFilePathText = backFilePathText;
    this.chooseBackFileButton = chooseBackFileButton;
    this.chooseFrontFileButton = chooseFrontFileButton;
    this.nidNumberEdit = nidNumberEdit;
    this.frontFilePathText = frontFilePathText;
    this.frontImageButton = frontImageButton;
    this.logoImage = logoImage;
    this.signupLayout = signupLayout;
    this.selfiePathText = selfiePathText;
    this.purchaseText = purchaseText;
    this.skipText = skipText;
    this.uploadSelfieButton = uploadSelfieButton;
  }

  
}
