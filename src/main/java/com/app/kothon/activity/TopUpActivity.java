/*
 * Lets the user pick a top-up amount and hands it to BkashActivity. In onCreate the screen sets up
 * its views, fills the email field from preferences and hides the ad banner. Tapping the amount
 * row opens a popup of preset amounts just under that row, and its last entry opens a dialog for a
 * typed amount. Both paths write the shared amount field and mirror it into amountText. The
 * transfer button reads amount and starts BkashActivity with request code 500, and
 * onActivityResult closes this screen when that returns.
 */
package com.app.kothon.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import app.chat.transfer.DataQueries;
import app.dialer.AppUtils;
import app.dialer.PreferenceStore;

public class TopUpActivity extends AppCompatActivity {
    private TextView headerText, amountText;
    Typeface regularTypeface , transferTypeface;
    /**
     * onActivityResult checks for this code, but the transfer button in this class starts its
     * activity with 500 instead.
     */
    private int paymentRequestCode=111;
    String paymentInfo="";
    private PreferenceStore preferences;
    EditText emailInput;
    private String phoneNumber="";
    private LinearLayout amountRootLayout;
    // selected top-up amount
    private int amount;
    private ImageView headerImage;
    private TextView topUpHeader;
    /**
     * Static, so it outlives any one instance of this activity. showCustomAmountDialog builds and
     * shows a dialog only while this is null, so every path that closes the dialog must reset it
     * to null, or the custom entry will never open again.
     */
    public static Dialog customAmountDialog;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);
        preferences=new PreferenceStore(TopUpActivity.this);
        // Every "+" is removed from the stored number, so "+123" becomes "123".
        phoneNumber=DataQueries.getPhoneNumber();
        phoneNumber=phoneNumber.replace("+","");

        emailInput = findViewById(R.id.et_email);
        topUpHeader = findViewById(R.id.tv_topup_header);
        headerImage = findViewById(R.id.iv_header);
        // Prefills the email field from the preference key "emailid".
        emailInput.setText(preferences.getString("emailid"));
        amountText = findViewById(R.id.et_amount);
        amountRootLayout=findViewById(R.id.amount_root_layot);
        headerText=findViewById(R.id.tv_topup_header);
        final Typeface icontypeface= AppUtils.getIconTypeface(getApplicationContext());
        final LinearLayout ll_paypal_back=findViewById(R.id.ll_paypal_back);
        final TextView back=findViewById(R.id.back);
        adView = findViewById(R.id.adView);
        // Initializes the ads library with an empty completion listener. The banner is hidden
        // right after, and no ad request is made on this screen.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView.setVisibility(View.GONE);
        ll_paypal_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        regularTypeface = AppUtils.getRegularTypeface(getApplicationContext());
        // The same regular face as regularTypeface, kept in a second field for the transfer
        // button.
        transferTypeface=AppUtils.getRegularTypeface(getApplicationContext());

        headerText.setTypeface(regularTypeface);
        amountText.setTypeface(regularTypeface);
        final TextView transfer=findViewById(R.id.transfer);
        transfer.setTypeface(transferTypeface);
        Intent intent = getIntent();
        String payment_mode = intent.getStringExtra("PaymentMode");

        // A zero amount means nothing has been picked yet, so the payment screen is not opened.
        // The amount is passed as a string, and request code 500 makes onActivityResult close
        // this screen once that flow returns.
        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(amount == 0 ){
                    Toast.makeText(TopUpActivity.this, getString(R.string.paypal_enter_amount), Toast.LENGTH_SHORT).show();
                }else{
                    Intent bkash=new Intent(TopUpActivity.this,BkashActivity.class);
                    bkash.putExtra("amount",String.valueOf(amount));
                    startActivityForResult(bkash, 500);
                }

            }
        });

        final TextView currency_icon = findViewById(R.id.currency_icon);
        // The currency label and back arrow use the icon font, so their text is expected to be
        // icon glyphs.
        currency_icon.setTypeface(icontypeface);
        back.setTypeface(icontypeface);
        // Each tap builds and shows a new popup. No reference to an earlier popup is kept.
        amountRootLayout.setOnClickListener(view -> {
                showAmountDropdown(view);
            });

        payment_mode.equals("Paypal");

    }


    /**
     * Builds, shows and returns the preset-amount popup. Width is the screen width minus the
     * _110dp dimension in pixels, truncated by the cast. For example, on a 1080 px screen at
     * density 3, 110dp is 330 px, giving 750 px. Being focusable and having a background drawable
     * lets a tap outside close the popup.
     */
    private PopupWindow createAmountDropdown(final Context context, final LinearLayout vanchor) {
        final PopupWindow popup = new PopupWindow(context);
        View layout = View.inflate(context, R.layout.topup_dropdown_listview, null);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        popup.setContentView(layout);
        popup.setWidth(width - (int) getResources().getDimension(R.dimen._110dp));
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        // A blank 1x1 bitmap serves as the background drawable. The popup needs one for outside
        // touches to dismiss it, and it adds no visible frame.
        popup.setBackgroundDrawable(new BitmapDrawable(context.getApplicationContext().getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // setElevation exists only from API 21, so older devices show the popup without a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popup.setElevation(10F);
        }

        // The nine rows map, in order, to 5, 10, 15, 20, 30, 50, 100 and 500, with the last row
        // for a custom amount. The view ids don't name these amounts; only the listeners below fix
        // the mapping.
        TextView tv_add_status=layout.findViewById(R.id.tv_add_status);
         TextView tv_ten=layout.findViewById(R.id.tv_ten);
        TextView tv_fifteen=layout.findViewById(R.id.tv_fifteen);
        TextView tv_available=layout.findViewById(R.id.tv_available);
        TextView tv_thirte=layout.findViewById(R.id.tv_thirte);
        TextView tv_busy=layout.findViewById(R.id.tv_busy);
        TextView tv_send_me_number=layout.findViewById(R.id.tv_send_me_number);
        TextView tv_in_meeting=layout.findViewById(R.id.tv_in_meeting);
        TextView tv_custom_amount=layout.findViewById(R.id.tv_custom_amount);

        final Typeface labelTypeface = AppUtils.getRegularTypeface(getApplicationContext());
        tv_add_status.setTypeface(labelTypeface);
        tv_ten.setTypeface(labelTypeface);
        tv_fifteen.setTypeface(labelTypeface);
        tv_available.setTypeface(labelTypeface);
        tv_thirte.setTypeface(labelTypeface);
        tv_busy.setTypeface(labelTypeface);
        tv_send_me_number.setTypeface(labelTypeface);
        tv_in_meeting.setTypeface(labelTypeface);
        tv_custom_amount.setTypeface(labelTypeface);

        LinearLayout ll_add_status=layout.findViewById(R.id.ll_add_status);
        LinearLayout ll_ten=layout.findViewById(R.id.ll_ten);
        LinearLayout ll_fifteen=layout.findViewById(R.id.ll_fifteen);
        LinearLayout ll_available=layout.findViewById(R.id.ll_available);
        LinearLayout ll_thirte=layout.findViewById(R.id.ll_thirte);
        LinearLayout ll_busy=layout.findViewById(R.id.ll_busy);
        LinearLayout ll_send_me_message=layout.findViewById(R.id.ll_send_me_message);
        LinearLayout ll_meeting=layout.findViewById(R.id.ll_meeting);
        LinearLayout ll_custom_amount=layout.findViewById(R.id.ll_custom_amount);

        // Every preset listener closes the popup first, then writes amount and shows the same int
        // in amountText. Transfer reads the field, not the text.
        ll_add_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                amount=5;
                amountText.setText(String.valueOf(amount));
            }
        });

        ll_ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                amount=10;
                amountText.setText(String.valueOf(amount));
            }
        });

        ll_fifteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                amount=15;
                amountText.setText(String.valueOf(amount));
            }
        });

        ll_available.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                amount=20;
                amountText.setText(String.valueOf(amount));
            }
        });

        ll_thirte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();

                amount=30;

                amountText.setText(String.valueOf(amount));
            }
        });

        ll_busy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                amount=50;
                amountText.setText(String.valueOf(amount));
            }
        });

        ll_send_me_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                amount=100;
                amountText.setText(String.valueOf(amount));
            }
        });

        ll_meeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                amount=500;
                amountText.setText(String.valueOf(amount));
            }
        });

        // No amount is set here. The value comes from the OK button of the custom dialog, if it
        // passes its checks.
        ll_custom_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                showCustomAmountDialog();
            }
        });

        // Centred horizontally with its top edge at the anchor's bottom in screen coordinates. A
        // row at y 400 with height 120 sits at y 520, so the popup opens just below it.
        popup.showAtLocation(layout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getViewBoundsOnScreen(vanchor).bottom);
        return popup;


    }

    private void showAmountDropdown(View view) {
        // Always anchors on amountRootLayout, whatever view was tapped, and the returned popup is
        // not kept.
        createAmountDropdown(TopUpActivity.this, amountRootLayout);
    }


    /**
     * Returns the view's rectangle in absolute screen pixels, or null for a null view or when
     * getLocationOnScreen throws a NullPointerException. For example, a view at (40, 300) sized
     * 600x120 gives left 40, top 300, right 640, bottom 420.
     */
    public static Rect getViewBoundsOnScreen(View view) {
        int[] originTemp = new int[2];
        if ( view == null ){
            return null;
        }
        try{
            view.getLocationOnScreen(originTemp);
        }catch(NullPointerException  e){
            e.printStackTrace();
            return null;
        }
        Rect boundsOnScreen = new Rect();
        boundsOnScreen.left = originTemp[0];
        boundsOnScreen.top = originTemp[1];
        boundsOnScreen.right = boundsOnScreen.left + view.getWidth();
        boundsOnScreen.bottom = boundsOnScreen.top + view.getHeight();

        return boundsOnScreen;
    }

    /**
     * Does nothing while a custom dialog already exists. Because the dialog is not cancelable,
     * back presses and outside taps leave it open, and only OK or cancel close it. Any exception
     * while building it is printed and swallowed, so the screen stays usable without the dialog.
     */
    private void showCustomAmountDialog() {

        try {
            if (null == customAmountDialog) {
                customAmountDialog = new Dialog(TopUpActivity.this);
                customAmountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customAmountDialog.setContentView(R.layout.custom_amount_layout);
                customAmountDialog.setCancelable(false);
                customAmountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        getResources().getColor(R.color.transparent)));

                final Button btn_alert_ok = customAmountDialog.findViewById(R.id.btn_alert_ok);
                final Button btn_alert_cancel = customAmountDialog.findViewById(R.id.btn_alert_cancel);

                // Overwrites the shared static AppUtils.iconTypeface, not just a local copy.
                AppUtils.iconTypeface = AppUtils.getIconTypeface(TopUpActivity.this);
                final TextView tv_callrates_mobile_icon = customAmountDialog.findViewById(R.id.tv_callrates_mobile_icon);
                tv_callrates_mobile_icon.setTypeface(AppUtils.iconTypeface);

                final EditText et_callrates_number = customAmountDialog.findViewById(R.id.et_callrates_number);
                Typeface typeface = AppUtils.getRegularTypeface(TopUpActivity.this);
                et_callrates_number.setTypeface(typeface);
                btn_alert_ok.setTypeface(typeface);
                btn_alert_cancel.setTypeface(typeface);

                btn_alert_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String enteredAmount = et_callrates_number.getText().toString();
                        // The entry is parsed before the dialog is dismissed, so an input that is
                        // not a whole number leaves the dialog open. A value below 1 is not
                        // stored, and amount keeps its previous value.
                        if (null != enteredAmount && enteredAmount.length() > 0) {
                            int enteredValue;
                            try {
                                enteredValue = Integer.parseInt(enteredAmount);
                            } catch (NumberFormatException e) {
                                Toast.makeText(getApplicationContext(),"Please enter a amount more than 1",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Values of 0 or below, such as "-5", close the dialog and show a
                            // toast, and the earlier amount stays.
                            customAmountDialog.dismiss();
                            // Clearing the static lets the next custom tap build a fresh dialog.
                            customAmountDialog = null;
                            if(enteredValue>= 1){
                                amount = enteredValue;
                                amountText.setText(String.valueOf(amount)); }
                            else{
                                Toast.makeText(getApplicationContext(),"Please enter a amount more than 1",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An empty field shows this toast without dismissing, so the dialog
                            // stays open.
                            Toast.makeText(getApplicationContext(), "amount should not be empty", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                btn_alert_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hide the keyboard first
                        InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_callrates_number.getWindowToken(), 0);
                        // Dismissing without clearing the field would leave showCustomAmountDialog
                        // unable to open a dialog again.
                        customAmountDialog.dismiss();
                        customAmountDialog = null;
                    }
                });

                if (customAmountDialog != null)
                    customAmountDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Because the field is static, it would otherwise still hold this destroyed activity's
        // dialog, and a new instance of the screen could not open its own.
        if (customAmountDialog != null) {
            customAmountDialog.dismiss();
            customAmountDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 111 a successful result does nothing, and a cancel is only logged.
        if (requestCode == paymentRequestCode) {
            if (resultCode == RESULT_OK) {
            } else if (resultCode == RESULT_CANCELED) {
                Log.i("TopUpActivity", "The user canceled.");
            }
        } else if (requestCode == 500) {
            finish();
        }

    }
}
