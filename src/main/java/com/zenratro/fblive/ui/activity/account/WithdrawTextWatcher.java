/*
 * Watches the withdrawal amount field. onTextChanged trims input to two decimals and turns a lone
 * point into "0.". afterTextChanged sets the text size, parses the amount into the activity, and
 * enables the withdraw button only for a value above zero.
 */
package com.zenratro.fblive.ui.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

class WithdrawTextWatcher
  implements TextWatcher
{
  final WithdrawActivity activity;

  WithdrawTextWatcher(WithdrawActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    // Empty input uses the smaller 16 size and keeps the button disabled.
    if (editable.length() == 0)
    {
      this.activity.amountInput.setTextSize(16.0F);
      this.activity.withdrawButton.setEnabled(false);
    }
    else
    {
      this.activity.amountInput.setTextSize(34.0F);
      this.activity.amount = Double.parseDouble(this.activity.amountInput.getText().toString());
      if (this.activity.amount <= 0.0D)
      {
        this.activity.withdrawButton.setEnabled(false);
      }
      else
      {
        this.activity.withdrawButton.setEnabled(true);
      }
    }
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // keep at most two digits after the decimal point
    if ((text.toString().contains(".")) && (text.length() - 1 - text.toString().indexOf(".")) > 2)
    {
      // Example: for 12.345 the point is at index 2 and 6 - 1 - 2 = 3 digits follow, so the text
      // is cut at index 5, giving 12.34, and the cursor moves to the end.
      text = text.toString().subSequence(0, 3 + text.toString().indexOf("."));
      this.activity.amountInput.setText(text);
      this.activity.amountInput.setSelection(text.length());
    }
    // a lone decimal point becomes "0."
    if (text.toString().trim().substring(0).equals("."))
    {
      String fixedText = "0" + text;
      this.activity.amountInput.setText(fixedText);
      // The cursor goes to index 2, right after "0.".
      this.activity.amountInput.setSelection(2);
    }
  }
}
