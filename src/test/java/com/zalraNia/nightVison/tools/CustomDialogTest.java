/*
 * Builds a CustomDialog on a bare activity with two buttons and the reset button hidden. It then
 * checks that the positive and negative buttons each call their own callback once, in click order,
 * and that neither click closes the dialog.
 */
package com.zalraNia.nightVison.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.zalraNia.nightVison.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    @Test
    public void eachButtonCallsItsCallbackAndNoneCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        CustomDialog dialog = new CustomDialog(activity, 0);
        // setSingle(false) keeps both the positive and negative buttons, and setNoReset(true)
        // hides the reset button, which the GONE check below relies on.
        dialog.setMessage("Delete?").setTitle("Tips").setSingle(false).setNoNext(false).setNoReset(true)
                .setOnClickBottomListener(new CustomDialog.OnClickBottomListener() {
                    public void onPositiveClick() { calls.add("positive"); }
                    public void onNegtiveClick() { calls.add("negative"); }
                    public void onResetClick() { calls.add("reset"); }
                }).show();

        Button positive = dialog.findViewById(R.id.positive);
        // No label is set for the positive button, so it must show "OK".
        assertEquals("OK", positive.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.reset).getVisibility());
        positive.performClick();
        dialog.findViewById(R.id.negtive).performClick();

        assertEquals(List.of("positive", "negative"), calls);
        // The dialog is still showing after both clicks, so closing it is left to the callbacks.
        assertEquals(true, dialog.isShowing());
    }
}
