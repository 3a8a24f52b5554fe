/*
 * Decodes the image named by the launching intent's "path" extra into a bitmap field, shows it,
 * and wires the back and share buttons to onClick. onCreate fills the field once and onClick only
 * reads it, so if decoding fails the image view stays empty and Share falls through to the toast.
 */
package com.prinolin.retrofilteroldfilmlightleak;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.arthisoftlib.AISCommon;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the picture that ActivityEdit saved, passed as a file URI string under "path", and shares
 * it the same way the editor's Share does.
 */
public class ActivityShare extends Activity implements View.OnClickListener {

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Uri uri = Uri.parse(getIntent().getStringExtra("path"));
        // Try-with-resources closes the stream even if decoding fails; an IOException while
        // opening or reading is only logged, which leaves bitmap null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((ImageView) findViewById(R.id.ivShare)).setImageBitmap(bitmap);

        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_share:
                // The toast shows both when there is no bitmap and when shareBitmap returns false.
                if (bitmap == null || !new AISCommon(this).shareBitmap(bitmap, "", getString(R.string.share_text), "", 12))
                    Toast.makeText(this, "App not installed", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
