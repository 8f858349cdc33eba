// Replaces RxImagePicker's HiddenActivity (com.mlsdev.rximagepicker, not served). Working
// replacement: an invisible activity that opens the system image picker and hands the picked
// image's Uri to the picker (RxImagePicker). Needs its <activity> entry in the app's manifest.
package com.mlsdev.rximagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HiddenActivity extends Activity {
    private static final int REQUEST_PICK = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Always opens the gallery picker; the library's HiddenActivity also serves the
            // camera, document and chooser sources.
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra("allow_multiple_images", false));
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            RxImagePicker.with(this).onImagePicked(data.getData());
        }
        finish();
    }
}
